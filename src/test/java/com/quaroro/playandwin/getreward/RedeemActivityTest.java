/*
 * Checks RedeemActivity, reached from main's redeem button with 10000 points seeded. One test
 * checks the payment hint set by each radio button and the back button. The other feeds the
 * withdrawal form a series of inputs and checks the toast for each. It then makes successful
 * withdrawals and checks that each lowers the stored balance and shows a dialog with ok.
 */
package com.quaroro.playandwin.getreward;

import static com.quaroro.playandwin.getreward.Screens.open;
import static com.quaroro.playandwin.getreward.Screens.preferences;
import static com.quaroro.playandwin.getreward.Screens.showingDialog;
import static com.quaroro.playandwin.getreward.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RedeemActivityTest {

    private static RedeemActivity openRedeem() {
        // 10000 is enough for two withdrawals of the 5000 minimum, so every branch can be reached.
        preferences().edit().putInt("Points", 10000).commit();
        return open(Robolectric.setupActivity(MainActivity.class), R.id.RedeemBtn, RedeemActivity.class).get();
    }

    @Test
    public void radioButtonsSetPaymentHintsAndBackLeaves() {
        RedeemActivity redeem = openRedeem();
        assertEquals("10000", ((TextView) redeem.findViewById(R.id.CoinsValue)).getText().toString());
        EditText payment = redeem.findViewById(R.id.EnterPaymetDetailsedit);
        // Buttons and hints are paired by index: radioButton1 must set "Enter Free Fire ID", and
        // so on.
        int[] buttons = {R.id.radioButton1, R.id.radioButton2, R.id.radioButton3, R.id.radioButton4, R.id.radioButton5};
        String[] hints = {"Enter Free Fire ID", "Enter Pubg ID", "Enter Pubg LITE ID", "Enter COD ID", "Enter Paytm / UPI ID"};
        for (int i = 0; i < buttons.length; i++) {
            redeem.findViewById(buttons[i]).performClick();
            assertEquals(hints[i], payment.getHint().toString());
        }
        redeem.findViewById(R.id.BackBtn).performClick();
        assertTrue(redeem.isFinishing());
    }

    @Test
    public void withdrawalAnswersEachInputAndTakesCoinsOnSuccess() {
        RedeemActivity redeem = openRedeem();
        EditText payment = redeem.findViewById(R.id.EnterPaymetDetailsedit);
        EditText amount = redeem.findViewById(R.id.TotalReedemCoinsedit);
        // Each row is the payment text, the amount text and the expected toast. "99999999999" is
        // beyond the int range and must be refused like an empty amount. 4999 is one below the
        // minimum, and 10001 is one above the balance.
        String[][] answers = {
                {"", "", "Enter Payment Details"},
                {"player@upi", "", "Enter Amount"},
                {"player@upi", "99999999999", "Enter Amount"},
                {"player@upi", "4999", "Minimum Coin Redeem Is : 5000"},
                {"player@upi", "10001", "You Don't Have Enough Coins"}};
        for (String[] answer : answers) {
            payment.setText(answer[0]);
            amount.setText(answer[1]);
            redeem.findViewById(R.id.Withdrawalbtn).performClick();
            assertEquals(answer[2], ShadowToast.getTextOfLatestToast());
        }
        // None of the refused inputs may show the success dialog or change the balance.
        assertNull(showingDialog(R.id.ok));
        assertEquals(10000, preferences().getInt("Points", -1));

        // 5000 must succeed and drop the balance to 5000. cancel() closes the dialog without ok,
        // so the activity stays open for the next attempt.
        amount.setText("5000");
        redeem.findViewById(R.id.Withdrawalbtn).performClick();
        assertEquals(5000, preferences().getInt("Points", -1));
        showingDialog(R.id.ok).cancel();
        // 5001 is now more than the 5000 left, so it must be refused.
        amount.setText("5001");
        redeem.findViewById(R.id.Withdrawalbtn).performClick();
        assertEquals("You Don't Have Enough Coins", ShadowToast.getTextOfLatestToast());

        // A second 5000 empties the balance to 0, and tapping ok on the dialog must finish the
        // activity.
        amount.setText("5000");
        redeem.findViewById(R.id.Withdrawalbtn).performClick();
        assertEquals(0, preferences().getInt("Points", -1));
        tap(showingDialog(R.id.ok), R.id.ok);
        assertTrue(redeem.isFinishing());
    }
}
