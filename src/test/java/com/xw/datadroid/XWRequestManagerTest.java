package com.xw.datadroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.foxykeep.datadroid.requestmanager.Request;
import com.pelbelia.dynamic.sdk.utils.DynamicConfigration;
import com.xw.wallpaper.model.AppInfoItem;
import com.xw.wallpaper.model.CommentInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cellserver.AppRequests;
import cellserver.CellServer;

@RunWith(RobolectricTestRunner.class)
public class XWRequestManagerTest {
	private Application app;
	private CellServer server;
	private final List<Object[]> answers = new ArrayList<Object[]>();

	private final XWRequestManager.RequestListener listener = new XWRequestManager.RequestListener() {
		@Override
		public void onRequestSuccess(Request request, Bundle resultData) {
			answers.add(new Object[] { request, resultData });
		}

		@Override
		public void onRequestFailed(Request request, Bundle resultData, int errorCode) {
			answers.add(new Object[] { request, resultData, errorCode });
		}
	};

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		server = CellServer.start();
		DynamicConfigration.getInstance().setApiUrl(server.url());
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Runs the request and returns what reached the listener on the main thread. */
	private Object[] run(Request request) throws Exception {
		answers.clear();
		XWRequestManager.getInstance(app).execute(request, listener);
		for (int i = 0; i < 250 && answers.isEmpty(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertSame(request, answers.get(0)[0]);
		return answers.get(0);
	}

	private Bundle answer(Request request) throws Exception {
		return (Bundle) run(request)[1];
	}

	@Test
	public void requestTheServerCannotAnswerFails() throws Exception {
		Object[] failed = run(RequestFactory.createRequest18());
		assertNull(failed[1]);
		assertEquals(XWRequestManager.ERROR_CONNECTION, failed[2]);
	}

	@Test
	public void answersBecomeTheModelsCallersRead() throws Exception {
		Bundle comments = answer(RequestFactory.createPackageRequest("com.xw.wallpaper.jellyfish"));
		ArrayList<CommentInfo> list = comments.getParcelableArrayList(RequestFactory.APP_COMMENTS);
		assertEquals("Beautiful", list.get(0).content);
		assertEquals("Mia", list.get(0).user.name);
		Map<String, String> sent = server.received("505").get(0);
		assertEquals("com.xw.wallpaper.jellyfish", sent.get("pkgName"));
		assertEquals(6, sent.get("sk").length());
		assertTrue(answer(RequestFactory.createPackageRequest("none")).getParcelableArrayList("appComments").isEmpty());

		Bundle dialog = answer(RequestFactory.createDialogRequest(1));
		assertEquals("com.xw.wallpaper.coral", ((AppInfoItem) dialog.getParcelable(RequestFactory.APP_DETAIL)).packageName);
		assertEquals(AppRequests.ERR_NO_DATA, answer(RequestFactory.createDialogRequest(2)).getInt(RequestFactory.ERR_CODE));

		Bundle hot = answer(RequestFactory.createPagedRequest15(0, 2));
		ArrayList<AppInfoItem> apps = hot.getParcelableArrayList(RequestFactory.APP_LIST);
		assertEquals("Jellyfish", apps.get(0).name);
		assertEquals(3, hot.getInt(RequestFactory.APP_LIST_SIZE));

		Bundle designer = answer(RequestFactory.createDesignerRequest(7, 2));
		assertEquals("Studio Blue", ((Bundle) designer.getParcelable(RequestFactory.DESIGNER_INFO)).getString("name"));
	}
}
