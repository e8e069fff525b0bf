/*
 * Comparator that orders CommentInfo records newest first, using the owning CommentPager's
 * dateFormat to parse createTime.
 */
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

 public int compareByTimeDesc(CommentInfo first, CommentInfo second)
 {
     int result = 0;
     try
     {
         // Parsing second before first gives newest-first order. On a parse failure the pair
         // compares as 0 and keeps its input order.
         result = pager.dateFormat.parse(second.createTime).compareTo(pager.dateFormat.parse(first.createTime));
     }
     catch(ParseException e)
     {
         e.printStackTrace();
     }
     
     return result;
 }

@Override
 public int compare(Object first, Object second) {
     final CommentInfo ci1 = (CommentInfo) first;
     final CommentInfo ci2 = (CommentInfo) second;
     
     return this.compareByTimeDesc(ci1, ci2);
 }
}
