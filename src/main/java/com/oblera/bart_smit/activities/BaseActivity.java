/*
 * Keeps a list of the dialogs this activity has shown so they can be dismissed together. Each show
 * method builds one dialog and hands it to showOwnedDialog, which first drops recorded dialogs
 * that are no longer showing, then makes this activity the owner, records the new dialog and shows
 * it. closeAllDialogs dismisses whatever is still showing and empties the list. Subclasses call
 * the show methods from their click handlers and handler messages.
 */
package com.oblera.bart_smit.activities;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;

import com.oblera.bart_smit.R;
import com.oblera.bart_smit.classes.Magazine;
import com.oblera.bart_smit.classes.WishListName;
import com.oblera.bart_smit.custom.BSAddCardDialog;
import com.oblera.bart_smit.custom.BSDialogCookies;
import com.oblera.bart_smit.custom.BSDialogHoeWork;
import com.oblera.bart_smit.custom.BSDialogRed;
import com.oblera.bart_smit.custom.BSDialogTopWishlist;
import com.oblera.bart_smit.custom.BSMyWishListDialog;
import com.oblera.bart_smit.custom.BSProdustDialog;
import com.oblera.bart_smit.interfaces.ShouldStartAcvitityListner;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the app's dialogs with this activity as their owner, and closes them all at once.
 */
public class BaseActivity extends FragmentActivity {

    /**
     * Dialogs shown through showOwnedDialog; one dismissed elsewhere stays here until the next
     * show prunes it or closeAllDialogs clears it.
     */
    private final List<Dialog> dialogs = new ArrayList<>();

    protected void showOwnedDialog(Dialog dialog) {
        // Walks backwards so that removing index i does not shift entries still to be checked:
        // with three dialogs and only the middle one hidden, index 1 is removed and index 0 comes
        // next, unmoved.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (!dialogs.get(i).isShowing())
                dialogs.remove(i);
        }
        // The owner is set before show, and the dialog is recorded before it shows.
        dialog.setOwnerActivity(this);
        dialogs.add(dialog);
        dialog.show();
    }

    public void closeAllDialogs() {
        // Only dialogs still showing are dismissed.
        for (Dialog dialog : dialogs) {
            if (dialog.isShowing())
                dialog.dismiss();
        }
        // The list is cleared after the loop, because removing entries inside the for-each would
        // throw ConcurrentModificationException.
        dialogs.clear();
    }

    public void showBsMyWishListDialog() {
        showOwnedDialog(new BSMyWishListDialog(this));
    }

    public void showBSAddCardDialog(WishListName wishListName, boolean isBackAllow) {
        showOwnedDialog(new BSAddCardDialog(this, R.style.PopupTheme, wishListName, isBackAllow));
    }

    public void showBsDialogTopWishlist(Magazine magazine) {
        showOwnedDialog(new BSDialogTopWishlist(this, R.style.PopupTheme, magazine));
    }

    public void showBsDialogTopWishlist() {
        showOwnedDialog(new BSDialogTopWishlist(this, R.style.PopupTheme));
    }

    public void showBsDialogHoeWork() {
        showOwnedDialog(new BSDialogHoeWork(this));
    }

    public void showBSProdustDialog(Magazine magazine, ShouldStartAcvitityListner shouldStartAcvitityListner) {
        BSProdustDialog dialog = new BSProdustDialog(this, R.style.PopupTheme, magazine);
        // The listener is set before the dialog is shown, so it is already in place while the
        // dialog is visible.
        dialog.setShouldStartAcvitityListner(shouldStartAcvitityListner);
        showOwnedDialog(dialog);
    }

    public void showBSDialogCookies() {
        showOwnedDialog(new BSDialogCookies(this));
    }

    public void showBSDialogRed(WishListName wishListName) {
        showOwnedDialog(new BSDialogRed(this, wishListName));
    }
}
