package com.xw.wallpaper.free;

import android.app.DownloadManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;

/** The system download service as the app's target SDK (19) has it, where Robolectric's shadows are stricter. */
public class LegacyDownloads {

	/** Query rows whose numeric columns read in any numeric form, like the download provider's. */
	@Implements(DownloadManager.class)
	public static class Manager extends ShadowDownloadManager {
		static final String[] COLUMNS = { DownloadManager.COLUMN_ID, DownloadManager.COLUMN_STATUS,
				DownloadManager.COLUMN_REASON, DownloadManager.COLUMN_TITLE, DownloadManager.COLUMN_TOTAL_SIZE_BYTES,
				DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR };

		@Implementation
		@Override
		protected Cursor query(DownloadManager.Query query) {
			Cursor rows = super.query(query);
			MatrixCursor cursor = new MatrixCursor(COLUMNS);
			while (rows.moveToNext()) {
				cursor.addRow(new Object[] { rows.getLong(rows.getColumnIndex(COLUMNS[0])),
						rows.getInt(rows.getColumnIndex(COLUMNS[1])), 0, rows.getString(rows.getColumnIndex(COLUMNS[3])),
						rows.getLong(rows.getColumnIndex(COLUMNS[4])), rows.getLong(rows.getColumnIndex(COLUMNS[5])) });
			}
			rows.close();
			return cursor;
		}
	}

	/** Any public directory of the external storage; an untitled download is titled by its file. */
	@Implements(DownloadManager.Request.class)
	public static class Request extends ShadowDownloadManager.ShadowRequest {
		@RealObject
		DownloadManager.Request request;

		@Implementation
		@Override
		protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
			File dir = new File(Environment.getExternalStorageDirectory(), dirType);
			dir.mkdirs();
			return request.setDestinationUri(Uri.fromFile(new File(dir, subPath)));
		}

		@Override
		public CharSequence getTitle() {
			CharSequence title = super.getTitle();
			return title != null ? title : getDestination().getLastPathSegment();
		}
	}
}
