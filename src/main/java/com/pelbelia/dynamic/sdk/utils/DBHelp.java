package com.pelbelia.dynamic.sdk.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelp extends SQLiteOpenHelper {

	private static final String DB_NAME = "dynamic.db";

	private static final int DB_VERSION = 1;

	public DBHelp(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS " + DynamicDBUtil.tableName + " ("
				+ "server_cell_id TEXT, "
				+ "server_cell_name TEXT, "
				+ "server_cell_package_name TEXT, "
				+ "server_cell_package_path TEXT, "
				+ "server_beg_time TEXT, "
				+ "server_end_time TEXT, "
				+ "server_display_time TEXT, "
				+ "server_display_way TEXT, "
				+ "server_display_weekday TEXT, "
				+ "server_all_product_display TEXT, "
				+ "server_package_md5 TEXT, "
				+ "server_time_span TEXT, "
				+ "server_use_pos TEXT, "
				+ "server_weight TEXT, "
				+ "server_fix_black_sheet TEXT, "
				+ "server_fix_white_sheet TEXT, "
				+ "server_clash_name TEXT, "
				+ "local_display_num INTEGER DEFAULT 0, "
				+ "local_file_exist INTEGER DEFAULT 0)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + DynamicDBUtil.tableName);
		onCreate(db);
	}
}
