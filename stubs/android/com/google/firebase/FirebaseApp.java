/*
 * Stand-in for Firebase's FirebaseApp (Google's push service is not served at the support-library
 * versions this app is built on). It only keeps the application context for the other stand-ins.
 */
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    static Context context;

    public static FirebaseApp initializeApp(Context context) {
        FirebaseApp.context = context.getApplicationContext();
        return new FirebaseApp();
    }

    public static Context getContext() {
        return context;
    }
}
