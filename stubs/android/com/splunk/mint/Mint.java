/*
 * Stand-in for Splunk MINT crash reporting, which is not served: starting a session only notes it
 * in the log.
 */
package com.splunk.mint;

import android.content.Context;
import android.util.Log;

public class Mint {

    public static void initAndStartSession(Context context, String apiKey) {
        Log.i("Mint", "session started for " + context.getPackageName());
    }
}
