/*
 * Lets the user choose a power-saving time from a string array resource and saves the chosen index
 * under "key_power_saving" in the "preferences_user" file. The constructor loads the list, the
 * current choice and the check drawable, then inflates the content and binds the list.
 * SaveTimeAdapter draws the rows, and SaveTimeItemClickListener stores a pick, updates
 * currentSaveTime and calls back the SaveTimeListener. onCreate then sizes and centers the window.
 */
package com.xw.wallpaper.free;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.xw.utils.AppUtils;
import com.xw.utils.ResourceHelper;

public class SaveTimeDialog extends Dialog implements OnClickListener{

	protected double widthRatio = 0.76;
	protected boolean cancelOnTouchOutside = true;
	protected View contentView;
	SaveTimeListener clickListener;
	private TextView titleView;
	private ListView listView;
	private View cancelView;
	private SharedPreferences preferences;
	/**
	 * Created during field initialization, before the constructor body runs; this works only
	 * because the adapter reads saveTimeList no earlier than setAdapter in bindViews.
	 */
	BaseAdapter adapter = new SaveTimeAdapter(this);
	protected Context context;
	
	ResourceHelper resourceHelper;
	Editor preferencesEditor;
	String[] saveTimeList;
	String currentSaveTime;
	Drawable selectedDrawable;
	public SaveTimeDialog(Context context, int theme, SaveTimeListener clickListener) {
		super(context, theme);

		this.context = context;
		this.clickListener = clickListener;
		resourceHelper = ResourceHelper.getInstance(context);
		saveTimeList = context.getResources().getStringArray(resourceHelper.getArrayId("saveTime_list_str"));
		preferences = context.getSharedPreferences("preferences_user", Context.MODE_PRIVATE);
		// The stored index, 0 by default, must lie within the array or this lookup throws; an
		// empty array fails even with the default.
		currentSaveTime = saveTimeList[preferences.getInt("key_power_saving", 0)];
		selectedDrawable = context.getResources().getDrawable(resourceHelper.getDrawableId("selected"));
		// setCompoundDrawables draws with the drawable's own bounds, so without this the check
		// mark would have zero size.
		selectedDrawable.setBounds(0, 0, selectedDrawable.getMinimumWidth(), selectedDrawable.getMinimumHeight());
		preferencesEditor = preferences.edit();
		contentView = LayoutInflater.from(context).inflate(resourceHelper.getLayoutId("setting_rate_list"), null);
		// Runs after saveTimeList and currentSaveTime are set, because binding the adapter reads
		// both.
		bindViews(contentView);
	}
	private OnItemClickListener createItemClickListener(){
		return new SaveTimeItemClickListener(this);
	}
	protected void applyDialogWidth() {
		
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = AppUtils.getWidthByRatio(context,widthRatio);
		getWindow().setAttributes(params);
	}
	protected void bindViews(View contentView) {
		titleView = (TextView) contentView.findViewById(resourceHelper.getViewId("title"));
		listView = (ListView) contentView.findViewById(resourceHelper.getViewId("rate_list"));
		cancelView = contentView.findViewById(resourceHelper.getViewId("cancel"));
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		listView.setOnItemClickListener(createItemClickListener());
		cancelView.setOnClickListener(this);
		
	}
	@Override
	public void onClick(View v) {
		if (v == cancelView) {
			dismiss();
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setGravity(Gravity.CENTER);
		setContentView(contentView);
		setCanceledOnTouchOutside(cancelOnTouchOutside);
		// Applied after setContentView; widthRatio 0.76 is passed to AppUtils.getWidthByRatio to
		// set the window width.
		applyDialogWidth();
	}
	
}
