package com.xw.wallpaper.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class XWInstallReferrerReceiverTest {

	@Test
	public void forwardsTheReferrerOnlyOnGooglePlay() {
		Application context = RuntimeEnvironment.getApplication();
		Intent referrer = new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=x");
		new XWInstallReferrerReceiver().onReceive(context, referrer);
		assertEquals("utm_source=x", context.getSharedPreferences("ga_campaign", Context.MODE_PRIVATE).getString("referrer", null));

		context.getSharedPreferences("ga_campaign", Context.MODE_PRIVATE).edit().clear().commit();
		shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).applicationInfo.metaData.putString("UMENG_CHANNEL", "Baidu");
		new XWInstallReferrerReceiver().onReceive(context, referrer);
		assertNull(context.getSharedPreferences("ga_campaign", Context.MODE_PRIVATE).getString("referrer", null));
	}
}
