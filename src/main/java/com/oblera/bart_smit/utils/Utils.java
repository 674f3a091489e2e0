/*
 * Provides static helpers for an Android app: fixed pixel dimensions for named image sizes,
 * index-based lookups into lists of colors and drawable resources, bitmap composition, reading a
 * whole file into memory, and saving a bitmap as a JPEG. The size map is filled by a static
 * initializer that Java runs when the class loads, so getSizeOfImage can use it without any setup
 * call. The color and drawable getters take a position into lists of six entries each, so valid
 * positions are 0 to 5 and any other position throws IndexOutOfBoundsException.
 */
package com.oblera.bart_smit.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;

import com.oblera.bart_smit.ObleRaApplication;
import com.oblera.bart_smit.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Utils {
    /**
     * Keyed by each ImageSizes string name rather than by the enum constant, and filled once in
     * the static block below.
     */
    private static final Map<String, Point> sizes = new HashMap<String, Point>();

    public enum ImageSizes {
        original("original"),
        at200("at200"),
        at600("at600"),
        at800("at800"),
        at1000("at1000"),
        at1200("at1200"),
        at1600("at1600");

        private final String name;

        ImageSizes(final String name) {
            this.name = name;
        }

        /**
         * Compares against the size's string name and returns false for null instead of throwing.
         */
        public boolean equalsName(final String otherName) {
            return (otherName != null) && name.equals(otherName);
        }

        public String toString() {
            return this.name;
        }
    }

    static {
        sizes.put(ImageSizes.original.toString(), new Point(2620, 3434));
        sizes.put(ImageSizes.at200.toString(), new Point(174, 228));
        sizes.put(ImageSizes.at600.toString(), new Point(524, 686));
        sizes.put(ImageSizes.at800.toString(), new Point(698, 915));
        sizes.put(ImageSizes.at1000.toString(), new Point(873, 1144));
        sizes.put(ImageSizes.at1200.toString(), new Point(1048, 1373));
        sizes.put(ImageSizes.at1600.toString(), new Point(1397, 1831));
    }

    /**
     * Returns null if the map has no entry for the name, and a null argument throws
     * NullPointerException from toString.
     */
    public static Point getSizeOfImage(ImageSizes sizesOfScreen) {
        return sizes.get(sizesOfScreen.toString());
    }

    public static int getColor(int position) {
        return COLORS.get(position);
    }

    public static int getDrawableShapeForActionBar(int position) {
        return SHAPES_OF_ACTIONBAR.get(position);
    }

    public static int getDrawableShapeForButtons(int positon) {
        return SHAPES_OF_BUTTONS.get(positon);
    }

    /**
     * Places c on the left and s directly to its right, so the width is the sum and the height is
     * the larger of the two. For example, 100x50 and 200x80 give 300x80, with the area below the
     * shorter image left transparent. If either input is null, the other is returned unchanged,
     * and any Throwable while allocating or drawing, such as running out of memory, yields null.
     */
    public static Bitmap combineImages(Bitmap c, Bitmap s) {
        Bitmap cs;
        if (c == null) return s;
        cs = s;
        if (s == null) return c;
        else {
            try {
                int width = c.getWidth() + s.getWidth();
                int height = c.getHeight() > s.getHeight() ? c.getHeight() : s.getHeight();
                cs = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas comboImage = new Canvas(cs);
                comboImage.drawBitmap(c, 0f, 0f, null);
                comboImage.drawBitmap(s, c.getWidth(), 0f, null);
            } catch (Throwable e) {
                e.printStackTrace();
                cs = null;
            }
        }
        return cs;
    }

    /**
     * The result always has the base bitmap's size, so any part of the cookie drawn past the right
     * or bottom edge, or at negative offsets, is clipped.
     */
    public static Bitmap cookieBitmap(Bitmap bitmap, Bitmap cookie, int srart_x, int start_y) {
        Bitmap cs = null;
        cs = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas comboImage = new Canvas(cs);
        comboImage.drawBitmap(bitmap, 0f, 0f, null);
        comboImage.drawBitmap(cookie, srart_x, start_y, null);

        return cs;
    }

    /**
     * Every Throwable is swallowed, so a missing file, an undecodable file and a thrown error all
     * give null.
     */
    public static Bitmap getBitmapFromFile(String filePath) {
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeFile(filePath);
        } catch (Throwable e) {
        }

        return bitmap;
    }

    public static byte[] readFile(File file) throws IOException {
        // Open file
        RandomAccessFile f = new RandomAccessFile(file, "r");
        try {
            // Get and check length of file.
            long longlength = f.length();
            // Casting to int and comparing back detects lengths that don't fit in an int, which is
            // the limit on a Java array's length.
            int length = (int) longlength;
            if (length != longlength) {
                throw new IOException("File size >= 2 GB");
            }
            // Read file and return data.
            byte[] data = new byte[length];
            // readFully throws EOFException if the file holds fewer bytes than the length read
            // above.
            f.readFully(data);
            return data;
        } finally {
            f.close();
        }
    }

    /**
     * Read by position through getColor, and the two drawable lists below are read the same way,
     * each holding six entries.
     */
    private static final ArrayList<Integer> COLORS = new ArrayList<Integer>() {{
        add(Color.parseColor("#FFFD03"));
        add(Color.parseColor("#74FD78"));
        add(Color.parseColor("#FA1715"));
        add(Color.parseColor("#0638F8"));
        add(Color.parseColor("#8B4B03"));
        add(Color.parseColor("#000000"));
    }};

    private static final ArrayList<Integer> SHAPES_OF_ACTIONBAR = new ArrayList<Integer>() {{
        add(R.drawable.yellow_actionbar);
        add(R.drawable.green_actionbar);
        add(R.drawable.red_actionbar);
        add(R.drawable.blue_actionbar);
        add(R.drawable.brown_actionbar);
        add(R.drawable.grey_actionbar);
    }};

    private static final ArrayList<Integer> SHAPES_OF_BUTTONS = new ArrayList<Integer>() {{
        add(R.drawable.yellow_button_selector);
        add(R.drawable.red_button_selector);
        add(R.drawable.red_button_selector);
        add(R.drawable.blue_button_selector);
        add(R.drawable.brown_button_selector);
        add(R.drawable.brown_button_selector);
    }};


    /**
     * Writes into the app path directory, and exceptions are only printed, so the returned boolean
     * is the only result a caller gets.
     */
    public static boolean saveBitmapToImage(Bitmap bitmap, String fileName) {
        File image = new File(ObleRaApplication.getAppPath(), fileName);

        // The stream is closed also when compress or flush fails.
        try (FileOutputStream outStream = new FileOutputStream(image)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
            /* 100 to keep full quality of the image */

            outStream.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Checks getAppPath() + fileName with no separator, while the file was written to new
        // File(appPath, fileName); the result is true only if that concatenated path exists.
        return new File(ObleRaApplication.getAppPath() + fileName).exists();
    }


}
