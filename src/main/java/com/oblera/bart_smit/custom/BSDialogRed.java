/*
 * Enters a wish list into a giveaway by mail. The user fills in a name and an age; on send the
 * dialog checks both, hides the keyboard and mails a body listing every product on the wish list.
 * Each product is rendered through a raw HTML template and placed after a fixed greeting that
 * includes the name and age. Only the two-argument constructor sets the wish list; the other
 * constructors leave it null.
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

import com.oblera.bart_smit.R;
import com.oblera.bart_smit.classes.Magazine;
import com.oblera.bart_smit.classes.WishListName;
import com.oblera.bart_smit.utils.DataBaseHelper;
import com.oblera.bart_smit.utils.TypefaceFactory;
import com.flurry.android.FlurryAgent;

import java.io.InputStream;
import java.util.List;

public class BSDialogRed extends BaseDialog implements android.view.View.OnClickListener
{

	private WishListName wishListName;
	private EditText nameEditText;
	private EditText ageEditText;

	public BSDialogRed(Context context, WishListName wishListName)
	{
		super(context);
		this.wishListName = wishListName;
	}

	public BSDialogRed(Context context, int theme)
	{
		super(context, theme);
	}

	protected BSDialogRed(Context context, boolean cancelable, OnCancelListener cancelListener)
	{
		super(context, cancelable, cancelListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bs_dialog_red);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		nameEditText = (EditText) findViewById(R.id.naam_bs_dialog_red);
		ageEditText = (EditText) findViewById(R.id.leeftijd_bs_dialog_red);
		TextView title = (TextView) findViewById(R.id.title_textview_bs_dialog_red);
		title.setTypeface(TypefaceFactory.getInstanseFactory().getFuturastdBoldTypeface());
		TextView top_text = (TextView) findViewById(R.id.top_textview_bs_dialog_red);
		top_text.setTypeface(TypefaceFactory.getInstanseFactory().getFuturastdBoldTypeface());
		TextView annuleren_button = (TextView) findViewById(R.id.annuleren_bs_dialog_red);
		annuleren_button.setOnClickListener(this);
		TextView versturen_button = (TextView) findViewById(R.id.versturen_bs_dialog_red);
		versturen_button.setOnClickListener(this);
		versturen_button.setTypeface(TypefaceFactory.getInstanseFactory().getFuturastdBoldTypeface());
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.annuleren_bs_dialog_red:
			dismiss();
			break;
		case R.id.versturen_bs_dialog_red:
			if (validateTextFields())
			{
				FlurryAgent.logEvent("Participates in wishlist giveaway");
				// The keyboard is hidden before the mail intent starts and the mail app takes the
				// foreground.
				hideKeyboard(getContext());
				sendEmailToObleRa();
			}
			else
			{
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

	private boolean validateTextFields()
	{
		// Both name and age must be non-empty; text of only spaces passes.
		return !nameEditText.getText().toString()
				.equals("") && !ageEditText.getText().toString().equals("");
	}

	private void sendEmailToObleRa()
	{
		// The typed name and age are inserted into the HTML as they are, ahead of the product
		// list.
		String emaiilbody = "<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\""
																														+ " \"http://www.w3.org/TR/html4/loose.dtd\">\n"
																														+ "<html lang=\"en\"> \n"
																														+ "  Hallo,<br>" + "Ik ben "
																														+ nameEditText.getText().toString() + " " + "en ik ben "
																														+ ageEditText.getText().toString() + " jaar.<br>"
																														+ "Hier is mijn verlanglijstje voor de Bart Smit prijsvraag:\n";
		List<Magazine> magazines = DataBaseHelper.getDataBaseHelper().getProductToWishList(wishListName, null);
		// Products are appended one after another in the order the query returns them, with no
		// table rows around them.
		for (Magazine magazine : magazines)
		{
			emaiilbody += makeHtmlToObleRa(magazine.getProduct_name(), magazine.getNewPrice(), magazine.getShopLink(),
																													magazine.getImageLink());
		}
		emaiilbody += "\n </body> \n" + "</html>";
		// Recipient, subject and formatted body travel as extras on a mailto intent, so the user's
		// mail app composes the message.
		Intent i = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
		i.putExtra(Intent.EXTRA_EMAIL, new String[] { "contest@toystore.example" });
		i.putExtra(Intent.EXTRA_SUBJECT, "Prijsvraag Verlanglijstje");
		i.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(emaiilbody));
		try
		{
			// Dismisses only when a mail app has launched; otherwise the exception is printed and
			// the entered name and age stay in the dialog.
			getOwnerActivity().startActivity(i);
			dismiss();
		}
		catch (ActivityNotFoundException ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Fills a raw template with four arguments in order: name, price, shop link, image link. The
	 * price is the euro text, a space and two decimals in the default locale, so 9.99 gives the
	 * euro text followed by "9.99".
	 */
	private String makeHtmlToObleRa(String name, double price, String shop_url, String image_url)
	{
		String body = "";
		// The template is reread for each product; if reading throws, the body stays empty and the
		// product adds an empty string.
		try (InputStream in_s = getOwnerActivity().getResources().openRawResource(R.raw.html_oblera))
		{
			byte[] b = new byte[in_s.available()];
			in_s.read(b);
			body = new String(b);
		}
		catch (Exception e)
		{
		}

		return String.format(body, name, String.format(getOwnerActivity().getResources()
				.getString(R.string.euro)
				+ " %.2f", price), shop_url, image_url);
	}
}
