// Stand-in for DataDroid's Request (com.foxykeep.datadroid, not served): a request type and its named parameters.
package com.foxykeep.datadroid.requestmanager;

import android.os.Bundle;

public final class Request {

    private final int mRequestType;
    private final Bundle mParams = new Bundle();

    public Request(int requestType) {
        mRequestType = requestType;
    }

    public int getRequestType() {
        return mRequestType;
    }

    public Request put(String name, int value) {
        mParams.putInt(name, value);
        return this;
    }

    public Request put(String name, double value) {
        mParams.putDouble(name, value);
        return this;
    }

    public Request put(String name, String value) {
        mParams.putString(name, value);
        return this;
    }

    public Bundle getParams() {
        return new Bundle(mParams);
    }
}
