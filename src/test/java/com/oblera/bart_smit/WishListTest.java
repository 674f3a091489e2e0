/*
 * Drives the catalogue activity's wish-list dialogs by clicks and checks both what they show and
 * what DataBaseHelper stores. setUp resets the app singletons, builds CadeauboekPepernootActivity
 * and takes the current helper, so each test starts from a new data dir with no wish lists. Each
 * step reads the dialog the click before it opened, through ShadowDialog.getLatestDialog. The
 * tests cover the product dialog and its shop page in WebActivity, adding a product from the
 * drop-down, and opening a list from the drop-down. They also cover creating, deleting and opening
 * lists in the my-lists dialog, and deleting from and mailing a list's contents.
 */
package com.oblera.bart_smit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.oblera.bart_smit.activities.CadeauboekPepernootActivity;
import com.oblera.bart_smit.activities.WebActivity;
import com.oblera.bart_smit.classes.WishListName;
import com.oblera.bart_smit.custom.BSAddCardDialog;
import com.oblera.bart_smit.custom.BSDialogTopWishlist;
import com.oblera.bart_smit.custom.BSMyWishListDialog;
import com.oblera.bart_smit.custom.BSProdustDialog;
import com.oblera.bart_smit.utils.DataBaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WishListTest {

    /**
     * The activity is rebuilt for each test after resetApp, so its dialogs never belong to an
     * earlier test.
     */
    private CadeauboekPepernootActivity activity;
    private DataBaseHelper db;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetApp();
        activity = Robolectric.buildActivity(CadeauboekPepernootActivity.class).setup().get();
        // This is fetched after resetApp cleared the static helper, so it reads the database in
        // this test's data dir.
        db = DataBaseHelper.getDataBaseHelper();
    }

    /**
     * Stores a list with colour 2 and returns the last entry of getAllWishListNames, which assumes
     * the new list comes last. The test therefore holds the copy read back from the database, not
     * the object it built.
     */
    private WishListName addWishList(String name) {
        db.addWishListNameToDB(new WishListName(name, 2));
        return db.getAllWishListNames().get(db.getAllWishListNames().size() - 1);
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Builds a fresh row view for the position and performs the item click with the position also
     * passed as the id.
     */
    private static void click(AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /**
     * Opens the product dialog for grid position 1, which the tests below expect to be
     * "Knuffelbeer 40 cm".
     */
    private BSProdustDialog openSecondProduct() {
        // the grid's own cell: a cell of getView alone is let go while its image still loads
        GridView grid = (GridView) activity.findViewById(R.id.gridview_codeubookActivity);
        grid.performItemClick(grid.getChildAt(1), 1, grid.getItemIdAtPosition(1));
        // This returns whichever dialog opened last, so the cast fails if the click opened none or
        // another kind.
        return (BSProdustDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void productDialogShowsTheProductAndOrderOpensItsShopPage() {
        BSProdustDialog product = openSecondProduct();
        assertEquals("Knuffelbeer 40 cm", text(product, R.id.product_name_bs_produst_dialog));
        // Both prices are shown with a euro sign and two decimals, as in 17.99 and 12.50.
        assertEquals("€ 17.99", text(product, R.id.oldprice_bs_produst_dialog));
        assertEquals("€ 12.50", text(product, R.id.newprice_bs_produst_dialog));
        assertEquals("Knuffelbeer 40 cm uit het speelgoedboek.", text(product, R.id.product_desc_bs_produst_dialog));

        // The order button starts WebActivity with the product's shop link in the "weburl" extra,
        // and the link ends in the product's number.
        product.findViewById(R.id.bestel_nu_button_bs_produst_dialog).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        String link = "https://www.toystore.example/product/8711111000028";
        assertEquals(link, intent.getStringExtra("weburl"));

        // Building WebActivity from that same intent checks the receiving side: the web view must
        // load exactly that link, and the close view must finish the activity.
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals(link, shadowOf((WebView) web.findViewById(R.id.webview_fragment_web)).getLastLoadedUrl());
        web.findViewById(R.id.close_WebActivity).performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void dropDownWithAProductStoresItOnceAndClosesAllDialogs() {
        WishListName wishList = addWishList("Sinterklaas");
        // The same product is added twice. Each round shows the same toast and closes both
        // dialogs, yet the list ends with one row, so the second add stores nothing new.
        for (int pick = 0; pick < 2; pick++) {
            BSProdustDialog product = openSecondProduct();
            product.findViewById(R.id.plaats_op_button_bs_produst_dialog).performClick();
            BSDialogTopWishlist dropDown = (BSDialogTopWishlist) ShadowDialog.getLatestDialog();
            // Row 0 is the single list made above.
            click((ListView) dropDown.findViewById(R.id.listViewWishers), 0);

            assertEquals("Het product staat op je verlanglijstje", ShadowToast.getTextOfLatestToast());
            assertFalse(dropDown.isShowing());
            assertFalse(product.isShowing());
        }
        assertEquals(1, db.getProductToWishList(wishList, null).size());
        assertEquals("Knuffelbeer 40 cm", db.getProductToWishList(wishList, null).get(0).getProduct_name());
    }

    @Test
    public void dropDownWithoutAProductOpensAListOrMyWishLists() {
        // With no product open, picking row 0 of the drop-down opens that list's contents dialog,
        // titled "VERLANGLIJSTJE VAN " plus the list name in capitals.
        addWishList("Sinterklaas");
        activity.findViewById(R.id.mijn_verlanglijstjes_codeubookActivity).performClick();
        BSDialogTopWishlist dropDown = (BSDialogTopWishlist) ShadowDialog.getLatestDialog();
        click((ListView) dropDown.findViewById(R.id.listViewWishers), 0);
        Dialog contents = ShadowDialog.getLatestDialog();
        assertTrue(contents instanceof BSAddCardDialog);
        assertEquals("VERLANGLIJSTJE VAN SINTERKLAAS", text(contents, R.id.title_actionbar_bs_addcart_dialog));

        activity.findViewById(R.id.mijn_verlanglijstjes_codeubookActivity).performClick();
        dropDown = (BSDialogTopWishlist) ShadowDialog.getLatestDialog();
        // Position 1 lies one past the only list, and picking it opens the my-lists dialog instead
        // of a list's contents.
        click((ListView) dropDown.findViewById(R.id.listViewWishers), 1);
        assertTrue(ShadowDialog.getLatestDialog() instanceof BSMyWishListDialog);
    }

    @Test
    public void myWishListsCreateUpToFiveDeleteAndOpenOne() {
        // Called directly, this reaches the my-lists dialog without going through the drop-down.
        activity.showBsMyWishListDialog();
        BSMyWishListDialog myLists = (BSMyWishListDialog) ShadowDialog.getLatestDialog();
        View add = myLists.findViewById(R.id.addbutton_bs_mywishlist_dialog);
        View entry = myLists.findViewById(R.id.linearLayout_enterwish_bs_mywishlist_dialog);
        View done = myLists.findViewById(R.id.maak_verlanglijstje_bs_mywishlist_dialog);

        add.performClick();
        assertEquals(View.VISIBLE, entry.getVisibility());
        // Done with the entry still empty hides the entry area and creates no list, so a blank
        // name is not saved.
        done.performClick();
        assertEquals(View.GONE, entry.getVisibility());
        assertEquals(0, db.getAllWishListNames().size());

        // Five lists named "Lijst 0" to "Lijst 4" are made with the blue circle chosen. After the
        // fifth, the add view is no longer clickable, so five is the most the dialog allows.
        for (int i = 0; i < 5; i++) {
            add.performClick();
            ((EditText) myLists.findViewById(R.id.name_bs_mywishlist_dialog)).setText("Lijst " + i);
            myLists.findViewById(R.id.blue_circle_bs_mywishlist_dialog).performClick();
            done.performClick();
        }
        assertEquals(5, db.getAllWishListNames().size());
        // Choosing the blue circle stores colour 3.
        assertEquals(3, db.getAllWishListNames().get(4).getColor());
        assertFalse(add.isClickable());

        ListView list = (ListView) myLists.findViewById(R.id.listview_bs_mywishlist_dialog);
        // Deleting row 0 removes "Lijst 0" and moves "Lijst 1" to the front. It also makes add
        // clickable again, since the count drops back to four.
        list.getAdapter().getView(0, null, list).findViewById(R.id.delete_list_item_mywishlist).performClick();
        assertEquals(4, db.getAllWishListNames().size());
        assertEquals("Lijst 1", db.getAllWishListNames().get(0).getName());
        assertTrue(add.isClickable());

        // Clicking a row's name closes the my-lists dialog and opens that list's contents. Closing
        // the contents brings the my-lists dialog back as the latest showing dialog.
        list.getAdapter().getView(0, null, list).findViewById(R.id.name_list_item_mywishlist).performClick();
        assertFalse(myLists.isShowing());
        BSAddCardDialog contents = (BSAddCardDialog) ShadowDialog.getLatestDialog();
        assertEquals("VERLANGLIJSTJE VAN LIJST 1", text(contents, R.id.title_actionbar_bs_addcart_dialog));
        contents.findViewById(R.id.close_bs_red_dialog).performClick();
        assertFalse(contents.isShowing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof BSMyWishListDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void contentsDeleteAProductAndSendTheList() {
        // Three products go on the list: the first product of spreads 0 and 1, then the second
        // product of spread 0.
        WishListName wishList = addWishList("Sinterklaas");
        for (int page = 0; page < 2; page++)
            db.setWishListNameAndProductToDB(wishList, db.getMagazineBySpreadId(page).get(0));
        db.setWishListNameAndProductToDB(wishList, db.getMagazineBySpreadId(0).get(1));
        activity.showBSAddCardDialog(wishList, false);
        // Idling the main looper makes sure pending main-thread work has run before the grid is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        BSAddCardDialog contents = (BSAddCardDialog) ShadowDialog.getLatestDialog();
        GridView grid = (GridView) contents.findViewById(R.id.gridview_bs_addcart_dialog);
        assertEquals(3, grid.getCount());

        // Each cell carries a visible delete view. Deleting cell 0 removes that product from both
        // the grid and the database, leaving 2.
        View delete = grid.getChildAt(0).findViewById(R.id.delete_gridView_item);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        assertEquals(2, grid.getCount());
        assertEquals(2, db.getProductToWishList(wishList, null).size());

        // Sending starts an ACTION_SENDTO intent whose subject begins with "Mijn Verlanglijstje".
        // Its body holds the list name and each remaining product's name and prices, but not the
        // deleted "Houten treinset". Sending also closes the dialog.
        contents.findViewById(R.id.versturen_bs_addcart_dialog).performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("Mijn Verlanglijstje"));
        String body = mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
        assertTrue(body.contains("Sinterklaas"));
        assertFalse(body.contains("Houten treinset"));
        assertTrue(body.contains("Knuffelbeer 40 cm") && body.contains("€ 17.99") && body.contains("€ 12.50"));
        assertTrue(body.contains("Bouwblokken 100 stuks") && body.contains("€ 19.99"));
        assertFalse(contents.isShowing());
    }
}
