package com.xw.wallpaper.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.foxykeep.datadroid.requestmanager.Request;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Tracker;

public abstract class BaseFragment extends Fragment {

    protected Tracker tracker;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        tracker = EasyTracker.getInstance(activity);
    }

    protected abstract void onRequestSuccess(Request request, Bundle resultData);

    protected abstract void onRequestFailed(Request request, Bundle resultData, int errorCode);
}
