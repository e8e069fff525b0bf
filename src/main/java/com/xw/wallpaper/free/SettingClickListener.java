/*
 * Handles clicks for several settings rows by matching the clicked view's id. The logo row toggles
 * the logo switch, the opinion row opens feedback, and the about row opens either the official
 * website or the about screen. The power saving row shows its dialog.
 */
package com.xw.wallpaper.free;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.xw.utils.AppUtils;

class SettingClickListener implements View.OnClickListener {
    final E3dSettingActivity settingsActivity;

    SettingClickListener(E3dSettingActivity aActivity) {
        settingsActivity = aActivity;
    }

    @Override
    public void onClick(View view) {
        // When logoToggleEnabled is false, a click on the logo row matches none of the other ids
        // and does nothing.
        if (settingsActivity.logoToggleEnabled && view.getId() == settingsActivity.resourceHelper.getId("rl_display_logo"))
        {
            if (settingsActivity.logoSwitch != null)
            {
                settingsActivity.logoSwitch.toggle();
            }
        } else  if (view.getId() == settingsActivity.resourceHelper.getId("opinion")){
        	settingsActivity.feedbackHelper.openFeedback();
        	// Start animation of open activity transition.
    		settingsActivity.overridePendingTransition(settingsActivity.resourceHelper.getAnimId("easy3d_slide_in_from_right"), settingsActivity.resourceHelper.getAnimId("easy3d_slide_out_to_left"));
        } else if (view.getId() == settingsActivity.resourceHelper.getId("about")) {
            SharedPreferences settings = settingsActivity.getSharedPreferences("preferences_wallpaper_config", Context.MODE_PRIVATE);
            // The stored flag decides between the website and the about screen; without a stored
            // URL the default depends on the region id, with 2 and 3 using one site and every
            // other id the other.
            if (settings.getBoolean("wp_offiwebsite_for_aboutus", false)) {
                short regionId = AppUtils.getRegionId();
                String url = settings.getString("wp_official_website", (regionId == 2 || regionId == 3) ? "http://www.wallpaper-site.example" : "http://www.vendor-site.example");
                AppUtils.openUrl(settingsActivity.activity, url);
            } else if (E3dAboutActivity.class != null) {
                Intent intent = new Intent();
                intent.setClass(settingsActivity.activity, E3dAboutActivity.class);
                settingsActivity.startActivity(intent);
				settingsActivity.overridePendingTransition(settingsActivity.resourceHelper.getAnimId("easy3d_slide_in_from_right"), settingsActivity.resourceHelper.getAnimId("easy3d_slide_out_to_left"));
            }
        } else if(view.getId() == settingsActivity.resourceHelper.getId("power_saving_rl")) {
        	// With no dialog created, the click does nothing.
        	if(settingsActivity.powerSavingDialog != null) {
        		settingsActivity.powerSavingDialog.show();
        	}
        }
    }
}
