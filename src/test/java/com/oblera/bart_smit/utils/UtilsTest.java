/*
 * Checks Utils and TypefaceFactory with plain bitmaps, files and resources. combineImages places
 * two bitmaps side by side, and with one of them null it returns the other. cookieBitmap keeps the
 * page's size, and readFile and saveBitmapToImage work in the app's files dir. Each of the four
 * font getters must return a typeface, and both drawable getters must give loadable resources for
 * positions 0 to 5.
 */
package com.oblera.bart_smit.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void combineImagesPutsTwoBitmapsSideBySide() {
        Bitmap left = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        Bitmap right = Bitmap.createBitmap(80, 70, Bitmap.Config.ARGB_8888);

        Bitmap combined = Utils.combineImages(left, right);
        // The widths add and the taller height wins: 100 + 80 = 180 wide, and max(50, 70) = 70
        // high.
        assertEquals(180, combined.getWidth());
        assertEquals(70, combined.getHeight());
        assertSame(right, Utils.combineImages(null, right));
        assertSame(left, Utils.combineImages(left, null));
    }

    @Test
    public void cookieBitmapKeepsThePageSize() {
        Bitmap page = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        Bitmap cookie = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);

        // Even with the 50 by 50 cookie placed at 280, 390, close to the page's corner, the result
        // keeps the page's 300 by 400 size.
        Bitmap result = Utils.cookieBitmap(page, cookie, 280, 390);
        assertEquals(300, result.getWidth());
        assertEquals(400, result.getHeight());
    }

    @Test
    public void readFileAndSaveBitmapWorkInTheFilesDir() throws Exception {
        File file = new File(context.getFilesDir(), "data.bin");
        // The bytes include 0 and -1, so readFile must return raw bytes unchanged.
        byte[] data = {1, 2, 3, 0, -1};
        Files.write(file.toPath(), data);
        assertArrayEquals(data, Utils.readFile(file));

        // Saving under the name "saved" must write a file of that name with some content in the
        // files dir.
        assertTrue(Utils.saveBitmapToImage(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888), "saved"));
        assertTrue(new File(context.getFilesDir(), "saved").length() > 0);
    }

    @Test
    public void everyFontGetterLoadsItsFont() {
        TypefaceFactory factory = TypefaceFactory.getInstanseFactory();
        assertNotNull(factory.getFuturastdBoldTypeface());
        assertNotNull(factory.getHappyHellTypeface());
        assertNotNull(factory.getMyriadproBlackTypeface());
        assertNotNull(factory.getUniversltstdXblackTypeface());
    }

    @Test
    public void everyActionBarAndButtonDrawableLoads() {
        // Positions 0 to 5 are checked, and each must give both an action bar shape and a button
        // drawable.
        for (int position = 0; position < 6; position++) {
            assertNotNull(context.getDrawable(Utils.getDrawableShapeForActionBar(position)));
            StateListDrawable button = (StateListDrawable) context.getDrawable(Utils.getDrawableShapeForButtons(position));
            Drawable normal = button.getCurrent();
            // The pressed state must select a different drawable from the normal one, so every
            // button shape has its own pressed look.
            button.setState(new int[]{android.R.attr.state_pressed});
            assertNotEquals(normal, button.getCurrent());
        }
    }
}
