package com.xw.wallpaper.free;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.xw.utils.AppConstants;
import com.xw.utils.AppUtils;
import com.xw.utils.ResourceHelper;

// Feedback goes to the contact mailbox with the app's version and device in the subject.
class FeedbackHelper {
	final Activity activity;

	FeedbackHelper(Activity activity) {
		this.activity = activity;
	}

	void openFeedback() {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + AppConstants.emailContact));
		String subject = activity.getString(ResourceHelper.getInstance(activity).getStringId("feedback_subject"));
		intent.putExtra(Intent.EXTRA_SUBJECT, subject + " " + AppUtils.getVersionName(activity));
		intent.putExtra(Intent.EXTRA_TEXT, AppConstants.deviceInfo + "\n\n");
		activity.startActivity(Intent.createChooser(intent, subject));
	}
}
