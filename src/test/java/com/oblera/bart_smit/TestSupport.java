package com.oblera.bart_smit;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.RequestQueue;
import com.oblera.bart_smit.network.BSApi;
import com.oblera.bart_smit.utils.BSPreferences;
import com.oblera.bart_smit.utils.DataBaseHelper;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import imageserver.PageImageServer;

/**
 * Each test gets a new data dir while the app's singletons live on in the JVM: reset them, and run
 * the page-image stand-in once, on the port that the surefire setting names.
 */
public final class TestSupport {

    private static boolean imageServerStarted;

    private TestSupport() {
    }

    public static void resetApp() throws Exception {
        // The old instance is taken before the field is nulled, so its worker can still be
        // stopped.
        BSApi bsApi = (BSApi) clear(BSApi.class, "bsApi");
        if (bsApi != null) {
            // nothing of the last test may reach this one's database
            bsApi.quit();
            bsApi.join();
            Field queue = BSApi.class.getDeclaredField("requestQueue");
            queue.setAccessible(true);
            ((RequestQueue) queue.get(bsApi)).cancelAll(request -> true);
            // Threads of a nested ImageSaveThread class are awaited so that none still writes when
            // the database below is dropped.
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if (thread.getClass().getName().endsWith("$ImageSaveThread"))
                    thread.join();
            }
        }
        clear(DataBaseHelper.class, "dataBaseHelper");
        clear(BSPreferences.class, "bsPreferences");
        // The server binds a fixed port for the whole JVM, so a second start would fail to bind.
        synchronized (TestSupport.class) {
            if (!imageServerStarted) {
                PageImageServer.start(Integer.parseInt(System.getProperty("bs.image.server").replaceAll(".*:", "")));
                imageServerStarted = true;
            }
        }
    }

    /**
     * Only for static fields, since the value is read with a null instance. The previous value is
     * returned.
     */
    private static Object clear(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        Object old = field.get(null);
        field.set(null, null);
        return old;
    }

    /**
     * Runs the main looper until the condition holds, while background threads and the image
     * server do their work.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Gives up after 15 s so that a stalled condition fails the test instead of hanging it.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
            Thread.sleep(20);
            // Runs posted main-thread callbacks, because results from background threads arrive
            // there.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
