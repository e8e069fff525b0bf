/*
 * Handles WebActivity's toolbar clicks by matching view ids looked up by name; the close image
 * finishes the activity.
 */
package com.xw.wallpaper.free;

import android.view.View;
import android.view.View.OnClickListener;

import com.xw.utils.ResourceHelper;

class WebClickListener  implements OnClickListener{
	final  WebActivity activity;

	WebClickListener(final WebActivity aActivity){
		super();
		activity=aActivity;
	}
	
	@Override
	public void onClick(final View v) {
		if (v.getId() == ResourceHelper.getInstance(activity.context).getViewId("imageClose")) {
			activity.finish();
		}else if(v.getId() == ResourceHelper.getInstance(activity.context).getViewId("imageShare"))
		{
		}
	}

}
