/*
 * Boots the welcome activity under Robolectric, prints its name and version labels, and reads the
 * consent dialog text. It then taps OK and waits until the activity either starts another screen
 * or finishes. Last, it prints the next screen's short class name, or none. The server address
 * printed comes from a system property, and the default string is only a label for the message.
 */
package com.elnorex.phonelocation;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.elnorex.phonelocation.ui.activity.login.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Not a test: the README's start command. Starts the launcher activity against the running stub server and reports the first screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
    @Test
    public void launch() throws Exception {
        WelcomeActivity activity = Robolectric.setupActivity(WelcomeActivity.class);
        System.out.println("Started " + activity.getClass().getSimpleName() + ": "
                + ((TextView) activity.findViewById(R.id.tvName)).getText() + " " + ((TextView) activity.findViewById(R.id.tvVersionName)).getText());
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("First screen shows the consent dialog: " + ((TextView) dialog.findViewById(R.id.dialog_content)).getText());
        dialog.findViewById(R.id.tv_ok).performClick();
        System.out.println("Agreed; asking the server at " + System.getProperty("phonelocation.server", "the manifest's SERVER_URL") + " for its config");
        // The wait only peeks, so the following getNextStartedActivity still finds the intent. A
        // welcome screen that finishes without starting anything ends the wait and is reported as
        // none.
        TestServer.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null || activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        System.out.println("Next screen: " + (next == null ? "none" : next.getComponent().getShortClassName()));
    }
}
