package com.xw.utils;

import com.xw.wallpaper.model.CommentInfo;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class CommentPager {
    public static final int PAGE_SIZE = 10;
    private static int currentGroupId = 0;
    final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE);
    private LinkedHashMap rootComments = null;
    private int pageCount = 0;
    public LinkedHashMap currentPage = new LinkedHashMap();
    public LinkedHashMap repliesByRoot = null;
    private LinkedHashMap sortedReplies = new LinkedHashMap();
    
    public CommentPager() {
        this.rootComments = new LinkedHashMap();
        this.repliesByRoot = new LinkedHashMap();
    }
    
 private ArrayList sortByDate(ArrayList arraylist, boolean flag)
 {
     if(flag)
     {
         Collections.sort(arraylist, new DateAscComparator(this));
     } else
     {
         Collections.sort(arraylist, new DateDescComparator(this));
     }
     return arraylist;
 }
    
    private void groupRootComments(ArrayList comments) {
        for (int i = 0; i < comments.size(); i++) {
            if (currentGroupId == ((CommentInfo)comments.get(i)).parentId) {
                this.rootComments.put(((CommentInfo)comments.get(i)).id, comments.get(i));
                // 已分组的记录从comments中删除
                comments.remove(i);
                i--;
            }
        }
        
        Set keys = this.rootComments.keySet();
        for (Iterator i = keys.iterator(); i.hasNext();) {
            long key = Long.valueOf( (i.next()).toString()).longValue();

            ArrayList repliesArrayList = new ArrayList();
            
            this.repliesByRoot.put(key, repliesArrayList);

        }
    }
    
    private void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }
    
    private void attachReplies(ArrayList comments) {
        long nParentId;
        
        for (int i = 0; i < comments.size(); i++) {
            nParentId = ((CommentInfo)comments.get(i)).parentId;

            if (this.rootComments.containsKey(nParentId)) {
                ArrayList replies = (ArrayList)this.repliesByRoot.get(nParentId);
                replies.add(comments.get(i));

                // 已分组的记录从comments中删除
                comments.remove(i);
                i--;
            } else {
                for (Iterator i0 = this.repliesByRoot.entrySet().iterator();i0.hasNext(); ){
                    Map.Entry pair = (Map.Entry) i0.next();
                    ArrayList replies = (ArrayList) pair.getValue();
                    
                    for (Iterator i1 = replies.iterator(); i1.hasNext();) {
                        CommentInfo reply = (CommentInfo) i1.next();
                        
                        if (comments.size() == 0) return;
                        
                        if (nParentId == reply.id) {
                            replies.add(comments.get(i));
                            // 已分组的记录从comments中删除
                            comments.remove(i);
                            i--;
                            break;
                        }

                    }
                }
            }
        }
    }
    
    public int getReplyCount(int nRootCommentIndex) {
        int result = 0;
        
        int i0 = 0;
        for (Iterator i = this.currentPage.entrySet().iterator();i.hasNext();) {
            Map.Entry pair = (Map.Entry)i.next();
            if (nRootCommentIndex == i0) {
                ArrayList replies = (ArrayList)this.repliesByRoot.get(pair.getKey());
                result = replies.size();
                break;
            }
            
            i0++;
        }
        
        return result;
    }
    
    public CommentInfo getReply(int nRootCommentIndex, int nReplyIndex) {
        CommentInfo reply = null;
        
        CommentInfo rootComment = getRootComment(nRootCommentIndex);
        
        ArrayList replies = (ArrayList)this.repliesByRoot.get(rootComment.id);

        for (int i0 = 0; i0 < replies.size();i0++) {
            if (nReplyIndex == i0) {
                reply = (CommentInfo)replies.get(nReplyIndex);
                break;
            }
        }
        
        return reply;
    }
    
    public void clearAll() {
        this.rootComments.clear();
        this.repliesByRoot.clear();
        this.currentPage.clear();
        this.sortedReplies.clear();
    }

    public void setComments(ArrayList comments) {
        groupRootComments(comments);
        attachReplies(comments);
        
        int i0 = comments.size();
        if (i0 > 0) {
            for (int i = 0; i < i0; i++) {
                attachReplies(comments);
            }
        }
        
        // 按创建时间排序
        for (Iterator i = this.repliesByRoot.entrySet().iterator();i.hasNext();) {
            ArrayList replies = null;
            Map.Entry pair = (Map.Entry)i.next();
            replies = sortByDate( (ArrayList)pair.getValue(), true );
            this.sortedReplies.put(pair.getKey(), replies);
        }
        
        this.repliesByRoot = this.sortedReplies;
        
        setPageCount(this.rootComments.size()%PAGE_SIZE==0? (this.rootComments.size()/PAGE_SIZE) : (this.rootComments.size()/PAGE_SIZE+1) );
    }
    
    public int getPageCount() {
        return this.pageCount;
    }
    
    public CommentInfo getRootComment(int nRootCommentIndex) {
        CommentInfo rootComment = null;
        
        int i0 = 0;
        for (Iterator i = this.currentPage.entrySet().iterator();i.hasNext();) {
            Map.Entry pair = (Map.Entry)i.next();
            if (nRootCommentIndex == i0) {
                rootComment = (CommentInfo)this.currentPage.get(pair.getKey() );
                break;
            }
            
            i0++;
        }
        
        return rootComment;
    }
    
    public void loadPage(int nPageIndex, int nPageSize) {
        int i1 = 0;
        long i2 = nPageIndex * nPageSize;

        for (Iterator i = this.rootComments.entrySet().iterator();i.hasNext() && i1 < i2 ;) {
            Map.Entry pair = (Map.Entry)i.next();
            this.currentPage.put(pair.getKey(), pair.getValue() );
            i1++;
        }
    }
    
    public int getRootCount() {
        return this.rootComments.size();
    }
    
}
