/*
 * Tests the two contest forms opened from the catalogue: the pepernoten form behind the cookie
 * button, and the wish-list form reached from the add-card dialog. Both go through
 * sendEmptyThenFilled. A send with one field empty shows an alert and starts nothing; after that
 * field is filled, a second send starts an ACTION_SENDTO mail to the contest address and closes
 * the form. Each test then checks the mail's subject and body.
 */
package com.oblera.bart_smit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.oblera.bart_smit.activities.CadeauboekPepernootActivity;
import com.oblera.bart_smit.classes.WishListName;
import com.oblera.bart_smit.custom.BSDialogCookies;
import com.oblera.bart_smit.custom.BSDialogRed;
import com.oblera.bart_smit.utils.DataBaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ContestFormsTest {

    private CadeauboekPepernootActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetApp();
        // Each test gets a fresh app state and a freshly built catalogue activity.
        activity = Robolectric.buildActivity(CadeauboekPepernootActivity.class).setup().get();
    }

    private static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    /**
     * Sends with a field left empty (the error alert, no mail), then filled in: the mail to the
     * contest address.
     */
    private Intent sendEmptyThenFilled(Dialog form, int send, int emptyField, String value) {
        // The caller has filled every field except emptyField before this first send.
        form.findViewById(send).performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("Vul alle velden in.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // No started activity means no mail was sent for the incomplete form.
        assertNull(shadowOf(activity).getNextStartedActivity());

        type(form, emptyField, value);
        form.findViewById(send).performClick();
        // This read consumes the intent, and it is the only one, since none was started before.
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertArrayEquals(new String[]{"contest@toystore.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertFalse(form.isShowing());
        return mail;
    }

    @Test
    public void pepernotenFormSendsWhatWasTyped() {
        // The cookie button opens BSDialogCookies through showBSDialogCookies.
        activity.findViewById(R.id.right_pepernoten_animation_CadeauboekPepernootActivity).performClick();
        BSDialogCookies form = (BSDialogCookies) ShadowDialog.getLatestDialog();
        type(form, R.id.name_bs_dialog_cookies, "Sanne");
        type(form, R.id.age_bs_dialog_cookies, "7");

        // The cookies-found field is left empty for the first send and then set to "4".
        Intent mail = sendEmptyThenFilled(form, R.id.versturen_bs_dialog_cookies, R.id.cookies_found_bs_dialog_cookies, "4");
        assertEquals("Pepernotenactie", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
        assertTrue(body.contains("Naam: Sanne"));
        assertTrue(body.contains("pepernoten: 4"));
    }

    @Test
    public void wishListFormSendsTheListWithWhatWasTyped() {
        DataBaseHelper db = DataBaseHelper.getDataBaseHelper();
        // A new WishListName has id -1, so the list is stored and then read back to get its
        // database id.
        db.addWishListNameToDB(new WishListName("Sinterklaas", 1));
        WishListName wishList = db.getAllWishListNames().get(0);
        // The first product of spreads 1 and 2 is added to the list.
        db.setWishListNameAndProductToDB(wishList, db.getMagazineBySpreadId(1).get(0));
        db.setWishListNameAndProductToDB(wishList, db.getMagazineBySpreadId(2).get(0));
        activity.showBSAddCardDialog(wishList, false);
        // The bottom-right text of the add-card dialog opens the red form.
        ShadowDialog.getLatestDialog().findViewById(R.id.bottom_right_text_bs_dialog_addcard).performClick();
        BSDialogRed form = (BSDialogRed) ShadowDialog.getLatestDialog();
        type(form, R.id.naam_bs_dialog_red, "Daan");

        // The age field is left empty for the first send and then set to "9".
        Intent mail = sendEmptyThenFilled(form, R.id.versturen_bs_dialog_red, R.id.leeftijd_bs_dialog_red, "9");
        assertEquals("Prijsvraag Verlanglijstje", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
        assertTrue(body.contains("Ik ben Daan en ik ben 9 jaar."));
        // The body lists each product on the wish list with its name and price.
        assertTrue(body.contains("Bouwblokken 100 stuks") && body.contains("€ 19.99"));
        assertTrue(body.contains("Puzzel 500 stukjes") && body.contains("€ 9.99"));
    }
}
