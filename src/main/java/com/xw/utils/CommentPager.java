/*
 * Turns a flat list of CommentInfo records into threads and pages them. setComments picks the
 * roots (parentId equal to the static currentGroupId, 0) in input order and files every other
 * comment under its root, with deeper replies flattened into the root's list. It then sorts each
 * list oldest first and computes the page count. loadPage fills currentPage, and the getters
 * address roots by their position within it. The list passed to setComments loses every comment
 * that gets placed.
 */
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
    /**
     * DateAscComparator and DateDescComparator also use this to parse createTime, so the pattern
     * must match the stored timestamps.
     */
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
    
 private ArrayList sortByDate(ArrayList comments, boolean ascending)
 {
     if(ascending)
     {
         Collections.sort(comments, new DateAscComparator(this));
     } else
     {
         Collections.sort(comments, new DateDescComparator(this));
     }
     return comments;
 }
    
    private void groupRootComments(ArrayList comments) {
        for (int i = 0; i < comments.size(); i++) {
            if (currentGroupId == ((CommentInfo)comments.get(i)).parentId) {
                this.rootComments.put(((CommentInfo)comments.get(i)).id, comments.get(i));
                // 已分组的记录从comments中删除
                comments.remove(i);
                // Stepping back after remove stops the element that shifted into slot i from being
                // skipped. With roots [A, B], A is removed at 0, B moves to 0, and B is checked
                // next.
                i--;
            }
        }
        
        Set keys = this.rootComments.keySet();
        for (Iterator i = keys.iterator(); i.hasNext();) {
            // Keys are turned into longs through their text, so reply lists are keyed by Long. A
            // duplicate root id keeps only the later comment.
            long key = Long.valueOf( (i.next()).toString()).longValue();

            this.repliesByRoot.put(key, new ArrayList());

        }
    }
    
    private void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }
    
    /**
     * One pass: a comment joins its root's list when its parent is a root, or joins the list that
     * already holds its parent, so grandchildren end up flat under the root. Comments whose parent
     * is not yet placed wait for a later pass.
     */
    private void attachReplies(ArrayList comments) {
        long parentId;
        
        for (int i = 0; i < comments.size(); i++) {
            parentId = ((CommentInfo)comments.get(i)).parentId;

            if (this.rootComments.containsKey(parentId)) {
                ArrayList replies = (ArrayList)this.repliesByRoot.get(parentId);
                replies.add(comments.get(i));

                // 已分组的记录从comments中删除
                comments.remove(i);
                i--;
            } else {
                for (Iterator entryIterator = this.repliesByRoot.entrySet().iterator();entryIterator.hasNext(); ){
                    Map.Entry pair = (Map.Entry) entryIterator.next();
                    ArrayList replies = (ArrayList) pair.getValue();
                    
                    for (Iterator replyIterator = replies.iterator(); replyIterator.hasNext();) {
                        CommentInfo reply = (CommentInfo) replyIterator.next();
                        
                        if (comments.size() == 0) return;
                        
                        if (parentId == reply.id) {
                            replies.add(comments.get(i));
                            // 已分组的记录从comments中删除
                            comments.remove(i);
                            i--;
                            // The reply iterator must be left right after adding to its list;
                            // advancing it after the list changed would throw
                            // ConcurrentModificationException.
                            break;
                        }

                    }
                }
            }
        }
    }
    
    public int getReplyCount(int rootCommentIndex) {
        int result = 0;
        
        int index = 0;
        for (Iterator i = this.currentPage.entrySet().iterator();i.hasNext();) {
            Map.Entry pair = (Map.Entry)i.next();
            if (rootCommentIndex == index) {
                ArrayList replies = (ArrayList)this.repliesByRoot.get(pair.getKey());
                result = replies.size();
                break;
            }
            
            index++;
        }
        
        return result;
    }
    
    public CommentInfo getReply(int rootCommentIndex, int replyIndex) {
        CommentInfo reply = null;
        
        CommentInfo rootComment = getRootComment(rootCommentIndex);
        
        ArrayList replies = (ArrayList)this.repliesByRoot.get(rootComment.id);

        for (int i = 0; i < replies.size();i++) {
            if (replyIndex == i) {
                reply = (CommentInfo)replies.get(replyIndex);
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
        
        int remaining = comments.size();
        if (remaining > 0) {
            // Extra passes, one per leftover comment, place replies that come before their own
            // parent. With Y replying to X and X replying to root R, in the order Y, X, the first
            // pass places X and the next pass places Y. Comments with no path to a root are never
            // placed.
            for (int i = 0; i < remaining; i++) {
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
        
        // The sorted map replaces the original, so from here on repliesByRoot and sortedReplies
        // are the same object.
        this.repliesByRoot = this.sortedReplies;
        
        // Ceiling division: 23 roots give 3 pages, 20 give 2, and 0 give 0.
        setPageCount(this.rootComments.size()%PAGE_SIZE==0? (this.rootComments.size()/PAGE_SIZE) : (this.rootComments.size()/PAGE_SIZE+1) );
    }
    
    public int getPageCount() {
        return this.pageCount;
    }
    
    public CommentInfo getRootComment(int rootCommentIndex) {
        CommentInfo rootComment = null;
        
        int index = 0;
        for (Iterator i = this.currentPage.entrySet().iterator();i.hasNext();) {
            Map.Entry pair = (Map.Entry)i.next();
            if (rootCommentIndex == index) {
                rootComment = (CommentInfo)this.currentPage.get(pair.getKey() );
                break;
            }
            
            index++;
        }
        
        return rootComment;
    }
    
    public void loadPage(int pageIndex, int pageSize) {
        int count = 0;
        // Fills currentPage with the first pageIndex * pageSize roots without clearing it first,
        // so pages accumulate: pageIndex 2 with size 10 holds roots 1 to 20. Page 0 adds nothing.
        long limit = pageIndex * pageSize;

        for (Iterator i = this.rootComments.entrySet().iterator();i.hasNext() && count < limit ;) {
            Map.Entry pair = (Map.Entry)i.next();
            this.currentPage.put(pair.getKey(), pair.getValue() );
            count++;
        }
    }
    
    public int getRootCount() {
        return this.rootComments.size();
    }
    
}
