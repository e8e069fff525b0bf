package com.xw.provider;

import android.provider.BaseColumns;

public interface MessageColumns extends BaseColumns {
	String PUSH_ID = "push_id";
	String TITLE = "title";
	String CONTENT = "content";
	String URL = "url";
	String TIME = "time";
}
