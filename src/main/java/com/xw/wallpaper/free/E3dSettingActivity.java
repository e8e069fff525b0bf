package com.xw.wallpaper.free;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.xw.utils.AppConstants;
import com.xw.utils.ResourceHelper;

public class E3dSettingActivity extends BaseTitleActivity implements SaveTimeListener {

	ResourceHelper resourceHelper;
	boolean logoToggleEnabled;
	CompoundButton logoSwitch;
	FeedbackHelper feedbackHelper;
	SaveTimeDialog powerSavingDialog;
	private TextView powerSavingText;
	private SharedPreferences preferences;

	@Override
	protected void initData() {
		resourceHelper = ResourceHelper.getInstance(getApplicationContext());
		setContentView(resourceHelper.getLayoutId("easy3d_setting"));
		preferences = getSharedPreferences(AppConstants.keyPreferencesUser, MODE_PRIVATE);
		logoToggleEnabled = preferences.getBoolean(AppConstants.keyFloatLogoEnable, true);
		feedbackHelper = new FeedbackHelper(this);
		powerSavingDialog = new SaveTimeDialog(this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar, this);
	}

	@Override
	protected void initViews() {
		titleText.setText(resourceHelper.getStringId("setting_title"));
		backButton.setVisibility(View.VISIBLE);
		shareButton.setVisibility(View.GONE);
		logoSwitch = (CompoundButton) findViewById(resourceHelper.getViewId("logo_switch"));
		logoSwitch.setChecked(preferences.getBoolean(AppConstants.keyFloatLogoCheck, false));
		logoSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				preferences.edit().putBoolean(AppConstants.keyFloatLogoCheck, isChecked).commit();
				Intent intent = new Intent(context, ElephantService.class);
				if (isChecked) {
					startService(intent);
				} else {
					stopService(intent);
				}
			}
		});
		powerSavingText = (TextView) findViewById(resourceHelper.getViewId("power_saving_text"));
		powerSavingText.setText(powerSavingDialog.currentSaveTime);
	}

	@Override
	protected void initListeners() {
		super.initListeners();
		View.OnClickListener listener = new SettingClickListener(this);
		findViewById(resourceHelper.getId("rl_display_logo")).setOnClickListener(listener);
		findViewById(resourceHelper.getId("opinion")).setOnClickListener(listener);
		findViewById(resourceHelper.getId("about")).setOnClickListener(listener);
		findViewById(resourceHelper.getId("power_saving_rl")).setOnClickListener(listener);
	}

	@Override
	public void onClickSaveListener(String saveTime, int position) {
		powerSavingText.setText(saveTime);
	}
}
