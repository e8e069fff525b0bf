/*
 * Applies a tapped row in order: the index is saved and committed synchronously, currentSaveTime
 * and the list are refreshed, the listener receives the new label and position, and the dialog
 * closes.
 */
package com.xw.wallpaper.free;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class SaveTimeItemClickListener implements OnItemClickListener{
	final SaveTimeDialog dialog;
	
	SaveTimeItemClickListener(final SaveTimeDialog aDialog){
		super();
		dialog=aDialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		dialog.preferencesEditor.putInt("key_power_saving", position);
		dialog.preferencesEditor.commit();
		dialog.currentSaveTime = dialog.saveTimeList[position];
		dialog.adapter.notifyDataSetChanged();
		dialog.clickListener.onClickSaveListener(dialog.currentSaveTime,position);
		dialog.dismiss();
	}
}
