/*
 * Abstract base that keeps a Context and builds its own JsonHelper and ConnectionHelper from it,
 * as protected fields for subclasses to fetch and parse JSON; the constructor only adds debug
 * logging.
 */
package com.brivotra.mysdk.restful.data;

import android.content.Context;

import com.brivotra.mysdk.helper.JsonHelper;
import com.brivotra.mysdk.restful.helper.ConnectionHelper;
import com.brivotra.mysdk.tracking.Logging;

public abstract class BaseData {
	public static final String TAG = BaseData.class.getSimpleName();
	
	protected Context mContext;
	protected JsonHelper mJsonHelper;
	protected ConnectionHelper mConnectionHelper;
	
	public BaseData(Context context) {
		mJsonHelper = new JsonHelper(context);
		mContext = context;
		Logging.writeLog(TAG, "new JsonHelper");
		Logging.writeLog(TAG, "new ConnectionHelper");
		mConnectionHelper = new ConnectionHelper(context);
		Logging.writeLog(TAG, "new ConnectionHelper Finished");
	}
	
}
