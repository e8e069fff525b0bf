package com.xw.wallpaper.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.foxykeep.datadroid.requestmanager.Request;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Tracker;
import com.xw.datadroid.XWRequestManager;

public abstract class BaseFragment extends Fragment {

    protected Tracker tracker;

    private final XWRequestManager.RequestListener requestListener = new XWRequestManager.RequestListener() {
        @Override
        public void onRequestSuccess(Request request, Bundle resultData) {
            BaseFragment.this.onRequestSuccess(request, resultData);
        }

        @Override
        public void onRequestFailed(Request request, Bundle resultData, int errorCode) {
            BaseFragment.this.onRequestFailed(request, resultData, errorCode);
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        tracker = EasyTracker.getInstance(activity);
    }

    protected void sendRequest(Request request) {
        XWRequestManager.getInstance(getActivity()).execute(request, requestListener);
    }

    protected abstract void onRequestSuccess(Request request, Bundle resultData);

    protected abstract void onRequestFailed(Request request, Bundle resultData, int errorCode);
}
