package com.oblera.bart_smit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app in its host as a device would: the manifest's launch intent, the page-image
 * stand-in, then the screen as it shows. "-Dpress=id,id,..." taps those views in turn (in the open
 * dialog first) and shows the screen after each. Not part of the test suite: see the README.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    private Activity activity;

    @Test
    public void start() throws Exception {
        TestSupport.resetApp();
        Context context = RuntimeEnvironment.getApplication();
        open(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        for (String name : System.getProperty("press", "").split(",")) {
            if (name.isEmpty())
                continue;
            int id = context.getResources().getIdentifier(name, "id", context.getPackageName());
            Dialog dialog = ShadowDialog.getLatestDialog();
            View view = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
            System.out.println("\n> press " + name);
            (view != null ? view : activity.findViewById(id)).performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null)
                open(next);
            else
                show();
        }
    }

    private void open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        activity = Robolectric.buildActivity(type, intent).setup().get();
        System.out.println("\n== " + type.getSimpleName());
        show();
    }

    private void show() throws Exception {
        long end = System.currentTimeMillis() + 3000;
        TestSupport.waitFor(() -> System.currentTimeMillis() > end);
        print(activity.getWindow().getDecorView(), "");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("-- dialog " + dialog.getClass().getSimpleName());
            print(dialog.getWindow().getDecorView(), "");
        }
    }

    private void print(View view, String indent) {
        if (!view.isShown())
            return;
        String line = null;
        if (view.getId() > 0 && (view.getId() >>> 24) == 0x7f)
            line = view.getResources().getResourceEntryName(view.getId());
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            line = (line == null ? "" : line + ": ") + "\"" + ((TextView) view).getText() + "\"";
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null)
            line = (line == null ? "" : line + ": ") + "image " + ((ImageView) view).getDrawable().getIntrinsicWidth()
                    + "x" + ((ImageView) view).getDrawable().getIntrinsicHeight();
        if (line != null)
            System.out.println(indent + line);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i), line == null ? indent : indent + "  ");
        }
    }
}
