/*
 * Stores a few app flags and a page index in one private SharedPreferences file, reached through a
 * lazily built shared instance. Each setter opens an editor and commits it synchronously, so the
 * value is on disk when the call returns. Each getter reads with a default, false or 0, for a key
 * that was never written.
 */
package com.oblera.bart_smit.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.oblera.bart_smit.ObleRaApplication;

public class BSPreferences {

	private static final String PREFERENCES_NAME = "bs_preferences";
	private static final String IS_FIRST_SHOP_DIALOG_OPEN = "is_first_shop_dialog_open";
	private static final String SEND_COOKIES_WAS_FOUND_EMAIL = "is_send_cookies_was_found_email";
	private static final String LAST_OPEN_PAGE_OF_PAGEVIEWER = "last_open_page_of_pageviewer";

	private static BSPreferences bsPreferences;
	private SharedPreferences sharedPreferences;

	/**
	 * The file name is fixed, so every instance, including one built directly through this public
	 * constructor, reads and writes the same stored values.
	 */
	public BSPreferences() {
		sharedPreferences = ObleRaApplication.getContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	public static BSPreferences getBsPreferences() {
		if(bsPreferences == null) {
			bsPreferences = new BSPreferences();
		}
		return bsPreferences;
	}

	public void setIsFirstShopDialogOpen(boolean isOpen) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(IS_FIRST_SHOP_DIALOG_OPEN, isOpen);
		editor.commit();
	}

	public boolean getIsFirstShopDialogOpen() {
		return sharedPreferences.getBoolean(IS_FIRST_SHOP_DIALOG_OPEN, false);
	}

	public void setLastOpenedPageOfPagerViewer(int pageNumber) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(LAST_OPEN_PAGE_OF_PAGEVIEWER, pageNumber);
		editor.commit();
	}

	public int getLastOpenedPageOfPagerViewer() {
		return sharedPreferences.getInt(LAST_OPEN_PAGE_OF_PAGEVIEWER, 0);
	}

	/**
	 * Returns false until this key has been written to the file.
	 */
	public boolean getIsSendEmailCookiesWasFound() {
		return sharedPreferences.getBoolean(SEND_COOKIES_WAS_FOUND_EMAIL, false);
	}
}
