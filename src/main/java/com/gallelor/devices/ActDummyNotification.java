/*
 * Finishes as soon as it is created. If it is the root of its task, so that no activity of the app
 * lies beneath it, it first starts ActSplash in a new task.
 */
package com.gallelor.devices;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.gallelor.welcome.ActSplash;

public class ActDummyNotification extends Activity{
    private static final String TAG = "ActDummyNotification";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d(TAG, "onCreate: ");

        if (isTaskRoot()) {
            Intent intent = new Intent(getApplicationContext(), ActSplash.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        finish();
    }

}
