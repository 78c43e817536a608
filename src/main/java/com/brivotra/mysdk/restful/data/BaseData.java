package com.brivotra.mysdk.restful.data;

import android.content.Context;

import com.brivotra.mysdk.helper.JsonHelper;
import com.brivotra.mysdk.restful.ConnectionHelper;

/**
 * Base of the app's API clients: a connection helper and a JSON helper.
 */
public class BaseData {

    protected Context mContext;

    protected ConnectionHelper mConnectionHelper;

    protected JsonHelper mJsonHelper;

    public BaseData(Context context) {
        mContext = context;
        mConnectionHelper = new ConnectionHelper();
        // Each client gets its own helpers; its JSON mapper ignores unknown keys.
        mJsonHelper = new JsonHelper(context);
    }
}
