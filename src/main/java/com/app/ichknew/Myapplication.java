/*
 * Application subclass that stores itself in a static field and starts a Mint crash-reporting
 * session when the process starts; getInstance returns null until onCreate has run.
 */
package com.app.ichknew;

import android.app.Application;
import android.content.SharedPreferences;

import com.splunk.mint.Mint;

import okhttp3.OkHttpClient;

public class Myapplication extends Application {

    private static Myapplication instance;

    private SharedPreferences pref;
    private SharedPreferences.Editor editor;

    private static OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        final String mintApiKey = "YOUR_MINT_API_KEY";

        // The session starts with the application context and the key held in mintApiKey.
        Mint.initAndStartSession(this, mintApiKey);
    }

    public static Myapplication getInstance() {
        return instance;
    }

    public void APIClient() {

    }
}
