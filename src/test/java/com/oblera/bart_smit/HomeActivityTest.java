/*
 * Checks the app's start path under Robolectric. The package's launch intent must name
 * HomeActivity, and the built activity must show a BSDialog whose begin button closes it and
 * starts CadeauboekPepernootActivity. A later click on the speelgoedboek text must show a new
 * BSDialog that its close button dismisses. setUp resets the app's static singletons through
 * TestSupport.resetApp, so state from earlier tests in the same JVM does not carry over.
 */
package com.oblera.bart_smit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.oblera.bart_smit.activities.CadeauboekPepernootActivity;
import com.oblera.bart_smit.activities.HomeActivity;
import com.oblera.bart_smit.custom.BSDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.resetApp();
    }

    @Test
    public void launcherShowsIntroDialogWhoseBeginOpensTheCatalogue() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(HomeActivity.class.getName(), launch.getComponent().getClassName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();

        // The dialog is waited for instead of read at once. waitFor idles the main looper until
        // the latest dialog is a BSDialog, and throws AssertionError after 15 seconds.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof BSDialog);
        BSDialog intro = (BSDialog) ShadowDialog.getLatestDialog();
        assertTrue(intro.isShowing());
        intro.findViewById(R.id.begin_bs_dialog).performClick();
        assertFalse(intro.isShowing());
        // The shadow records started intents instead of launching them, so this returns the one
        // the begin click queued.
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(CadeauboekPepernootActivity.class.getName(), started.getComponent().getClassName());

        home.findViewById(R.id.speelgoedboek_TextView_HomeActivity).performClick();
        BSDialog again = (BSDialog) ShadowDialog.getLatestDialog();
        // assertNotSame proves the second click builds a fresh dialog and does not reshow the
        // dismissed intro.
        assertNotSame(intro, again);
        assertTrue(again.isShowing());
        again.findViewById(R.id.closeButton_bs_dialog).performClick();
        assertFalse(again.isShowing());
    }
}
