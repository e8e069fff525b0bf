/*
 * Starts a DownloadTask for links the web view hands over as downloads, or shows a toast when
 * external storage is not mounted.
 */
package com.xw.wallpaper.free;

import android.os.Environment;
import android.webkit.DownloadListener;
import android.widget.Toast;

class WebDownloadListener implements DownloadListener{
	final  WebActivity activity;

	 WebDownloadListener(final WebActivity aActivity){
		super();
		activity=aActivity;
	}
	
	
	@Override
	public void onDownloadStart(String url, String userAgent,
			String contentDisposition, String mimetype, long contentLength) {
		// The counter rises on every request and DownloadTask resets it to 0, so only a request
		// arriving while it is 0 runs: a first tap gives 1 and downloads, and a second tap during
		// that download gives 2 and is ignored.
		activity.downloadCount++;
		String status = Environment.getExternalStorageState();
		if (!status.equals(Environment.MEDIA_MOUNTED)) {
			Toast.makeText(activity.context, String.format("sdcard not ready", "SDCard Error"), Toast.LENGTH_LONG).show();
		} else {
			DownloadTask task = new DownloadTask(activity);
			if(activity.downloadCount<2)
			{
				task.execute(new String[]{url});
			}
		}
	}

	
}
