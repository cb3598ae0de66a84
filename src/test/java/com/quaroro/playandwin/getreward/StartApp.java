/*
 * Walks the app's screens the way a user starting it would. Each round builds the activity named
 * by the current intent and idles the main looper for three seconds. It then prints every visible,
 * non-empty text on the screen and takes the activity's next started intent. The walk goes on only
 * while that intent names a component in this app's package.
 */
package com.quaroro.playandwin.getreward;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The host's part: starts the launcher activity as a phone does when its icon is tapped, follows
    each activity that one starts, and prints each screen it shows. Run with -Dtest=StartApp. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The package manager's launch intent for this package names the launcher activity. A null
        // intent skips the loop.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
        while (intent != null) {
            // The class comes from the intent's component name and must be an Activity subclass,
            // or asSubclass throws.
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            // Three seconds of virtual time let delayed starts, such as the splash screen's timer,
            // fire before the next intent is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            System.out.println("== " + screen.getSimpleName());
            print(activity.getWindow().getDecorView());
            intent = shadowOf(activity).getNextStartedActivity();
            ComponentName next = intent == null ? null : intent.getComponent();
            // An intent without a component, such as a chooser or a link, or one for another
            // package ends the walk.
            if (next == null || !next.getPackageName().equals(BuildConfig.APPLICATION_ID)) {
                intent = null;
            }
        }
    }

    private static void print(View view) {
        // A view that is not shown is skipped along with all its children.
        if (!view.isShown()) {
            return;
        }
        // Only text views with some text are printed, each indented by two spaces.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
