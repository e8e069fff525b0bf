package com.xw.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.res.AssetManager;

import com.xw.wallpaper.model.CommentInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static CommentInfo comment(long id, long parentId, String createTime) {
        CommentInfo c = new CommentInfo();
        c.id = id;
        c.parentId = parentId;
        c.createTime = createTime;
        return c;
    }

    @Test
    public void commentPagerGroupsRepliesUnderRootsSortedByDate() {
        ArrayList comments = new ArrayList();
        for (long id = 1; id <= 11; id++) {
            comments.add(comment(id, 0, "2014-05-01 10:00:00"));
        }
        // a reply of a reply listed before its parent, and replies out of date order
        comments.add(comment(102, 101, "2014-05-03 09:00:00"));
        comments.add(comment(101, 1, "2014-05-02 09:00:00"));
        comments.add(comment(100, 1, "2014-05-01 12:00:00"));
        comments.add(comment(200, 2, "2014-05-01 11:00:00"));

        CommentPager pager = new CommentPager();
        pager.setComments(comments);
        assertEquals(11, pager.getRootCount());
        assertEquals(2, pager.getPageCount());

        pager.loadPage(1, CommentPager.PAGE_SIZE);
        assertEquals(1, pager.getRootComment(0).id);
        assertEquals(10, pager.getRootComment(9).id);
        assertNull(pager.getRootComment(10));
        assertEquals(3, pager.getReplyCount(0));
        assertEquals(100, pager.getReply(0, 0).id);
        assertEquals(101, pager.getReply(0, 1).id);
        assertEquals(102, pager.getReply(0, 2).id);
        assertNull(pager.getReply(0, 3));
        assertEquals(1, pager.getReplyCount(1));
        assertEquals(0, pager.getReplyCount(2));

        pager.loadPage(2, CommentPager.PAGE_SIZE);
        assertEquals(11, pager.getRootComment(10).id);
    }

    @Test
    public void circularArrayNextAndPrevious() {
        int[] source = {1, 2, 3};
        assertEquals(2, CircularArrayUtils.getNext(source, 1, -1, false));
        assertEquals(1, CircularArrayUtils.getNext(source, 3, -1, true));
        assertEquals(-1, CircularArrayUtils.getNext(source, 3, -1, false));
        assertEquals(2, CircularArrayUtils.getPrevious(source, 3, -1, false));
        assertEquals(3, CircularArrayUtils.getPrevious(source, 1, -1, true));
        assertEquals(-1, CircularArrayUtils.getPrevious(source, 1, -1, false));
        assertEquals(-1, CircularArrayUtils.getNext(source, 7, -1, true));
        assertEquals(-1, CircularArrayUtils.getPrevious(source, 7, -1, true));
    }

    @Test
    public void circularArrayEmptySource() {
        assertNull(CircularArrayUtils.getNext(new Object[0], "a", true));
        assertEquals("d", CircularArrayUtils.getPrevious(null, "a", "d", true));
        try {
            CircularArrayUtils.getNext(new int[0], 1, -1, true);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    private AssetManager assets(String... namesAndContents) throws Exception {
        File apk = tmp.newFile("assets.apk");
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk));
        for (int i = 0; i < namesAndContents.length; i += 2) {
            zip.putNextEntry(new ZipEntry("assets/scene/" + namesAndContents[i]));
            zip.write(namesAndContents[i + 1].getBytes("UTF-8"));
            zip.closeEntry();
        }
        zip.close();
        AssetManager am = AssetManager.class.getDeclaredConstructor().newInstance();
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(am, apk.getAbsolutePath());
        return am;
    }

    private static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), "UTF-8");
    }

    @Test
    public void assetCopierCopiesAllIntoNewFolderAndOnlyMissingIntoExisting() throws Exception {
        AssetManager am = assets("a.txt", "AAA", "b.txt", "BBB");
        File fresh = new File(tmp.getRoot(), "fresh/scene");
        AssetCopier.copyAssets(am, "scene", fresh.getAbsolutePath());
        assertEquals("AAA", read(new File(fresh, "a.txt")));
        assertEquals("BBB", read(new File(fresh, "b.txt")));

        File existing = tmp.newFolder("existing");
        Files.write(new File(existing, "a.txt").toPath(), "old".getBytes("UTF-8"));
        AssetCopier.copyAssets(am, "scene", existing.getAbsolutePath());
        assertEquals("old", read(new File(existing, "a.txt")));
        assertEquals("BBB", read(new File(existing, "b.txt")));
    }
}
