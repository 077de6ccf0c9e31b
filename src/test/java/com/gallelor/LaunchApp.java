package com.gallelor;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as a phone would: `mvn -B test -Dtest=LaunchApp`. Launches the launcher activity,
 * then every screen and service the app asks for, printing each screen as it opens, until a screen
 * waits for the user.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Application app = Host.phone();
        // Same address and name as a saved device would use. Probes read 62 and 21.
        Host.thermometer("C4:7C:8D:6A:12:34", "Blaze", 62, 21);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Object opened = Host.open(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher);
        // A null from startNext means nothing more was asked for. Services and recorded intents
        // are printed by class name only.
        while (opened != null) {
            print(opened);
            opened = Host.startNext();
        }
    }

    private static void print(Object opened) {
        if (!(opened instanceof Activity)) {
            System.out.println("started " + opened.getClass().getSimpleName());
            return;
        }
        Activity activity = (Activity) opened;
        TextView header = activity.findViewById(R.id.tvHeader);
        // A non-empty tvHeader wins over the window title.
        CharSequence title = header != null && header.length() > 0 ? header.getText() : activity.getTitle();
        System.out.println("screen " + activity.getClass().getSimpleName() + ": " + title
                + (activity.isFinishing() ? " (finished)" : ""));
    }
}
