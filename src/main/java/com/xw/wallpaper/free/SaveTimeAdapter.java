/*
 * Feeds the dialog's saveTimeList to its ListView, one text row per entry, and marks the row equal
 * to the dialog's currentSaveTime with the selected drawable on the right. Item and id are both
 * just the position.
 */
package com.xw.wallpaper.free;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

class SaveTimeAdapter extends BaseAdapter {
	static class ViewHolder {
		TextView rateName;
	}

	final SaveTimeDialog dialog;
	SaveTimeAdapter(final SaveTimeDialog aDialog){
		super();
		dialog=aDialog;
	}

	@Override
	public int getCount() {
		return dialog.saveTimeList.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Recycled rows reuse their ViewHolder tag, so the text view is looked up only once per
		// inflated row.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(dialog.context).inflate(dialog.resourceHelper.getLayoutId("rate_list_item"), null);
			holder.rateName = (TextView) convertView.findViewById(dialog.resourceHelper.getViewId("rateName"));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.rateName.setText(dialog.saveTimeList[position]);
		// Matching is by string equality, so duplicate entries would all show the mark; the else
		// branch clears a mark left on a recycled row.
		if (dialog.saveTimeList[position].equals(dialog.currentSaveTime)) {
			holder.rateName.setCompoundDrawables(null, null, dialog.selectedDrawable, null);
		} else {
			holder.rateName.setCompoundDrawables(null, null, null, null);
		}
		return convertView;
	}

}
