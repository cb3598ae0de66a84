package com.quaroro.playandwin.getreward;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;

/** What the tests do as a user does: tap views, scratch by touch, find the dialog on screen. */
final class Screens {

    static SharedPreferences preferences() {
        // The file name and mode are the same as the app's. Robolectric starts each test with a
        // fresh application, so values do not carry over between tests.
        return RuntimeEnvironment.getApplication().getSharedPreferences("Key", Context.MODE_PRIVATE);
    }

    /** Taps a button of the given screen and opens the activity that it starts. */
    static <T extends Activity> ActivityController<T> open(Activity from, int buttonId, Class<T> screen) {
        from.findViewById(buttonId).performClick();
        // Robolectric only records the started intent, so the screen is built from it here. setup
        // runs create, start and resume.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** The latest dialog on screen that holds the view, or null. */
    static Dialog showingDialog(int viewId) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // The search goes from newest to oldest and skips dialogs no longer showing, since
        // dismissed ones stay in the list.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(viewId) != null) {
                return shown.get(i);
            }
        }
        return null;
    }

    static void tap(Dialog dialog, int viewId) {
        dialog.findViewById(viewId).performClick();
        // Idling runs what the click posted to the main looper, such as a dismiss or a toast.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Scratches across the whole card, row by row. */
    static void scratch(View card) {
        touch(card, MotionEvent.ACTION_DOWN, 0, 0);
        // Rows 20 px apart are swept from edge to edge, and y reaches the height itself so the
        // bottom edge is crossed too.
        for (int y = 0; y <= card.getHeight(); y += 20) {
            touch(card, MotionEvent.ACTION_MOVE, 0, y);
            touch(card, MotionEvent.ACTION_MOVE, card.getWidth(), y);
        }
        touch(card, MotionEvent.ACTION_UP, card.getWidth(), card.getHeight());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void touch(View card, int action, float x, float y) {
        // Down time and event time are 0 and there is no meta state; only the action and position
        // matter here.
        card.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** The activity's next start is a chooser for sending the app's shareText as plain text. */
    static void assertShareChooser(Activity from) {
        Intent chooser = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(from.getString(R.string.shareText), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    static void setOnline(boolean online) {
        ConnectivityManager connectivity = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network reads as offline, and a connected Wi-Fi network as online.
        shadowOf(connectivity).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }
}
