/*
 * Robolectric tests of AboutActivity. The first test checks that its icons light one after another
 * on a timer and open their pages. The second checks the share and report menu items. Both drive
 * the main looper by hand, so delayed posts run only when the clock is advanced.
 */
package com.melrizo.hanziconverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Job 11: About. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void iconsLightInTurnAndOpenTheirPages() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // idle runs work that is already due without moving the clock, so only the first icon is
        // lit.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.imvnMelriZo.getDrawable());
        assertNull(activity.imvnGooglePlay.getDrawable());
        // Moving the clock 1000 ms runs the delayed step, which clears the first icon and lights
        // the second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertNull(activity.imvnMelriZo.getDrawable());
        assertNotNull(activity.imvnGooglePlay.getDrawable());

        activity.imvnMelriZo.performClick();
        // getNextStartedActivity removes the intent it returns, so the next call sees only later
        // starts.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https", intent.getData().getScheme());
        activity.imvnFacebook.performClick();
        // The second link uses the fb scheme, so it is meant for an app that handles that scheme
        // rather than a browser.
        assertEquals("fb", shadowOf(activity).getNextStartedActivity().getData().getScheme());
    }

    @Test
    public void menuSharesTheAppAndReports() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        shadowOf(activity).clickMenuItem(R.id.itmShare);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, intent.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT.
        Intent intShare = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, intShare.getAction());
        assertEquals("Hanzi Converter", intShare.getStringExtra(Intent.EXTRA_SUBJECT));

        shadowOf(activity).clickMenuItem(R.id.itmReport);
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
