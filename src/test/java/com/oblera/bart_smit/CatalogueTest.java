/*
 * Tests the catalogue activity against the app's database and image host. The tests cover spreads
 * that are fetched, joined, saved and reused; a zoom that swaps in a bigger image once; the saved
 * last page; the once-only how-it-works dialog; the product grid; fetches that fail; the bottom
 * menu; and the contents list. Each test begins with TestSupport.resetApp, and start() builds a
 * fresh activity, so a second start() in the same test sees the database and preferences the first
 * one left behind. The helpers read spread rows by SQL and find pager pages by the width of their
 * image.
 */
package com.oblera.bart_smit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.oblera.bart_smit.activities.CadeauboekPepernootActivity;
import com.oblera.bart_smit.custom.BSDialogHoeWork;
import com.oblera.bart_smit.custom.HackyViewPager;
import com.oblera.bart_smit.network.BSApi;
import com.oblera.bart_smit.network.NetworkListener;
import com.oblera.bart_smit.utils.BSPreferences;
import com.oblera.bart_smit.utils.DataBaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {

    /**
     * Replaced by each start(); the helpers always read views from the latest activity.
     */
    private CadeauboekPepernootActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetApp();
    }

    private void start() {
        // setup() takes the activity through create, start, resume and visible, so its views and
        // its first dialog exist when start() returns.
        activity = Robolectric.buildActivity(CadeauboekPepernootActivity.class).setup().get();
    }

    private HackyViewPager pager() {
        return (HackyViewPager) activity.findViewById(R.id.viewPager_codeubookActivity);
    }

    private GridView grid() {
        return (GridView) activity.findViewById(R.id.gridview_codeubookActivity);
    }

    /**
     * The page of the pager that shows an image of this width, or null.
     */
    private ImageView page(int width) {
        // Only the children the pager has built are searched, so a page far from the current one
        // is not found. Matching by intrinsic width tells apart the 524-wide single page, the
        // 1048-wide joined spread and the 698-wide bigger image.
        for (int i = 0; i < pager().getChildCount(); i++) {
            ImageView page = (ImageView) pager().getChildAt(i);
            if (page.getDrawable() != null && page.getDrawable().getIntrinsicWidth() == width)
                return page;
        }
        return null;
    }

    private static String localPath(int spreadId) {
        // A parameterised query for one spread. It returns null while local_path is NULL, which
        // the waits rely on, and the cursor is closed before returning.
        Cursor cursor = DataBaseHelper.getDataBaseHelper().getReadableDatabase()
                .rawQuery("SELECT local_path FROM spread WHERE _id = ?", new String[]{String.valueOf(spreadId)});
        cursor.moveToFirst();
        String path = cursor.getString(0);
        cursor.close();
        return path;
    }

    private static int savedWidth(int spreadId) {
        // Decodes the saved file, so the check is on what was written to disk and not on what is
        // on screen.
        return BitmapFactory.decodeFile(localPath(spreadId)).getWidth();
    }

    private static void sql(String sql) {
        DataBaseHelper.getDataBaseHelper().getWritableDatabase().execSQL(sql);
    }

    private static void idleFor(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        TestSupport.waitFor(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void spreadsAreFetchedJoinedSavedAndReusedFromTheirFile() throws Exception {
        start();
        // Waits until both of the first spreads have a stored path.
        TestSupport.waitFor(() -> localPath(1) != null && localPath(2) != null);
        // The file is named by spread id inside the app's files directory.
        assertEquals(activity.getFilesDir() + "/2", localPath(2));
        // Spread 1 is saved as one 524×686 page, and spread 2 as a joined spread twice that width,
        // 2 × 524 = 1048.
        assertEquals(524, savedWidth(1));
        assertEquals(686, BitmapFactory.decodeFile(localPath(1)).getHeight());
        assertEquals(1048, savedWidth(2));
        TestSupport.waitFor(() -> page(1048) != null && page(524) != null);

        // a fetch from now on fails and clears the stored path
        sql("UPDATE spread SET left_image = '/gone?', right_image = '/gone?' WHERE _id < 3");
        // After the links are broken, the restarted activity still shows the 1048-wide page, and
        // 500 ms later spread 2 still has its path. This shows the page came from the saved file
        // and no fetch was made.
        start();
        assertNotNull(page(1048));
        idleFor(500);
        assertEquals(activity.getFilesDir() + "/2", localPath(2));

        // A saved last page of 76 opens the pager on item 76, which shows spread 77, so that
        // spread is fetched and saved at single-page width.
        BSPreferences.getBsPreferences().setLastOpenedPageOfPagerViewer(76);
        start();
        TestSupport.waitFor(() -> localPath(77) != null);
        assertEquals(524, savedWidth(77));
    }

    /**
     * Two fingers on the middle of the page, in the activity's window, move apart sideways from
     * one span to another in steps of 20 px; the scale detector measures from the first span past
     * its slop, 220 px from 180.
     */
    private void pinchSideways(View page, int fromSpan, int toSpan) {
        int[] location = new int[2];
        page.getLocationInWindow(location);
        // The centre of the page in window coordinates, because the events are dispatched to the
        // activity's window.
        float x = location[0] + page.getWidth() / 2f, y = location[1] + page.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        touch(time, MotionEvent.ACTION_DOWN, x, y, fromSpan, 1);
        // The pointer index 1 is packed into the action bits, so this is the second finger going
        // down.
        touch(time, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y, fromSpan, 2);
        // For 180 to 330 the moves are sent at spans 200, 220, …, 320; 340 is past the end, so 330
        // is reached only by the lift events.
        for (int span = fromSpan + 20; span <= toSpan; span += 20)
            touch(time, MotionEvent.ACTION_MOVE, x, y, span, 2);
        touch(time, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y, toSpan, 2);
        touch(time, MotionEvent.ACTION_UP, x, y, toSpan, 1);
    }

    private void touch(long downTime, int action, float x, float y, int span, int fingers) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[fingers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[fingers];
        for (int i = 0; i < fingers; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            // Finger 0 sits half the span to the left of the centre and finger 1 half to the
            // right, so their distance equals the span: 180 gives ±90 px.
            coords[i].x = x + (i == 0 ? -span : span) / 2f;
            coords[i].y = y;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // The arguments are meta state 0, button state 0, x and y precision 1, device 0, edge
        // flags 0, a touchscreen source and flags 0.
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, fingers,
                properties, coords, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
        activity.dispatchTouchEvent(event);
        // The event goes back to the pool once it has been dispatched.
        event.recycle();
    }

    private static float shownWidth(ImageView page) {
        float[] values = new float[9];
        page.getImageMatrix().getValues(values);
        // The width on screen is the image matrix's x scale times the intrinsic width; for
        // example, a scale of 1.5 on 524 gives 786.
        return values[Matrix.MSCALE_X] * page.getDrawable().getIntrinsicWidth();
    }

    @Test
    public void zoomToTheMediumScaleAsksOnceForTheBiggerImage() throws Exception {
        start();
        // The how-it-works dialog is dismissed and the bottom menu closed before the page is
        // looked up.
        ShadowDialog.getLatestDialog().findViewById(R.id.begin_button_bs_dialog_hoework).performClick();
        activity.findViewById(R.id.closeButton_codeubookActivity).performClick();
        TestSupport.waitFor(() -> page(524) != null);
        ImageView page = page(524);

        pinchSideways(page, 180, 330);
        idleFor(300);
        // The first pinch alone does not replace the 524-wide image.
        assertEquals(524, page.getDrawable().getIntrinsicWidth());
        float widthAtFirstPinch = shownWidth(page);

        pinchSideways(page, 180, 330);
        float widthAtSecondPinch = shownWidth(page);
        // The second pinch reaches the medium scale, and the test waits until the 698-wide image
        // arrives.
        TestSupport.waitFor(() -> page.getDrawable().getIntrinsicWidth() == 698);
        // the bigger image keeps the zoom that asked for it, no more than the pinch had reached
        assertTrue(shownWidth(page) > widthAtFirstPinch);
        // The 2 px margin allows for rounding when the scale is moved over to the new image.
        assertTrue(shownWidth(page) <= widthAtSecondPinch + 2);
        Object big = page.getDrawable();
        // A smaller pinch after the swap keeps the very same drawable, so the bigger image is
        // asked for only once.
        pinchSideways(page, 180, 260);
        idleFor(500);
        assertSame(big, page.getDrawable());
    }

    @Test
    public void lastPageReopensAndIsSavedOnEveryPageChange() {
        BSPreferences.getBsPreferences().setLastOpenedPageOfPagerViewer(5);
        start();
        // The saved page is the pager's first item.
        assertEquals(5, pager().getCurrentItem());

        pager().setCurrentItem(7);
        // setCurrentItem saves the page at once, with no looper idle needed.
        assertEquals(7, BSPreferences.getBsPreferences().getLastOpenedPageOfPagerViewer());
    }

    @Test
    public void howItWorksShowsOnlyTheFirstTime() {
        start();
        // The first start shows the dialog.
        BSDialogHoeWork howItWorks = (BSDialogHoeWork) ShadowDialog.getLatestDialog();
        assertTrue(howItWorks.isShowing());
        howItWorks.findViewById(R.id.begin_button_bs_dialog_hoework).performClick();
        assertFalse(howItWorks.isShowing());

        start();
        // The second start shows no new dialog, so the latest one is still the first.
        assertSame(howItWorks, ShadowDialog.getLatestDialog());
    }

    private View cell(int position) {
        // Grid children are only the visible cells, counted from the first visible position.
        return grid().getChildAt(position - grid().getFirstVisiblePosition());
    }

    private TextView text(View cell, int id) {
        return (TextView) cell.findViewById(id);
    }

    @Test
    public void gridShowsTheProductsOfTheCurrentSpread() throws Exception {
        start();
        // The first spread has two products: cell 0 has no offer and cell 1 has one.
        assertEquals(2, grid().getCount());
        View plain = cell(0);
        View offer = cell(1);
        assertEquals("Houten treinset", text(plain, R.id.name_of_product_gridView_item).getText().toString());
        assertEquals("€ 24.99", text(plain, R.id.newprice_gridView_item).getText().toString());
        // Without an offer, the old price is INVISIBLE and keeps its space in the layout.
        assertEquals(View.INVISIBLE, text(plain, R.id.oldprice_gridView_item).getVisibility());
        TextView oldPrice = text(offer, R.id.oldprice_gridView_item);
        assertEquals("€ 17.99", oldPrice.getText().toString());
        // On an offer, the old price is struck through and the new price is shown beside it.
        assertTrue((oldPrice.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("€ 12.50", text(offer, R.id.newprice_gridView_item).getText().toString());
        ImageView image = (ImageView) offer.findViewById(R.id.image_gridView_item);
        TestSupport.waitFor(() -> image.getDrawable() != null);
        assertEquals(174, image.getDrawable().getIntrinsicWidth());

        pager().setCurrentItem(1);
        // Moving to page 1 switches the grid to the three products of that spread.
        assertEquals(3, grid().getCount());
    }

    @Test
    public void gridImageThatFailsIsHidden() throws Exception {
        // Points product 1's image at a file that is missing from the server named by the
        // bs.image.server property.
        sql("UPDATE magazines SET image_link = '" + System.getProperty("bs.image.server") + "/products/none.png' WHERE _id = 1");
        start();
        View image = cell(0).findViewById(R.id.image_gridView_item);
        // A failed image is made INVISIBLE instead of being removed.
        TestSupport.waitFor(() -> image.getVisibility() == View.INVISIBLE);
    }

    @Test
    public void spreadWithAFailedHalfIsStillJoinedAndSaved() throws Exception {
        // Only the right half of spread 2 fails.
        sql("UPDATE spread SET right_image = '/gone?' WHERE _id = 2");
        start();
        TestSupport.waitFor(() -> localPath(2) != null);
        // The spread is still saved at the full joined width of 1048.
        assertEquals(1048, savedWidth(2));

        // a single page that fails is reported as a failure
        sql("UPDATE spread SET left_image = '/gone?' WHERE _id = 1");
        // A one-element array, so the anonymous listener can store its outcome for the polling
        // wait below.
        String[] result = new String[1];
        // The first spread in the list is a single page whose link now fails.
        BSApi.getInstanseBsApi().getImageBitmap(DataBaseHelper.getDataBaseHelper().getAllSpreads().get(0), new NetworkListener<Bitmap>(null) {
            @Override
            public void onSuccess(Bitmap responseObject) {
                result[0] = "success";
            }

            @Override
            public void onFailure(Bitmap responseObject, String errorMessage) {
                result[0] = "failure";
            }
        });
        TestSupport.waitFor(() -> result[0] != null);
        assertEquals("failure", result[0]);
    }

    @Test
    public void bottomMenuClosesAndOpens() {
        start();
        View bottomMenu = activity.findViewById(R.id.bottomMenu_CadeauboekPepernootActivity);
        // The page viewer's close and open buttons drive the activity's bottom menu.
        activity.findViewById(R.id.closeButton_codeubookActivity).performClick();
        assertEquals(View.GONE, bottomMenu.getVisibility());
        activity.findViewById(R.id.openButton_codeubookActivity).performClick();
        assertEquals(View.VISIBLE, bottomMenu.getVisibility());
    }

    @Test
    public void tableOfContentsRowOpensThePagerAtItsPage() {
        // A saved page of 5 differs from the row's page 6, so the final check proves that the row,
        // and not the saved page, decides where the pager opens.
        BSPreferences.getBsPreferences().setLastOpenedPageOfPagerViewer(5);
        start();
        ListView contents = (ListView) activity.findViewById(R.id.listView_listOfProductsActivity);
        activity.findViewById(R.id.inhoudsopgave_codeubookActivity).performClick();
        assertEquals(View.VISIBLE, contents.getVisibility());
        // getView builds row 2 directly, so the click does not depend on rows having been laid
        // out.
        View row = contents.getAdapter().getView(2, null, contents);
        assertEquals("VTECH BABY", ((TextView) row.findViewById(R.id.name_of_shop_list_item)).getText().toString());

        contents.performItemClick(row, 2, 2);
        // Runs the main looper so the fragment replacement, which commit() only schedules, has
        // taken place.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.GONE, contents.getVisibility());
        assertEquals(6, pager().getCurrentItem());
    }
}
