/*
 * Drives the app under Robolectric and prints what is on screen instead of asserting. start resets
 * the app and opens the launch intent. For each step of the "press" property it finds the view,
 * types into it or clicks it, then opens any activity the click started or prints the screen
 * again. open either builds the target activity or, for an intent with no component, prints its
 * action, data and extras. show waits, reports a new toast, and prints the activity's view tree
 * and the latest dialog's view tree through print.
 */
package com.oblera.bart_smit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app in its host as a device would: the manifest's launch intent, the page-image
 * stand-in, then the screen as it shows. "-Dpress=id,id,..." taps those views in turn (in the open
 * dialogs first; a list row through its list) and shows the screen after each; "id=text" types into
 * a field. Not part of the test suite: see the README.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /**
     * The current screen: open replaces it each time it builds an activity, and later steps look
     * their views up in it.
     */
    private Activity activity;
    /**
     * How many toasts have already been reported, so show prints only a toast that appeared since
     * its last call.
     */
    private int toasts;

    @Test
    public void start() throws Exception {
        TestSupport.resetApp();
        Context context = RuntimeEnvironment.getApplication();
        open(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        // An unset property splits into one empty step, which is skipped; so is the empty step
        // left by a trailing comma.
        for (String step : System.getProperty("press", "").split(",")) {
            if (step.isEmpty())
                continue;
            // Keeps only the part before "=", so the step "naam=Daan" looks up the id "naam".
            String name = step.replaceAll("=.*", "");
            int id = context.getResources().getIdentifier(name, "id", context.getPackageName());
            View view = null;
            List<Dialog> dialogs = ShadowDialog.getShownDialogs();
            // Dialogs are searched from the newest down, so the topmost showing dialog that has
            // the id wins. The activity is searched only if no dialog has the id.
            for (int i = dialogs.size() - 1; view == null && i >= 0; i--)
                view = dialogs.get(i).isShowing() ? dialogs.get(i).findViewById(id) : null;
            view = view != null ? view : activity.findViewById(id);
            System.out.println("\n> " + step);
            View item = view;
            // Climbs to the ancestor that sits directly under an AdapterView, which is the list
            // row holding the view, or to the root when there is no list.
            while (item.getParent() instanceof View && !(item.getParent() instanceof AdapterView))
                item = (View) item.getParent();
            // A typing step only sets the text. It skips the started-activity check and the screen
            // print, so typed text first shows after the next tap.
            if (step.contains("=")) {
                ((TextView) view).setText(step.replaceAll("^[^=]*=", ""));
                continue;
            } else if (!view.hasOnClickListeners() && item.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) item.getParent();
                int position = list.getPositionForView(item);
                list.performItemClick(item, position, list.getItemIdAtPosition(position));
            } else {
                view.performClick();
            }
            // getNextStartedActivity also consumes the recorded intent, so each started activity
            // is opened only once.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null)
                open(next);
            else
                show();
        }
    }

    private void open(Intent intent) throws Exception {
        // An intent with no component, such as a mail ACTION_SENDTO, cannot be built as an
        // activity. Its content is printed and the current activity stays.
        if (intent.getComponent() == null) {
            System.out.println("\n== sent " + intent.getAction() + " " + intent.getData());
            for (String key : intent.getExtras().keySet()) {
                Object value = intent.getExtras().get(key);
                // String arrays such as EXTRA_EMAIL are joined with ", " so they print as readable
                // text.
                System.out.println(key + ": " + (value instanceof String[] ? String.join(", ", (String[]) value) : value));
            }
            show();
            return;
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, resume and visible, so its views and
        // any first dialog exist before the print.
        activity = Robolectric.buildActivity(type, intent).setup().get();
        System.out.println("\n== " + type.getSimpleName());
        show();
    }

    private void show() throws Exception {
        // Waits until three seconds of wall-clock time have passed, through whatever
        // TestSupport.waitFor does while it polls.
        long end = System.currentTimeMillis() + 3000;
        TestSupport.waitFor(() -> System.currentTimeMillis() > end);
        // A toast is printed only when there is latest text and the shown count has risen since
        // the last report.
        if (ShadowToast.getTextOfLatestToast() != null && ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("toast: \"" + ShadowToast.getTextOfLatestToast() + "\"");
        }
        print(activity.getWindow().getDecorView(), "");
        // Only the latest dialog is printed, and only while it is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("-- dialog " + dialog.getClass().getSimpleName());
            print(dialog.getWindow().getDecorView(), "");
        }
    }

    private void print(View view, String indent) {
        // Views that are not shown are skipped together with their whole subtree.
        if (!view.isShown())
            return;
        String line = null;
        // Only app resource ids are named, those whose top byte is the package byte 0x7f. For
        // example, 0x7f0a0012 >>> 24 gives 0x7f, while framework ids are left unnamed.
        if (view.getId() > 0 && (view.getId() >>> 24) == 0x7f)
            line = view.getResources().getResourceEntryName(view.getId());
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            line = (line == null ? "" : line + ": ") + "\"" + ((TextView) view).getText() + "\"";
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null)
            line = (line == null ? "" : line + ": ") + "image " + ((ImageView) view).getDrawable().getIntrinsicWidth()
                    + "x" + ((ImageView) view).getDrawable().getIntrinsicHeight();
        if (line != null)
            System.out.println(indent + line);
        // Children are indented two more spaces only under a view that printed a line, so unnamed
        // containers add no indentation.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i), line == null ? indent : indent + "  ");
        }
    }
}
