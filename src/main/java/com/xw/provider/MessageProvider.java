package com.xw.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

public class MessageProvider extends ContentProvider {

	private static final String DATABASE_NAME = "message.db";
	private static final int DATABASE_VERSION = 1;

	private SQLiteOpenHelper dbHelper;

	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + MessageTable.TABLE_NAME + " (" + MessageColumns._ID
					+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + MessageColumns.PUSH_ID + " INTEGER UNIQUE, "
					+ MessageColumns.TITLE + " TEXT, " + MessageColumns.CONTENT + " TEXT, " + MessageColumns.URL
					+ " TEXT, " + MessageColumns.TIME + " INTEGER)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("DROP TABLE IF EXISTS " + MessageTable.TABLE_NAME);
			onCreate(db);
		}
	}

	@Override
	public boolean onCreate() {
		dbHelper = new DatabaseHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Cursor cursor = dbHelper.getReadableDatabase().query(MessageTable.TABLE_NAME, projection, selection,
				selectionArgs, null, null, sortOrder);
		cursor.setNotificationUri(getContext().getContentResolver(), MessageTable.CONTENT_URI);
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return "vnd.android.cursor.dir/vnd.xw.message";
	}

	/** Stores a message once: a push id already stored is left as it is. */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = dbHelper.getWritableDatabase().insertWithOnConflict(MessageTable.TABLE_NAME, null, values,
				SQLiteDatabase.CONFLICT_IGNORE);
		if (id == -1) {
			return null;
		}
		getContext().getContentResolver().notifyChange(MessageTable.CONTENT_URI, null);
		return Uri.withAppendedPath(MessageTable.CONTENT_URI, String.valueOf(id));
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = dbHelper.getWritableDatabase().delete(MessageTable.TABLE_NAME, selection, selectionArgs);
		getContext().getContentResolver().notifyChange(MessageTable.CONTENT_URI, null);
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int count = dbHelper.getWritableDatabase().update(MessageTable.TABLE_NAME, values, selection, selectionArgs);
		getContext().getContentResolver().notifyChange(MessageTable.CONTENT_URI, null);
		return count;
	}
}
