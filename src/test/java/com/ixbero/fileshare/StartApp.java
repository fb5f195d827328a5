package com.ixbero.fileshare;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;


/**
 * Starts the app in its host, Robolectric, as the launcher does (README: `mvn -q test -Dtest=StartApp`):
 * SplashScreenActivity, its two-second delay, then prints the screen that opened and its texts.
 * Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        Activity splash = Robolectric.setupActivity(SplashScreenActivity.class);
        print(splash);
        // Two seconds covers the splash delay.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Which screen opens depends on whether this is a first start, so it is read from the
        // launch intent.
        Class<? extends Activity> opened = GuideActivity.class.getName().equals(next.getComponent().getClassName())
                ? GuideActivity.class : WifiFileActivity.class;
        // Built with that intent so its extras reach the screen.
        Activity screen = Robolectric.buildActivity(opened, next).setup().get();
        print(screen);
    }

    private static void print(Activity activity) {
        System.out.println("screen: " + activity.getClass().getSimpleName());
        printTexts(activity.getWindow().getDecorView());
    }

    private static void printTexts(View view) {
        // Only visible, non-empty texts are printed.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
