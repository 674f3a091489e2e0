/*
 * Checks the network helpers. ByteArrayRequest must pass the raw response body to its listener.
 * NetworkListener must hand results to the main thread while its activity lives, drop them once
 * the activity reference is cleared, and call straight through on the caller's thread when built
 * with no activity. A NetworkImageViewListener made without a view must pass null as the view.
 * Requests go to the address in the bs.image.server system property, whose port
 * TestSupport.resetApp serves with PageImageServer.
 */
package com.oblera.bart_smit.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.widget.ImageView;

import com.android.volley.toolbox.Volley;
import com.oblera.bart_smit.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.resetApp();
    }

    @Test
    public void byteArrayRequestHandsTheBodyToItsListener() throws Exception {
        AtomicReference<byte[]> body = new AtomicReference<>();
        // This uses its own Volley queue rather than the app's BSApi queue, and passes null as the
        // error listener.
        Volley.newRequestQueue(RuntimeEnvironment.getApplication()).add(new ByteArrayRequest(
                System.getProperty("bs.image.server") + "/products/p1-at200.jpg",
                (data, cache) -> body.set(data), null));

        TestSupport.waitFor(() -> body.get() != null);
        Bitmap image = BitmapFactory.decodeByteArray(body.get(), 0, body.get().length);
        // The server sizes its JPEG by Utils.getSizeOfImage for the "at200" part of the path, so
        // decoding must give 174 by 228 pixels.
        assertEquals(174, image.getWidth());
        assertEquals(228, image.getHeight());
    }

    /**
     * Records the thread and the value it was given.
     */
    private static class Recorder extends NetworkListener<String> {
        /**
         * Both fields are written on the delivering thread and read by the test after a join or a
         * looper idle.
         */
        String value;
        Thread thread;

        Recorder(Activity activity) {
            super(activity);
        }

        @Override
        public void onSuccess(String responseObject) {
            value = responseObject;
            thread = Thread.currentThread();
        }

        @Override
        public void onFailure(String responseObject, String errorMessage) {
            value = errorMessage;
            thread = Thread.currentThread();
        }
    }

    /**
     * Runs the runnable on a new thread and waits for that thread to end, so any direct call has
     * finished by the time this returns.
     */
    private static void onOtherThread(Runnable runnable) throws InterruptedException {
        Thread thread = new Thread(runnable);
        thread.start();
        thread.join();
    }

    @Test
    public void listenerDeliversOnTheActivityThreadOrDirectlyOrNotAtAll() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Recorder withActivity = new Recorder(activity);
        // Delivered from a background thread, the result reaches onSuccess only after the main
        // looper runs, and on that looper's thread.
        onOtherThread(() -> withActivity.deliverSuccessResult("page"));
        TestSupport.waitFor(() -> withActivity.value != null);
        assertEquals("page", withActivity.value);
        assertSame(Looper.getMainLooper().getThread(), withActivity.thread);

        Recorder gone = new Recorder(activity);
        // Clearing mActivity empties the activity reference. The delivery is then dropped, and the
        // idle shows no posted call is left to set the value.
        gone.mActivity.clear();
        onOtherThread(() -> gone.deliverErrorResult(null, "error"));
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertNull(gone.value);

        // With a null activity, the listener calls onFailure at once on the calling thread, so no
        // looper idle is needed.
        Recorder direct = new Recorder(null);
        Thread[] caller = new Thread[1];
        onOtherThread(() -> {
            caller[0] = Thread.currentThread();
            direct.deliverErrorResult(null, "error");
        });
        assertEquals("error", direct.value);
        assertSame(caller[0], direct.thread);

        // built without a view, the image listener hands on a null view
        String[] delivered = new String[2];
        NetworkImageViewListener<String> withoutView = new NetworkImageViewListener<String>(null) {
            @Override
            public void onSuccess(String responseObject, ImageView imageView) {
                delivered[0] = responseObject + imageView;
            }

            @Override
            public void onFailure(String responseObject, String errorMessage, ImageView imageView) {
                delivered[1] = errorMessage + imageView;
            }
        };
        withoutView.onSuccess("page");
        withoutView.onFailure(null, "error");
        // "pagenull" and "errornull" show that the view argument was null.
        assertEquals("pagenull", delivered[0]);
        assertEquals("errornull", delivered[1]);
    }
}
