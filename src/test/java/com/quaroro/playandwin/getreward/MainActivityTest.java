/*
 * Checks MainActivity's daily state and its buttons through Robolectric. The tests seed the stored
 * day (date, card counts, bonus flag) and start the activity. They then assert what it writes back
 * and which dialog the bonus button shows. Other tests cover share, the offline dialog and the ads
 * on each screen. The ad checks open each screen from main with Screens.open and inspect the
 * dialogs recorded by ShadowDialog.
 */
package com.quaroro.playandwin.getreward;

import static com.quaroro.playandwin.getreward.Screens.open;
import static com.quaroro.playandwin.getreward.Screens.preferences;
import static com.quaroro.playandwin.getreward.Screens.showingDialog;
import static com.quaroro.playandwin.getreward.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Today's date in the ddMMyyyy form the app keeps under SaveDate; "01012000" in the same form
     * is a past day.
     */
    private static final String TODAY = new SimpleDateFormat("ddMMyyyy").format(new Date());

    /**
     * Seeds the stored day record. The next MainActivity start compares the stored date with today
     * to decide whether to reset it.
     */
    private static void storeDay(String date, int silver, int gold, boolean bonus) {
        preferences().edit().putString("SaveDate", date).putInt("SilverCard", silver)
                .putInt("GoldCard", gold).putBoolean("Bonus", bonus).commit();
    }

    @Test
    public void newDayRestoresCardsAndBonusSameDayKeepsThem() {
        // With today's date the counts stay as stored (3). With Bonus false, the bonus button must
        // show the already-collected dialog that holds Close.
        storeDay(TODAY, 3, 4, false);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        assertEquals(3, preferences().getInt("SilverCard", -1));
        main.findViewById(R.id.BonusBtn).performClick();
        assertNotNull(showingDialog(R.id.Close));

        // A past date must reset both card counts to 30, store today's date and set Bonus true.
        // The bonus button then shows the reward dialog.
        storeDay("01012000", 3, 4, false);
        main = Robolectric.setupActivity(MainActivity.class);
        assertEquals(30, preferences().getInt("SilverCard", -1));
        assertEquals(30, preferences().getInt("GoldCard", -1));
        assertEquals(TODAY, preferences().getString("SaveDate", null));
        assertTrue(preferences().getBoolean("Bonus", false));
        main.findViewById(R.id.BonusBtn).performClick();
        assertNotNull(showingDialog(R.id.DialogPoint));
    }

    @Test
    public void bonusFromTableIsCollectedOnceADay() {
        preferences().edit().putInt("Points", 100).commit();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.BonusBtn).performClick();
        Dialog bonus = showingDialog(R.id.DialogPoint);
        String shown = ((TextView) bonus.findViewById(R.id.DialogPoint)).getText().toString().trim();
        // The reward is the last word of the dialog text. Example: "... 20" gives "20", which must
        // be one of the six listed values.
        String points = shown.substring(shown.lastIndexOf(' ') + 1);
        assertTrue(shown, Arrays.asList("10", "15", "20", "26", "30", "18").contains(points));

        // Dismissing must add the reward and clear Bonus. Example: 100 and 20 give 120.
        tap(bonus, R.id.dismiss_dialog);
        assertEquals(100 + Integer.parseInt(points), preferences().getInt("Points", -1));
        assertFalse(preferences().getBoolean("Bonus", true));

        // A second tap on the same day must not offer the reward again, only the dialog with
        // Close.
        main.findViewById(R.id.BonusBtn).performClick();
        assertNull(showingDialog(R.id.DialogPoint));
        Dialog collected = showingDialog(R.id.Close);
        tap(collected, R.id.Close);
        assertFalse(collected.isShowing());
    }

    @Test
    public void shareOpensChooserWithShareText() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.ShareBtn).performClick();
        Screens.assertShareChooser(main);
    }

    @Test
    public void offlineStartShowsNoInternetDialogUntilNetworkIsBack() {
        // Clearing the active network info makes the device look offline while MainActivity
        // starts.
        Screens.setOnline(false);
        Robolectric.setupActivity(MainActivity.class);
        assertEquals("Check Your Connection", ShadowToast.getTextOfLatestToast());
        Dialog noInternet = showingDialog(R.id.retry);

        // The toast is reset so the next check proves that retry posted a fresh toast, not the one
        // left from startup.
        ShadowToast.reset();
        tap(noInternet, R.id.retry);
        assertEquals("Check Your Connection", ShadowToast.getTextOfLatestToast());
        assertTrue(noInternet.isShowing());

        Screens.setOnline(true);
        // Once online, retry must post the online toast and close the dialog.
        tap(noInternet, R.id.retry);
        assertEquals("Device Is Now Online", ShadowToast.getTextOfLatestToast());
        assertFalse(noInternet.isShowing());
    }

    private static void assertBanner(Activity screen) {
        // The AdView stub stays an empty view, so the check is only that the banner was added as
        // the container's first child.
        assertTrue(((ViewGroup) screen.findViewById(R.id.banner_container)).getChildAt(0) instanceof AdView);
    }

    /** The interstitial's "Please Wait..." dialog was shown, and the listener's answer closed it. */
    private static void assertWaitDialogClosed() {
        ProgressDialog wait = null;
        // The last ProgressDialog in the shown list wins, since the loop overwrites earlier
        // matches.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ProgressDialog) {
                wait = (ProgressDialog) dialog;
            }
        }
        assertEquals("Please Wait...", shadowOf(wait).getMessage());
        assertFalse(wait.isShowing());
    }

    @Test
    public void bannersSitInContainerAndInterstitialLoadsCloseTheirWaitDialog() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        assertBanner(main);
        assertBanner(open(main, R.id.SilverBtn, ScratchActivity.class).get());
        assertWaitDialogClosed();
        // Clearing the recorded dialogs makes the next check see only the wait dialog of the next
        // screen opened.
        ShadowDialog.reset();
        open(main, R.id.GameBtn, GamesActivity.class);
        assertWaitDialogClosed();
        ShadowDialog.reset();
        open(main, R.id.RedeemBtn, RedeemActivity.class);
        assertWaitDialogClosed();
    }
}
