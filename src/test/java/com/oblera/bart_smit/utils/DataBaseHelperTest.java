/*
 * Checks how DataBaseHelper sets up bs_magazines.db. A first run copies the asset database, and an
 * installed copy is then handled by its version. install writes the asset in place, adds one wish
 * list with one product, deletes magazine 6, marks every cookie found and then sets the version.
 * At version 3, the helper must keep magazines and lists from version 2 but renew the cookies.
 * From version 1 it must renew magazines and cookies and drop the lists, and version 3 must be
 * left alone. A failing upgrade must leave the old file for the next start, and cookie lookups are
 * checked by id, by status and by cursor closing.
 */
package com.oblera.bart_smit.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;

import com.oblera.bart_smit.TestSupport;
import com.oblera.bart_smit.classes.Cookie;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataBaseHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestSupport.resetApp();
    }

    @Test
    public void firstRunCopiesTheAssetDatabase() {
        DataBaseHelper helper = DataBaseHelper.getDataBaseHelper();

        // The first getDataBaseHelper call creates the file. The asset holds 77 spreads, 2
        // magazine entries for spread 0, and version 3.
        assertTrue(context.getDatabasePath("bs_magazines.db").exists());
        assertEquals(77, helper.getAllSpreads().size());
        assertEquals(2, helper.getMagazineBySpreadId(0).size());
        assertEquals(3, helper.getReadableDatabase().getVersion());
    }

    private SQLiteDatabase open() {
        return SQLiteDatabase.openDatabase(context.getDatabasePath("bs_magazines.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
    }

    /**
     * An installed copy of the asset at the given version, with a wish list, one product fewer
     * and every cookie found.
     */
    private void install(int version) throws Exception {
        File file = context.getDatabasePath("bs_magazines.db");
        file.getParentFile().mkdirs();
        // Bytes are copied in 4 KB chunks until read returns nothing more, giving an exact copy of
        // the asset.
        try (InputStream in = context.getAssets().open("bs_magazines.db"); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; )
                out.write(buffer, 0, n);
        }
        SQLiteDatabase db = open();
        db.execSQL("INSERT INTO wishlist_names (name, color) VALUES ('Sinterklaas', 2)");
        db.execSQL("INSERT INTO wishlist_products (whishlistname_id, product_id) VALUES (1, 1)");
        // Removing magazine 6 leaves 5 rows, so a later count of 6 shows the magazines were
        // reloaded from the asset, and 5 shows they were kept.
        db.execSQL("DELETE FROM magazines WHERE _id = 6");
        // With every cookie marked found, getSelectedCookiesCount reads 5 if the cookies were kept
        // and 0 if they were replaced.
        db.execSQL("UPDATE cookies SET is_detected = 1");
        // This writes SQLite's user_version, which the helper compares with its own version 3.
        db.setVersion(version);
        db.close();
    }

    private int count(String table) {
        return count(DataBaseHelper.getDataBaseHelper().getReadableDatabase(), table);
    }

    private static int count(SQLiteDatabase db, String table) {
        return (int) DatabaseUtils.queryNumEntries(db, table);
    }

    @Test
    public void versionTwoKeepsMagazinesAndWishListsAndGetsFreshCookies() throws Exception {
        install(2);
        DataBaseHelper helper = DataBaseHelper.getDataBaseHelper();

        assertEquals(5, count("magazines"));
        assertEquals(1, helper.getAllWishListNames().size());
        assertEquals(1, count("wishlist_products"));
        assertEquals(5, count("cookies"));
        assertEquals(0, helper.getSelectedCookiesCount());
        assertEquals(3, helper.getReadableDatabase().getVersion());
    }

    @Test
    public void olderVersionGetsTheAssetMagazinesAndCookiesAndLosesWishLists() throws Exception {
        install(1);
        DataBaseHelper helper = DataBaseHelper.getDataBaseHelper();

        assertEquals(6, count("magazines"));
        assertEquals(0, helper.getAllWishListNames().size());
        assertEquals(0, count("wishlist_products"));
        assertEquals(5, count("cookies"));
        assertEquals(0, helper.getSelectedCookiesCount());
    }

    @Test
    public void upgradeThatFailsPartwayLeavesTheOldDatabaseForTheNextStart() throws Exception {
        install(1);
        SQLiteDatabase installed = open();
        // The trigger aborts every insert into magazines, so the version 1 upgrade fails while
        // reloading them.
        installed.execSQL("CREATE TRIGGER refuse BEFORE INSERT ON magazines BEGIN SELECT RAISE(ABORT, 'full'); END");
        try {
            // The failure surfaces as an Error from getDataBaseHelper, which the catch below
            // expects.
            DataBaseHelper.getDataBaseHelper();
            fail();
        } catch (Error expected) {
        }
        // The installed file still has version 1, its 5 magazines and its list, so the failed
        // upgrade changed nothing.
        assertEquals(1, installed.getVersion());
        assertEquals(5, count(installed, "magazines"));
        assertEquals(1, count(installed, "wishlist_names"));

        // Once the trigger is dropped, the next getDataBaseHelper call, made inside count, runs
        // the upgrade again and reloads 6 magazines.
        installed.execSQL("DROP TRIGGER refuse");
        installed.close();
        assertEquals(6, count("magazines"));
    }

    @Test
    public void equalVersionIsLeftAlone() throws Exception {
        install(3);
        DataBaseHelper helper = DataBaseHelper.getDataBaseHelper();

        assertEquals(5, count("magazines"));
        assertEquals(1, helper.getAllWishListNames().size());
        assertEquals(5, helper.getSelectedCookiesCount());
    }

    @Test
    public void cookiesAreFoundByPageAndMarked() throws Exception {
        DataBaseHelper helper = DataBaseHelper.getDataBaseHelper();
        List<Cursor> cursors = new ArrayList<>();
        // Replacing the database's private cursor factory records every cursor the helper's
        // queries create, so the test can later check how many were closed.
        Field factory = SQLiteDatabase.class.getDeclaredField("mCursorFactory");
        factory.setAccessible(true);
        factory.set(helper.getReadableDatabase(), (SQLiteDatabase.CursorFactory) (db, driver, table, query) -> {
            Cursor cursor = new SQLiteCursor(driver, table, query);
            cursors.add(cursor);
            return cursor;
        });

        Cookie cookie = helper.getCookieById(3);
        assertEquals(120, cookie.getX_point());
        assertEquals(340, cookie.getY_point());
        // Ids 99 and 30 match no cookie and return null.
        assertNull(helper.getCookieById(99));
        assertNull(helper.getCookieById(30));

        helper.setCookieStatus(cookie, true);
        assertEquals(1, helper.getSelectedCookiesCount());
        helper.setCookieStatus(cookie, false);
        assertEquals(0, helper.getSelectedCookiesCount());
        // each lookup closes its cursor
        assertEquals(5, cursors.stream().filter(Cursor::isClosed).count());
    }
}
