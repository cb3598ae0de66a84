/*
 * Checks ScratchActivity, opened from main by the silver or gold button. Cards are revealed by
 * touch through Screens.scratch. Each collected card must lower its stored count, add the shown
 * reward to "Points" and show the next reward from the expected table. Further tests cover
 * reopening, what happens once the cards run out, the Qureka link and collecting while offline.
 */
package com.quaroro.playandwin.getreward;

import static com.quaroro.playandwin.getreward.Screens.open;
import static com.quaroro.playandwin.getreward.Screens.preferences;
import static com.quaroro.playandwin.getreward.Screens.scratch;
import static com.quaroro.playandwin.getreward.Screens.showingDialog;
import static com.quaroro.playandwin.getreward.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScratchActivityTest {

    /**
     * The tests use only contains(), so order and repeated values in these tables don't matter.
     */
    private static final List<String> LARGER_TABLE = Arrays.asList("4", "6", "9", "5", "7", "15", "20", "13", "1", "11");
    private static final List<String> SMALLER_TABLE = Arrays.asList("5", "1", "2", "1", "3", "0", "4", "6", "2", "0");

    /**
     * Each call starts a new MainActivity. With no SaveDate stored, that start resets both counts
     * to 30.
     */
    private ScratchActivity openCard(int buttonId) {
        return open(Robolectric.setupActivity(MainActivity.class), buttonId, ScratchActivity.class).get();
    }

    private static String text(ScratchActivity scratch, int id) {
        return ((TextView) scratch.findViewById(id)).getText().toString();
    }

    /** Reveals and collects eight cards; each time the count, the points and the next reward are checked. */
    private void collectCards(int buttonId, int points, String savedKey, String otherKey, List<String> table) {
        preferences().edit().putInt("Points", points).commit();
        ScratchActivity scratch = openCard(buttonId);
        // left runs from 29 to 22, so eight cards are collected. Each reveal must lower the stored
        // count from 30 by one.
        for (int left = 29; left >= 22; left--) {
            // The reward is read before scratching because dismissing replaces this text with the
            // next card's reward.
            String reward = text(scratch, R.id.ScratchCardReward);
            scratch(scratch.findViewById(R.id.scatchcard));
            assertEquals(left, preferences().getInt(savedKey, -1));
            Dialog dialog = showingDialog(R.id.DialogPoint);
            assertTrue(((TextView) dialog.findViewById(R.id.DialogPoint)).getText().toString().endsWith(" " + reward));

            tap(dialog, R.id.dismiss_dialog);
            // The running total follows each collected reward. Example: 2549 and a reward of 4
            // give 2553, which must be both stored and shown.
            points += Integer.parseInt(reward);
            assertEquals(points, preferences().getInt("Points", -1));
            assertEquals(String.valueOf(points), text(scratch, R.id.showpointstext));
            assertTrue(text(scratch, R.id.leftscratchtext).endsWith(" " + left));
            assertTrue(table.contains(text(scratch, R.id.ScratchCardReward)));
            assertFalse(dialog.isShowing());
        }
        // The other card's count must stay at the 30 set by the new-day reset.
        assertEquals(30, preferences().getInt(otherKey, -1));
    }

    @Test
    public void silverCardCountsDownAndPaysFromLargerTableBelow2550() {
        collectCards(R.id.SilverBtn, 2549, "SilverCard", "GoldCard", LARGER_TABLE);
    }

    @Test
    public void goldCardCountsDownAndPaysFromSmallerTableFrom2550() {
        collectCards(R.id.GoldBtn, 2550, "GoldCard", "SilverCard", SMALLER_TABLE);
    }

    @Test
    public void reopeningCardStartsFromStoredCount() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ScratchActivity scratch = open(main, R.id.SilverBtn, ScratchActivity.class).get();
        // Collects one silver card and leaves, so the stored count goes from 30 to 29.
        scratch(scratch.findViewById(R.id.scatchcard));
        tap(showingDialog(R.id.DialogPoint), R.id.dismiss_dialog);
        scratch.findViewById(R.id.BackBtn).performClick();

        scratch = open(main, R.id.SilverBtn, ScratchActivity.class).get();
        // The new screen must read 29 from preferences rather than start again at 30.
        assertTrue(text(scratch, R.id.leftscratchtext).endsWith(" 29"));
    }

    @Test
    public void cardsUsedUpAskForRatingOnceThenOfferSharing() {
        // Today's date stops MainActivity from resetting the counts, so silver starts at 0.
        preferences().edit().putString("SaveDate", new SimpleDateFormat("ddMMyyyy").format(new Date()))
                .putInt("SilverCard", 0).putInt("GoldCard", 30).commit();
        ScratchActivity scratch = openCard(R.id.SilverBtn);

        // With no cards left, a reveal must post the ended toast and the rating dialog instead of
        // a reward.
        scratch(scratch.findViewById(R.id.scatchcard));
        assertEquals("Today Scratch Card Ended", ShadowToast.getTextOfLatestToast());
        assertNull(showingDialog(R.id.DialogPoint));
        // Rating must open a view intent for the app's store page and store Rate as false.
        tap(showingDialog(R.id.rateus), R.id.rateus);
        Intent store = shadowOf(scratch).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.quaroro.playandwin.getreward"), store.getData());
        assertFalse(preferences().getBoolean("Rate", true));
        assertNull(showingDialog(R.id.rateus));

        // With Rate false, the next reveal must offer sharing instead of rating.
        scratch(scratch.findViewById(R.id.scatchcard));
        assertNull(showingDialog(R.id.rateus));
        tap(showingDialog(R.id.share), R.id.share);
        Screens.assertShareChooser(scratch);

        // Cancel closes the share dialog, and the count must still be 0.
        scratch(scratch.findViewById(R.id.scatchcard));
        tap(showingDialog(R.id.cancel), R.id.cancel);
        assertNull(showingDialog(R.id.share));
        assertEquals(0, preferences().getInt("SilverCard", -1));
    }

    @Test
    public void qurekaOpensQurekaLiteLink() {
        ScratchActivity scratch = openCard(R.id.GoldBtn);
        scratch.findViewById(R.id.Qureka).performClick();
        assertEquals(Uri.parse(scratch.getString(R.string.QurekaLite)), shadowOf(scratch).getNextStartedActivity().getData());
    }

    @Test
    public void collectingOfflineShowsNoInternetDialogUntilNetworkIsBack() {
        ScratchActivity scratch = openCard(R.id.SilverBtn);
        scratch(scratch.findViewById(R.id.scatchcard));
        // Going offline after the reveal but before collecting must bring up the no-internet
        // dialog when the reward is dismissed.
        Screens.setOnline(false);
        tap(showingDialog(R.id.DialogPoint), R.id.dismiss_dialog);
        assertEquals("Check Your Connection", ShadowToast.getTextOfLatestToast());
        Dialog noInternet = showingDialog(R.id.retry);

        Screens.setOnline(true);
        tap(noInternet, R.id.retry);
        assertFalse(noInternet.isShowing());
        assertEquals("Device Is Now Online", ShadowToast.getTextOfLatestToast());
    }
}
