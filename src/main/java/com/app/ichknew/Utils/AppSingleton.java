/*
 * Builds one Volley RequestQueue the first time getInstance runs, and lets callers add requests to
 * it, each marked with a tag.
 */
package com.app.ichknew.Utils;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the one Volley request queue of the app.
 */
public class AppSingleton {

    private static AppSingleton mInstance;
    private RequestQueue mRequestQueue;

    private AppSingleton(Context context) {
        // Built on the application context, so the queue does not keep the Activity that was
        // passed in alive.
        mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * synchronized, so two first calls cannot build two queues; once one exists, a later context
     * is ignored.
     */
    public static synchronized AppSingleton getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new AppSingleton(context);
        }
        return mInstance;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        req.setTag(tag);
        mRequestQueue.add(req);
    }
}
