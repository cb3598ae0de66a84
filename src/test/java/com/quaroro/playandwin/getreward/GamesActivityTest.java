/*
 * Drives the games screen through Robolectric. Each test seeds "Points", opens the main screen and
 * taps its game button to reach GamesActivity. The tests then tap dialogs, tiles or the GameZop
 * view, and move the main looper's clock forward instead of waiting. Coins are expected only once
 * the player has stayed away for 25 seconds. The amount must come from one of two tables, chosen
 * by whether the balance is below 1850. Shared preferences live for the whole test, so a choice
 * stored on one opening is seen by the next.
 */
package com.quaroro.playandwin.getreward;

import static com.quaroro.playandwin.getreward.Screens.open;
import static com.quaroro.playandwin.getreward.Screens.preferences;
import static com.quaroro.playandwin.getreward.Screens.showingDialog;
import static com.quaroro.playandwin.getreward.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GamesActivityTest {

    /**
     * The balance is written before MainActivity is set up, so both screens read the seeded value.
     * commit() writes it at once rather than in the background.
     */
    private static ActivityController<GamesActivity> openGames(int points) {
        preferences().edit().putInt("Points", points).commit();
        return open(Robolectric.setupActivity(MainActivity.class), R.id.GameBtn, GamesActivity.class);
    }

    /**
     * Moves the main looper's virtual clock on by the given seconds and runs every delayed post
     * that falls due within that time.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Checks the coins that 25 s away from the app added, and their toast. */
    private static void assertCoinsAdded(int before, List<String> table) {
        // The -1 default makes a missing key fail the check. Example: before 1849 and stored 1866
        // give coins 17, which is in the larger table, and the toast must read "17 Game Coin
        // Added".
        int coins = preferences().getInt("Points", -1) - before;
        assertTrue(String.valueOf(coins), table.contains(String.valueOf(coins)));
        assertEquals(coins + " Game Coin Added", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tipsShowUntilDoNotShowIsChecked() {
        openGames(100);
        tap(showingDialog(R.id.ok), R.id.ok);
        assertNull(showingDialog(R.id.ok));

        // The second opening must show the tips again, because plain ok stored no choice. Checking
        // DoNotShow before ok is what keeps the third opening free of the dialog.
        openGames(100);
        ((RadioButton) showingDialog(R.id.DoNotShow).findViewById(R.id.DoNotShow)).setChecked(true);
        tap(showingDialog(R.id.ok), R.id.ok);
        openGames(100);
        assertNull(showingDialog(R.id.ok));
    }

    @Test
    public void tappedTileOpensItsGameAndPaysLargerCoinsBelow1850After25Seconds() {
        GamesActivity games = openGames(1849).get();
        assertEquals("1849", ((TextView) games.findViewById(R.id.TotalPoints)).getText().toString());
        RecyclerView tiles = games.findViewById(R.id.TopSitesRecyclerView);
        // The adapter must hold 24 tiles, but only the first two laid-out children are checked by
        // title.
        assertEquals(24, tiles.getAdapter().getItemCount());
        assertEquals("Tic Tac Tie", ((TextView) tiles.getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertEquals("Carrom King", ((TextView) tiles.getChildAt(1).findViewById(R.id.title)).getText().toString());

        // Child 1 is the Carrom King tile, and its click must start a view intent for that game's
        // link.
        tiles.getChildAt(1).performClick();
        assertEquals(Uri.parse("https://www.gamezop.com/g/H1Hgyn6XqAS?id=GAMEZOP_PARTNER_ID&lang=en"),
                shadowOf(games).getNextStartedActivity().getData());
        // After 24 seconds nothing has been paid, and one more second reaches 25. 1849 is the
        // highest balance that still pays from the larger table.
        idle(24);
        assertEquals(1849, preferences().getInt("Points", -1));
        idle(1);
        assertCoinsAdded(1849, Arrays.asList("10", "17", "8", "15", "9"));
    }

    @Test
    public void gameZopFrom1850PaysSmallerCoinsUnlessPlayerComesBackSooner() {
        // 1850 is the lowest balance that pays from the smaller table.
        ActivityController<GamesActivity> games = openGames(1850);
        games.get().findViewById(R.id.GameZop).performClick();
        assertEquals(Uri.parse(games.get().getString(R.string.GameZopID)), shadowOf(games.get()).getNextStartedActivity().getData());
        // Pausing and then resuming after 10 seconds is the player coming back early. Even after
        // 30 more seconds the balance must stay 1850, so the early return cancels the pending
        // payment.
        games.pause();
        idle(10);
        games.resume();
        idle(30);
        assertEquals(1850, preferences().getInt("Points", -1));

        // A second launch, paused without a resume, must pay after exactly 25 seconds.
        games.get().findViewById(R.id.GameZop).performClick();
        games.pause();
        idle(25);
        assertCoinsAdded(1850, Arrays.asList("4", "1", "2", "3"));
    }
}
