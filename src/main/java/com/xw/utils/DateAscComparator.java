package com.xw.utils;

import com.xw.wallpaper.model.CommentInfo;

import java.text.ParseException;
import java.util.Comparator;

class DateAscComparator implements Comparator {
 final CommentPager pager;

     DateAscComparator(CommentPager commentpager)
 {
     super();
     pager = commentpager;
 }
    
 public int compareByTime(CommentInfo commentinfo, CommentInfo commentinfo1)
 {
     int i = 0;
     try
     {
         i = pager.dateFormat.parse(commentinfo.createTime).compareTo(pager.dateFormat.parse(commentinfo1.createTime));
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
     
  return compareByTime(ci1, ci2);
 }
}
