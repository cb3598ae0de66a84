/*
 * Checks SplashActivity on the first launch and on later ones. The "Splash" preference tells the
 * two apart. When it is unset, the privacy panel shows and only the Next button moves on, storing
 * the flag. When it is set, the panel is hidden and MainActivity starts on its own after a delay.
 * Virtual time on the main looper measures that delay.
 */
package com.quaroro.playandwin.getreward;

import static com.quaroro.playandwin.getreward.Screens.preferences;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void firstLaunchShowsPrivacyPanelAndNextOpensMain() {
        // No "Splash" flag is stored yet, so this is the first launch and the privacy panel must
        // be visible.
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.privacy).getVisibility());

        splash.findViewById(R.id.PrivacyText).performClick();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        privacy.findViewById(R.id.Accept).performClick();
        assertFalse(privacy.isShowing());

        // After three seconds without Next, nothing may have started: the first launch waits for
        // the user.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Next must store the flag, start MainActivity and finish the splash.
        splash.findViewById(R.id.NextBtn).performClick();
        assertTrue(preferences().getBoolean("Splash", false));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void laterLaunchHidesPanelAndOpensMainAfterDelay() {
        preferences().edit().putBoolean("Splash", true).commit();
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        assertEquals(View.GONE, splash.findViewById(R.id.privacy).getVisibility());

        // Nothing has started after 2400 ms, and the start appears by 2600 ms. The delay therefore
        // lies between 2.4 and 2.6 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2400));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
