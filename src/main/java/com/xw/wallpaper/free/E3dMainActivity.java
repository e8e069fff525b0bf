package com.xw.wallpaper.free;

import android.app.Activity;
import android.content.Context;

public class E3dMainActivity extends Activity {

	Context context;
}
