package com.xw.utils;

import com.xw.wallpaper.model.CommentInfo;

import java.text.ParseException;
import java.util.Comparator;

class DateDescComparator implements Comparator {
  final CommentPager pager;
  
    DateDescComparator(CommentPager commentpager)
{
    super();
    pager = commentpager;
}

 public int compareByTimeDesc(CommentInfo commentinfo, CommentInfo commentinfo1)
 {
     int i = 0;
     try
     {
         i = pager.dateFormat.parse(commentinfo1.createTime).compareTo(pager.dateFormat.parse(commentinfo.createTime));
     }
     catch(ParseException parseexception)
     {
         parseexception.printStackTrace();
     }
     
     return i;
 }

@Override
 public int compare(Object obj1, Object obj2) {
     final CommentInfo ci1 = (CommentInfo) obj1;
     final CommentInfo ci2 = (CommentInfo) obj2;
     
     return this.compareByTimeDesc(ci1, ci2);
 }
}
