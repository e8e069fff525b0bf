/*
 * Downloads a file that a WebActivity's web view hands over, then opens it with a viewer chosen by
 * file extension. doInBackground fetches the URL with an HTTP GET and streams the body to external
 * storage, returning the file name or null. onPostExecute resets the activity's downloadCount and
 * either shows a no-internet toast or launches a view intent. The activity's downloadCount and
 * handler are shared with WebDownloadListener, which starts the task.
 */
package com.xw.wallpaper.free;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

class DownloadTask extends AsyncTask {
	final WebActivity activity;
	DownloadTask(final WebActivity aActivity){
		super();
		activity=aActivity;
	}

	private String getMimeType(File file) {
		String mimeType = "";
		String fName = file.getName();
		String end = fName.substring(fName.lastIndexOf(".") + 1, fName.length()).toLowerCase();
		if (end.equals("pdf")) {
			mimeType = "application/pdf";
		}else if (end.equals("m4a") || end.equals("mp3") || end.equals("mid") 
				|| end.equals("xmf") || end.equals("ogg") || end.equals("wav")) {
			mimeType = "audio/*";
		}else if (end.equals("3gp") || end.equals("mp4")) {
			mimeType = "video/*";
		}else if (end.equals("jpg") || end.equals("gif") || end.equals("png") 
				|| end.equals("jpeg") || end.equals("bmp")) {
			mimeType = "image/*";
		}else if (end.equals("apk")) {
			mimeType = "application/vnd.android.package-archive";
		}
		return mimeType;
	}
	public Intent createOpenIntent(File file)
	{
		Uri uri = Uri.fromFile(file);  
		String type = getMimeType(file);
		Log.i("tag","type="+type);
		Intent openintent = new Intent(Intent.ACTION_VIEW); 
		openintent.addCategory(Intent.CATEGORY_DEFAULT); 
		openintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
		openintent.setDataAndType(uri, type); 
		return openintent;
	}
	
	
	protected String downloadFile(String... url) {
		String strUrl = url[0];
		// Takes the last URL path segment, URL-decodes it and keeps only its final name part, so
		// ".../files/my%20app.apk" becomes "my app.apk".
		String path = new File(URLDecoder.decode(strUrl.substring(strUrl.lastIndexOf("/") + 1))).getName();
		String filepath =  
				Environment.getExternalStorageDirectory().getAbsolutePath()+"/com.appvendor/"+path;
		// An existing file skips the network entirely and returns the name unchanged, only
		// resetting the download counter.
		if(new File(filepath).exists())
		{
			activity.downloadCount=0;
		}
		else
		{
			try {
				// Message 1 goes to the activity's handler before the blocking request starts.
				activity.handler.sendEmptyMessage(1);
				HttpClient client = new DefaultHttpClient();
				HttpResponse response = client.execute(new HttpGet(strUrl));
				// Any status other than 200, a failed save or any exception makes the result null,
				// which onPostExecute turns into the no-internet toast.
				if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
					InputStream inputStream = response.getEntity().getContent();
					if (!saveStream(path, inputStream)) {
						path = null;
					}
					inputStream.close();
				}else {
					path = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
				path = null;
			}
		}
		
		return path;
	}

	protected void openDownloadedFile(String path) 
	{
		super.onPostExecute(path);
		activity.downloadCount=0;
		if (path == null) {
			if (activity.context != null) {
				Toast.makeText(activity.context, WebActivity.resourceHelper.getString("no_internet"), Toast.LENGTH_LONG).show();
			}
		}else {
			File sdDir = Environment.getExternalStorageDirectory();
			File file = new File(sdDir, path);

			activity.startActivity(createOpenIntent(file));
		}
	}

	/**
	 * Writes the stream to a file of that name under the external storage root in 2048-byte
	 * chunks. Returns false if storage is not mounted or a write fails, and true once all bytes
	 * are flushed and the file is closed.
	 */
	public boolean saveStream(String filepath, InputStream inputStream) {
		String status = Environment.getExternalStorageState();

		if (status.equals(Environment.MEDIA_MOUNTED)) {
			File sdDir = Environment.getExternalStorageDirectory();
			File file = new File(sdDir, filepath);

			long length = 0;
			try {
				length = inputStream.available();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			
			FileOutputStream outputStream = null;
			try {
				outputStream = new FileOutputStream(file);
				byte[] buffer = new byte[2048];
				int bytesRead = -1;
				while ((bytesRead = inputStream.read(buffer)) != -1) {
					outputStream.write(buffer, 0, bytesRead);
				}
				outputStream.flush();
				outputStream.close();
				return true;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				try {
					outputStream.close();
				} catch (IOException e2) {
					e2.printStackTrace();
				}
			}
		}
		return false;
	}

	protected void updateProgress(Integer... values) {
		super.onProgressUpdate(values);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return downloadFile((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		openDownloadedFile((String) result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(Object[] values) {
		updateProgress((Integer[]) values);
	}
}
