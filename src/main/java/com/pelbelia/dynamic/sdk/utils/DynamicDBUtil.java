package com.pelbelia.dynamic.sdk.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.pelbelia.dynamic.sdk.model.DownloadDataInfo;

import java.util.ArrayList;

public class DynamicDBUtil {

	public static   String TAG = DynamicDBUtil.class.getSimpleName();

	public static final String tableName = "Dynamic";

	public static ArrayList<DownloadDataInfo> getAllDynamicInfo(Context mContext){
		ArrayList<DownloadDataInfo> downloadDataInfos = new ArrayList<DownloadDataInfo>();

        DBHelp dbHelp = new DBHelp(mContext);
		SQLiteDatabase db = dbHelp.getReadableDatabase();
		Cursor cursor = db.query(tableName, null, null, null, null, null, null);

		while(cursor.moveToNext()) {

			DownloadDataInfo downloadDataInfo = new DownloadDataInfo();
			downloadDataInfo.cell_id = cursor.getString(cursor.getColumnIndex("server_cell_id"));
			downloadDataInfo.cell_name = cursor.getString(cursor.getColumnIndex("server_cell_name"));
			downloadDataInfo.cell_package_name = cursor.getString(cursor.getColumnIndex("server_cell_package_name"));
			downloadDataInfo.cell_package_path = cursor.getString(cursor.getColumnIndex("server_cell_package_path"));
			
			int beg_timeIndex = cursor.getColumnIndex("server_beg_time");
			downloadDataInfo.beg_time = new StringBuilder(String.valueOf(cursor.getString(beg_timeIndex))).toString();

			int end_timeIndex = cursor.getColumnIndex("server_end_time");
			downloadDataInfo.end_time=  new StringBuilder(String.valueOf(cursor.getString(end_timeIndex))).toString();
			 downloadDataInfo.display_times = cursor.getString(cursor.getColumnIndex("server_display_way"));

			downloadDataInfo.display_weekday = cursor.getString(cursor.getColumnIndex("server_display_weekday"));
				
			downloadDataInfo.all_product_display = cursor
					.getString(cursor.getColumnIndex("server_all_product_display"));
			downloadDataInfo.package_md5 = cursor.getString(cursor.getColumnIndex("server_package_md5"));
			downloadDataInfo.time_span = cursor.getString(cursor.getColumnIndex("server_time_span"));
			
			downloadDataInfo.use_pos = cursor.getString(cursor.getColumnIndex("server_use_pos"));
			downloadDataInfo.weight = cursor.getString(cursor.getColumnIndex("server_weight"));
			
			//黑屏固定安装版代
			downloadDataInfo.fix_black_sheet = cursor.getString(cursor
					.getColumnIndex("server_fix_black_sheet"));
			
			//白屏固定安装版代
			downloadDataInfo.fix_white_sheet = cursor.getString(cursor
					.getColumnIndex("server_fix_white_sheet"));
			
			downloadDataInfo.local_display_num = cursor
					.getInt(cursor.getColumnIndex("local_display_num"));
			
			downloadDataInfo.display_time = cursor.getString(cursor.getColumnIndex("server_display_time"));
			
			downloadDataInfo.clash_name = cursor.getString(cursor.getColumnIndex("server_clash_name"));
			
			downloadDataInfo.local_file_exist = cursor.getInt(cursor.getColumnIndex("local_file_exist"));
			
			downloadDataInfos.add(downloadDataInfo);
		}
		cursor.close();
		db.close();
		
		return downloadDataInfos;
	}
	
	/**
	 * 向数据库中保存数据
	 */
	public static void saveSingleDynamicInfo(DownloadDataInfo downloadDataInfo, Context mContext) {
        DBHelp dbHelp = new DBHelp(mContext);
		SQLiteDatabase db = dbHelp.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put("server_cell_id", downloadDataInfo.cell_id);
		values.put("server_cell_name", downloadDataInfo.cell_name);
		values.put("server_cell_package_name", downloadDataInfo.cell_package_name);
		values.put("server_cell_package_path", downloadDataInfo.cell_package_path);
		values.put("server_beg_time", downloadDataInfo.beg_time);
		values.put("server_end_time", downloadDataInfo.end_time);
		values.put("server_display_time", downloadDataInfo.display_time);
		values.put("server_display_way", downloadDataInfo.display_times);
		values.put("server_display_weekday", downloadDataInfo.display_weekday);
		values.put("server_all_product_display", downloadDataInfo.all_product_display);
		values.put("server_package_md5", downloadDataInfo.package_md5);
		values.put("server_time_span", downloadDataInfo.time_span);
		values.put("server_use_pos", downloadDataInfo.use_pos);
		values.put("server_weight", downloadDataInfo.weight);
		//显示次数
		values.put("local_display_num", 0);
		//黑屏固定安装版代
		values.put("server_fix_black_sheet", "," + downloadDataInfo.fix_black_sheet + ",");
	
		//白屏固定安装版代
		values.put("server_fix_white_sheet", "," + downloadDataInfo.fix_white_sheet + ",");
		//品牌冲突
		values.put("server_clash_name", downloadDataInfo.clash_name);
		//文件(不)存在
		values.put("local_file_exist", 0);
		db.insert(tableName, null, values);
		db.close();
	}
	
	/**
	 * 更新固定动态版
	 */
	public static void updateDynamicInfo(DownloadDataInfo downloadDataInfo, Context mContext){
		
		DBHelp dbHelp = new DBHelp(mContext);
		SQLiteDatabase db = dbHelp.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put("server_cell_package_name", downloadDataInfo.cell_package_name);
		values.put("server_cell_package_path", downloadDataInfo.cell_package_path);
		values.put("server_beg_time", downloadDataInfo.beg_time);
		values.put("server_end_time", downloadDataInfo.end_time);
		values.put("server_display_time", downloadDataInfo.display_time);
		values.put("server_display_way", downloadDataInfo.display_times);
		values.put("server_display_weekday", downloadDataInfo.display_weekday);
		values.put("server_all_product_display", downloadDataInfo.all_product_display);
		values.put("server_package_md5", downloadDataInfo.package_md5);
		values.put("server_time_span", downloadDataInfo.time_span);
		values.put("server_use_pos", downloadDataInfo.use_pos);
		values.put("server_weight", downloadDataInfo.weight);
		//黑屏固定安装版代
		values.put("server_fix_black_sheet", "," + downloadDataInfo.fix_black_sheet + ",");
	
		//白屏固定安装版代
		values.put("server_fix_white_sheet", "," + downloadDataInfo.fix_white_sheet + ",");
		//品牌冲突
		values.put("server_clash_name", downloadDataInfo.clash_name);
		
		//不保留此动态时重置显示次数
		if(!downloadDataInfo.keep_status.equals("hold")){
			values.put("local_display_num", 0);
		}

		db.update(tableName, values, "server_cell_package_name=?", new String[]{downloadDataInfo.cell_package_name});

		db.close();
	}

	/**
	 * @return 存在返回true，否则返回false
	 */
	public static boolean isExistByDynamicInfo(DownloadDataInfo downloadDataInfo, Context mContext) {

		boolean flag = false;

        DBHelp dbHelp = new DBHelp(mContext);
		SQLiteDatabase db = dbHelp.getReadableDatabase();

		Cursor cursor = db.query(tableName, null, "server_cell_package_name=?",
				new String[] { downloadDataInfo.cell_package_name },null,null,null);
		if (cursor.moveToFirst()) {
			flag = true;
			cursor.close();
			db.close();
			
		}else{
			flag = false;
			cursor.close();
			db.close();
		}

		return flag;

	}

    /**
     *
     * @param id 动态id
     */
    public static int deleteDynamicInfoById(String id, Context mContext){

        DBHelp dbHelp = new DBHelp(mContext);
        SQLiteDatabase db = dbHelp.getWritableDatabase();

        int num = db.delete(tableName, "server_cell_id=?", new String[] { id });

        db.close();

        return num;
    }
    /**
     *
     * @param packageName 动态包名
     * @return 删除的行数
     */
    public static int deleteDynamicInfoByZip_packageName(String packageName, Context mContext) {
        DBHelp dbHelp = new DBHelp(mContext);
        SQLiteDatabase db = dbHelp.getWritableDatabase();

        int num = db.delete(tableName, "server_cell_package_name=?", new String[]{packageName});

        db.close();

        return num;
    }

    /**
     * 通过动态ID 返回数据库中的数据
     *
     * @param id 动态id
     */
    public static DownloadDataInfo getSingleDynamicInfoById(String id, Context mContext){
        DBHelp dbHelp = new DBHelp(mContext);
        SQLiteDatabase db = dbHelp.getWritableDatabase();

        DownloadDataInfo downloadDataInfo = new DownloadDataInfo();

        Cursor cursor = db.query(tableName, null, "server_cell_id=?", new String[]{id}, null, null, null);

        if(cursor.moveToFirst()){

            downloadDataInfo.cell_id = cursor.getString(cursor.getColumnIndex("server_cell_id"));
            downloadDataInfo.cell_name = cursor.getString(cursor.getColumnIndex("server_cell_name"));
            downloadDataInfo.cell_package_name = cursor.getString(cursor.getColumnIndex("server_cell_package_name"));
            downloadDataInfo.cell_package_path = cursor.getString(cursor.getColumnIndex("server_cell_package_path"));
            downloadDataInfo.beg_time = cursor.getString(cursor.getColumnIndex("server_beg_time"));
            downloadDataInfo.end_time = cursor.getString(cursor.getColumnIndex("server_end_time"));
            downloadDataInfo.display_times = cursor.getString(cursor.getColumnIndex("server_display_way"));
            downloadDataInfo.display_weekday = cursor.getString(cursor.getColumnIndex("server_display_weekday"));
            downloadDataInfo.all_product_display = cursor.getString(cursor.getColumnIndex("server_all_product_display"));
            downloadDataInfo.package_md5 = cursor.getString(cursor.getColumnIndex("server_package_md5"));
            downloadDataInfo.time_span = cursor.getString(cursor.getColumnIndex("server_time_span"));
            downloadDataInfo.use_pos = cursor.getString(cursor.getColumnIndex("server_use_pos"));
            downloadDataInfo.weight = cursor.getString(cursor.getColumnIndex("server_weight"));




            //黑屏固定安装版代
            downloadDataInfo.fix_black_sheet = cursor.getString(cursor
                    .getColumnIndex("server_fix_black_sheet"));

            //白屏固定安装版代
            downloadDataInfo.fix_white_sheet = cursor.getString(cursor
                    .getColumnIndex("server_fix_white_sheet"));

            downloadDataInfo.local_display_num = cursor
                    .getInt(cursor.getColumnIndex("local_display_num"));

            downloadDataInfo.display_time = cursor.getString(cursor.getColumnIndex("server_display_time"));

            downloadDataInfo.clash_name = cursor.getString(cursor.getColumnIndex("server_clash_name"));

            downloadDataInfo.local_file_exist = cursor.getInt(cursor.getColumnIndex("local_file_exist"));

        }
        cursor.close();
        db.close();

        return downloadDataInfo;
    }

    public static void updateDisplayNum(DownloadDataInfo downloadDataInfo, Context mContext) {

        DBHelp dbHelp = new DBHelp(mContext);
        SQLiteDatabase db = dbHelp.getWritableDatabase();

        ContentValues contentValues = new ContentValues();

        contentValues.put("local_display_num", downloadDataInfo.local_display_num);

        db.update(tableName, contentValues, "server_cell_id=?", new String[]{downloadDataInfo.cell_id});

        db.close();
    }

    public static DownloadDataInfo getSingleDynamicInfoByPkgName(String packageName,
                                                                             Context mContext) {

        DBHelp dbHelp = new DBHelp(mContext);
        SQLiteDatabase db = dbHelp.getWritableDatabase();

        DownloadDataInfo downloadDataInfo = new DownloadDataInfo();

        Cursor cursor = db.query(tableName, null, "server_cell_package_name=?", new String[]{packageName}, null, null, null);

        if(cursor.moveToFirst()){

            downloadDataInfo.cell_id = cursor.getString(cursor.getColumnIndex("server_cell_id"));
            downloadDataInfo.cell_name = cursor.getString(cursor.getColumnIndex("server_cell_name"));
            downloadDataInfo.cell_package_name = cursor.getString(cursor.getColumnIndex("server_cell_package_name"));
            downloadDataInfo.cell_package_path = cursor.getString(cursor.getColumnIndex("server_cell_package_path"));
            downloadDataInfo.beg_time = cursor.getString(cursor.getColumnIndex("server_beg_time"));
            downloadDataInfo.end_time = cursor.getString(cursor.getColumnIndex("server_end_time"));
            downloadDataInfo.display_times = cursor.getString(cursor.getColumnIndex("server_display_way"));
            downloadDataInfo.display_weekday = cursor.getString(cursor.getColumnIndex("server_display_weekday"));
            downloadDataInfo.all_product_display = cursor.getString(cursor.getColumnIndex("server_all_product_display"));
            downloadDataInfo.package_md5 = cursor.getString(cursor.getColumnIndex("server_package_md5"));
            downloadDataInfo.time_span = cursor.getString(cursor.getColumnIndex("server_time_span"));
            downloadDataInfo.use_pos = cursor.getString(cursor.getColumnIndex("server_use_pos"));
            downloadDataInfo.weight = cursor.getString(cursor.getColumnIndex("server_weight"));




            //黑屏固定安装版代
            downloadDataInfo.fix_black_sheet = cursor.getString(cursor
                    .getColumnIndex("server_fix_black_sheet"));

            //白屏固定安装版代
            downloadDataInfo.fix_white_sheet = cursor.getString(cursor
                    .getColumnIndex("server_fix_white_sheet"));

            downloadDataInfo.local_display_num = cursor
                    .getInt(cursor.getColumnIndex("local_display_num"));

            downloadDataInfo.display_time = cursor.getString(cursor.getColumnIndex("server_display_time"));

            downloadDataInfo.clash_name = cursor.getString(cursor.getColumnIndex("server_clash_name"));

            downloadDataInfo.local_file_exist = cursor.getInt(cursor.getColumnIndex("local_file_exist"));

        }
        cursor.close();
        db.close();

        return downloadDataInfo;
    }

    public static String getAllDynamicId(Context mContext) {

        DBHelp dbHelp = new DBHelp(mContext);

        SQLiteDatabase db = dbHelp.getReadableDatabase();
        String ids = "";
        int display_num = 0;
        String cellId = "";
        int fileExist = 0;

        Cursor cursor = db.query(tableName, new String[]{"server_cell_id",
                "local_display_num",
                "local_file_exist"}, null, null, null, null, null);
        while (cursor.moveToNext()) {

            //每条为 id:显示次数:文件是否存在
            cellId = cursor.getString(cursor.getColumnIndex("server_cell_id"));
            display_num = cursor.getInt(cursor.getColumnIndex("local_display_num"));
            fileExist = cursor.getInt(cursor.getColumnIndex("local_file_exist"));
            ids = ids + cellId + ":"+
                        display_num +
                        ":"+
                    fileExist +
                    ",";//用逗号分隔动态
        }

        if(!TextUtils.isEmpty(ids) && ids.length() - 1 > 0){
            ids = ids.substring(0, ids.length() - 1); //去掉最后一个分隔符
        }

        cursor.close();
        db.close();
        return ids;
            }

    public static  void  updateFileIsExist(String packageName, int isExist, Context mContext){
        DBHelp dbHelp = new DBHelp(mContext);

        SQLiteDatabase db = dbHelp.getWritableDatabase();

        ContentValues contentValues = new ContentValues();

        contentValues.put("local_file_exist", isExist);
        db.update(tableName, contentValues, "server_cell_package_name=?", new String[]{packageName});


        db.close();
    }

    public static void updateWeight(String packageName, String weight, Context mContext) {

        DBHelp dbHelp = new DBHelp(mContext);

        SQLiteDatabase db = dbHelp.getWritableDatabase();

        ContentValues contentValues = new ContentValues();

        //修改weight

        contentValues.put("server_weight", weight);
        db.update(tableName, contentValues, "server_cell_package_name=?", new String[]{packageName});

        db.close();
    }

    public static void updateData(String column, String value, String cell_packageName, Context mContext) {

        try {
            DBHelp dbHelp = new DBHelp(mContext);

            SQLiteDatabase db = dbHelp.getWritableDatabase();

            ContentValues contentValues = new ContentValues();

            //修改指定字段

            contentValues.put(column, value);
            db.update(tableName, contentValues, "server_cell_package_name=?", new String[]{cell_packageName});

            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getData(String column, String cell_packageName, Context mContext) {
        String ret = "";

        try {
            DBHelp dbHelp = new DBHelp(mContext);

            SQLiteDatabase db = dbHelp.getReadableDatabase();

            Cursor cursor = db.query(tableName, new String[]{column}, "server_cell_package_name=?", new String[]{cell_packageName}, null, null, null);

            if (cursor.moveToFirst()) {

                ret = cursor.getString(cursor.getColumnIndex(column));

            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }
}
