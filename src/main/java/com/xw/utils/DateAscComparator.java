/*
 * Comparator that orders CommentInfo records oldest first by parsing createTime with the owning
 * CommentPager's dateFormat.
 */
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
    
 public int compareByTime(CommentInfo first, CommentInfo second)
 {
     int result = 0;
     try
     {
         // A createTime that fails to parse is printed and the pair compares as 0.
         // Collections.sort is stable, so such a pair keeps its input order.
         result = pager.dateFormat.parse(first.createTime).compareTo(pager.dateFormat.parse(second.createTime));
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
     
  return compareByTime(ci1, ci2);
 }
}
