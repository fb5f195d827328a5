/*
 * Robolectric tests that drive the app's screens through their real views and the main looper's
 * clock: splash timing and routing, the guide's page dots, the about and help buttons, the app
 * typeface, the loading dialog's animation, and the in-app connectivity broadcast. Small helpers
 * run queued main-thread work, read which drawable resource a view's background was built from,
 * and take the class name of the next started activity.
 */
package com.ixbero.fileshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixbero.fileshare.dialog.LoadingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Splash, guide, help and about screens, the app typeface, the loading dialog, connectivity. */
@RunWith(RobolectricTestRunner.class)
public class AppFlowTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs queued main-thread work, which delivers broadcasts sent just before.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Gives the R.drawable id the background was created from, so it can be compared with the
     * expected resource.
     */
    private static int backgroundOf(ImageView view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /**
     * getNextStartedActivity takes the intent off Robolectric's recorded queue, so each call sees
     * the next start; with none left it returns null and this throws.
     */
    private String nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void splashOpensTheGuideOnFirstStartThenTheMainScreen() {
        Activity first = Robolectric.setupActivity(SplashScreenActivity.class);
        // 1900 ms and then 100 ms more bracket the splash delay: not yet done at 1.9 s, done by 2
        // s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertFalse(first.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(GuideActivity.class.getName(), nextStarted(first));
        assertTrue(first.isFinishing());

        // A second launch in the same test goes straight to the main screen, so the first launch
        // left state that skips the guide.
        Activity second = Robolectric.setupActivity(SplashScreenActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(WifiFileActivity.class.getName(), nextStarted(second));

        Activity left = Robolectric.setupActivity(SplashScreenActivity.class);
        // Backing out before the delay leaves nothing started once the delay has passed.
        left.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(left).getNextStartedActivity());
    }

    @Test
    public void splashTextUsesTheAppTypeface() {
        Activity splash = Robolectric.setupActivity(SplashScreenActivity.class);
        // The first child of the content frame is the splash text.
        TextView title = (TextView) ((android.view.ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(title instanceof MyriadProTextView);
        assertNotNull(TypefaceHolder.getTypeface());
        assertSame(TypefaceHolder.getTypeface(), title.getTypeface());
        assertNotSame(Typeface.DEFAULT, title.getTypeface());
    }

    @Test
    public void guideDotsFollowThePageAndTheLastPageOpensTheMainScreen() {
        GuideActivity guide = Robolectric.setupActivity(GuideActivity.class);
        // Three pages give three dots; only the current page's dot uses the focused drawable.
        assertEquals(3, guide.indicators.length);
        assertEquals(R.drawable.page_indicator_focused, backgroundOf(guide.indicators[0]));
        guide.pager.setCurrentItem(2, false);
        assertEquals(R.drawable.page_indicator, backgroundOf(guide.indicators[0]));
        assertEquals(R.drawable.page_indicator_focused, backgroundOf(guide.indicators[2]));

        GuidePageChangeListener listener = new GuidePageChangeListener(guide);
        // With the pager on its last page, a settle ending in idle keeps the guide open; only a
        // drag ending in idle opens the main screen and finishes.
        listener.onPageScrollStateChanged(ViewPager.SCROLL_STATE_SETTLING);
        listener.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
        assertFalse(guide.isFinishing());
        listener.onPageScrollStateChanged(ViewPager.SCROLL_STATE_DRAGGING);
        listener.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
        assertEquals(WifiFileActivity.class.getName(), nextStarted(guide));
        assertTrue(guide.isFinishing());
    }

    @Test
    public void aboutRendersItsHtmlAndItsButtonsShareAndClose() {
        // An app that takes text/plain sends is registered so the share chooser has a target.
        WifiFileActivityTest.addApp(Intent.ACTION_SEND, "text/plain", "com.sina.weibo");
        AboutActivity about = Robolectric.setupActivity(AboutActivity.class);
        TextView content = about.findViewById(R.id.aboutview);
        // The text was built from HTML: no raw tags remain, exactly one link span exists, and
        // LinkMovementMethod makes it clickable.
        assertFalse(content.getText().toString().contains("<p>"));
        assertEquals(1, ((Spanned) content.getText()).getSpans(0, content.length(), URLSpan.class).length);
        assertTrue(content.getMovementMethod() instanceof LinkMovementMethod);

        about.findViewById(R.id.shareButton).performClick();
        // The share button starts a chooser, and the intent wrapped in EXTRA_INTENT carries the
        // share_app string as its text.
        Intent share = shadowOf(about).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(app.getString(R.string.share_app), share.getStringExtra(Intent.EXTRA_TEXT));
        about.findViewById(R.id.ok_back).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void helpButtonsOpenAboutShareAndClose() {
        WifiFileActivityTest.addApp(Intent.ACTION_SEND, "text/plain", "com.sina.weibo");
        HelpActivity help = Robolectric.setupActivity(HelpActivity.class);
        help.findViewById(R.id.help_about).performClick();
        Intent about = shadowOf(help).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        // The about screen opened from help carries the camera extra set to true.
        assertTrue(about.getBooleanExtra("camera", false));
        help.findViewById(R.id.help_share).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(help).getNextStartedActivity().getAction());
        help.findViewById(R.id.help_close).performClick();
        assertTrue(help.isFinishing());
    }

    @Test
    public void loadingDialogStartsItsAnimationAndClosesOnLostFocus() {
        Activity activity = Robolectric.setupActivity(HelpActivity.class);
        LoadingDialog dialog = new LoadingDialog(activity);
        dialog.show();
        assertSame(dialog, ShadowDialog.getLatestDialog());
        AnimationDrawable animation = (AnimationDrawable) ((ImageView) dialog.findViewById(R.id.ivAnim)).getDrawable();
        // The animation has two frames and starts only once the looper runs 10 ms past show, not
        // during show itself.
        assertEquals(2, animation.getNumberOfFrames());
        assertFalse(animation.isRunning());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        assertTrue(animation.isRunning());
        // Losing window focus dismisses the dialog.
        dialog.onWindowFocusChanged(false);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void connectivityChangesAreBroadcastInTheApp() {
        List<Boolean> states = new ArrayList<>();
        ShareFileApp.getBroadcastManager().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Records each in-app broadcast's has_internet_connection extra, false when
                // missing.
                states.add(intent.getBooleanExtra("has_internet_connection", false));
            }
        }, new IntentFilter("internet_connection_change"));
        // Robolectric's default active network counts as connected, giving true; once the active
        // network is set to null the next broadcast gives false.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals(List.of(true, false), states);
    }
}
