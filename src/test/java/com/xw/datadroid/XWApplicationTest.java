package com.xw.datadroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.FuzzyKeyMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.message.PushAgent;
import com.umeng.message.a.a;
import com.umeng.message.o;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class XWApplicationTest {

	private static a message(int builderId, String custom) {
		a msg = new a();
		msg.y = builderId;
		msg.l = "Title " + builderId;
		msg.m = "Text " + builderId;
		msg.s = custom;
		return msg;
	}

	@Test
	public void startInitialisesImageLoaderAndPush() {
		XWApplication app = (XWApplication) RuntimeEnvironment.getApplication();
		assertEquals(app, XWApplication.getInstance());
		ImageLoader loader = ImageLoader.getInstance();
		assertTrue(loader.isInited());
		assertTrue(loader.getMemoryCache() instanceof FuzzyKeyMemoryCache);
		// without the storage permission granted (Robolectric grants none) UIL falls back to the app cache dir
		assertTrue(loader.getDiskCache() instanceof LruDiskCache);
		assertTrue(loader.getDiskCache().getDirectory().getPath().endsWith("cache"));
		assertTrue(PushAgent.getInstance(app).isEnabled());
	}

	@Test
	public void customMessageIsToastedAndTracked() {
		a msg = message(0, "custom text");
		PushAgent.getInstance(RuntimeEnvironment.getApplication()).onMessage(msg);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("custom text", ShadowToast.getTextOfLatestToast());
		assertTrue(o.a(RuntimeEnvironment.getApplication()).tracked.contains(msg));
	}

	@Test
	public void builderOneGetsTheAppNotificationOthersTheDefault() {
		Context app = RuntimeEnvironment.getApplication();
		PushAgent agent = PushAgent.getInstance(app);
		agent.onMessage(message(1, null));
		agent.onMessage(message(2, null));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification own = shadowOf(nm).getNotification(1);
		assertEquals("Title 1", shadowOf(own).getContentTitle());
		assertEquals("Text 1", shadowOf(own).getContentText());
		assertTrue((own.flags & Notification.FLAG_AUTO_CANCEL) != 0);
		Notification other = shadowOf(nm).getNotification(2);
		assertEquals("Title 2", shadowOf(other).getContentTitle());
		assertEquals(0, other.flags & Notification.FLAG_AUTO_CANCEL);
	}

	@Test
	public void notificationClickWithCustomActionIsToasted() {
		PushAgent.getInstance(RuntimeEnvironment.getApplication()).onNotificationClick(message(1, "open this"));
		assertEquals("open this", ShadowToast.getTextOfLatestToast());
	}
}
