package com.cocos.service;

import android.content.Context;

/**
 * Stand-in for the Cocos service base class of an SDK plug-in: it keeps the context it is
 * initialised with.
 */
public class SDKClass {
    private Context mContext;

    public void init(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public void initSDK() {
    }
}
