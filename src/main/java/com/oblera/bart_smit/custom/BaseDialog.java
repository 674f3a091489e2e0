package com.oblera.bart_smit.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Common base of the app's dialogs.
 */
public class BaseDialog extends Dialog
{

	public BaseDialog(Context context)
	{
		super(context);
	}

	public BaseDialog(Context context, int theme)
	{
		super(context, theme);
	}

	protected BaseDialog(Context context, boolean cancelable, OnCancelListener cancelListener)
	{
		super(context, cancelable, cancelListener);
	}

	/**
	 * Hides the soft keyboard of the field that has the focus in this dialog.
	 */
	public void hideKeyboard(Context context)
	{
		// Only a focused view holds the window token the keyboard belongs to. With no focus,
		// nothing is hidden.
		View focus = getCurrentFocus();
		if (focus != null)
		{
			// The context passed in is used only to reach the input method service, not this
			// dialog's own.
			InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}
}
