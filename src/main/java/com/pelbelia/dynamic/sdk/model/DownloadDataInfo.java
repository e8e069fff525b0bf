package com.pelbelia.dynamic.sdk.model;

/**
 * 动态资源信息（对应数据库表Dynamic）
 */
public class DownloadDataInfo {
	public String cell_id;
	public String cell_name;
	public String cell_package_name;
	public String cell_package_path;
	public String beg_time;
	public String end_time;
	public String display_time;
	public String display_times;
	public String display_weekday;
	public String all_product_display;
	public String package_md5;
	public String time_span;
	public String use_pos;
	public String weight;
	public String fix_black_sheet;
	public String fix_white_sheet;
	public String clash_name;
	public int local_display_num;
	public int local_file_exist;
	/** "hold"时更新不重置显示次数 */
	public String keep_status = "";
}
