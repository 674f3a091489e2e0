/*
 * Collects a name, an age and the number entered in the cookies field, then sends them as a
 * contest entry by mail. onCreate binds the three fields and the two buttons. The send button
 * checks that all three fields are filled, logs an analytics event and builds the mail body from a
 * raw HTML template. If any field is empty, an alert with the error string is shown instead.
 */
package com.oblera.bart_smit.custom;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.oblera.bart_smit.ObleRaApplication;
import com.oblera.bart_smit.R;
import com.oblera.bart_smit.utils.TypefaceFactory;
import com.flurry.android.FlurryAgent;
import com.qwerjk.better_text.MagicTextView;

import java.io.InputStream;

public class BSDialogCookies extends BaseDialog implements android.view.View.OnClickListener
{

	public BSDialogCookies(Context context)
	{
		super(context);
	}

	private EditText cookiesFoundInMagazine;
	private EditText name;
	private EditText age;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bs_dialog_cookies);
		// Hides the soft keyboard whenever the dialog window gains focus, so it appears only after
		// the user taps a field.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		MagicTextView title_textview = (MagicTextView) findViewById(R.id.title_bs_dialog_cookies);
		title_textview.setTypeface(TypefaceFactory.getInstanseFactory().getFuturastdBoldTypeface());
		TextView text_under_actionbar_textview = (TextView) findViewById(R.id.text_under_actionbar_bs_dialog_cookies);
		// Both texts go through Html.fromHtml, so any markup in these string resources shows as
		// styling.
		text_under_actionbar_textview.setText(Html.fromHtml(ObleRaApplication.getContext()
				.getResources()
				.getString(R.string.gefeliciteerd)));
		TextView bottom_text_textview = (TextView) findViewById(R.id.bottom_textview_bs_dialog_cookies);
		bottom_text_textview.setText(Html.fromHtml(ObleRaApplication.getContext()
				.getResources()
				.getString(R.string.text_bs_dialog_cookies)));
		TextView annuleren = (TextView) findViewById(R.id.annuleren_bs_dialog_cookies);
		annuleren.setOnClickListener(this);
		TextView versturen = (TextView) findViewById(R.id.versturen_bs_dialog_cookies);
		versturen.setOnClickListener(this);
		cookiesFoundInMagazine = (EditText) findViewById(R.id.cookies_found_bs_dialog_cookies);
		name = (EditText) findViewById(R.id.name_bs_dialog_cookies);
		age = (EditText) findViewById(R.id.age_bs_dialog_cookies);
	}

	public static final int TAG_SEND_COOKIES_FOUND = 42;

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.annuleren_bs_dialog_cookies:
			dismiss();
			break;
		case R.id.versturen_bs_dialog_cookies:
			// Only exactly empty text fails the check; a field holding just spaces counts as
			// filled.
			if (!name.getText().toString().equals("") && !age.getText().toString().equals("")
						&& !cookiesFoundInMagazine.getText().toString().equals(""))
			{
				FlurryAgent.logEvent("Participates in pepernoten giveaway");
				sendEmailWithCookies();
			}
			else
			{
				// The alert is built on the dialog's own context and offers only OK, which closes
				// the alert and leaves this dialog open with its input.
				new AlertDialog.Builder(getContext()).setMessage(getContext().getResources().getString(R.string.error))
						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								dialog.dismiss();
							}
						})
						.show();
			}
			break;
		}
	}

	private void sendEmailWithCookies()
	{
		// ACTION_SENDTO with a bare mailto URI limits the choice to mail apps; recipient, subject
		// and body are passed as extras.
		Intent i = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
		i.putExtra(Intent.EXTRA_EMAIL, new String[] { "contest@toystore.example" });
		i.putExtra(Intent.EXTRA_SUBJECT, "Pepernotenactie");
		i.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(makeHtmlToObleRa()));
		try
		{
			// Dismisses only after a mail app has launched; otherwise the exception is printed and
			// the typed values stay in place.
			getOwnerActivity().startActivity(i);
			dismiss();
		}
		catch (ActivityNotFoundException ex)
		{
			ex.printStackTrace();
		}
	}

	private String makeHtmlToObleRa()
	{
		String body = "";
		try (InputStream in_s = getOwnerActivity().getResources().openRawResource(R.raw.html_cookies))
		{
			byte[] b = new byte[in_s.available()];
			in_s.read(b);
			body = new String(b);
		}
		catch (Exception e)
		{
		}

		// The template is filled with the name first and the cookies text second; the age takes
		// part only in the empty-field check.
		return String.format(body, name.getText().toString(), cookiesFoundInMagazine.getText().toString());
	}
}
