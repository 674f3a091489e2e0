/*
 * Shows an explanatory dialog with bold titles and an HTML-formatted text from resources. Both the
 * close text and the begin button only dismiss it.
 */
package com.oblera.bart_smit.custom;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.oblera.bart_smit.R;
import com.oblera.bart_smit.utils.TypefaceFactory;

public class BSDialogHoeWork extends BaseDialog implements android.view.View.OnClickListener
{

	public BSDialogHoeWork(Context context)
	{
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must run before setContentView, since requesting a window feature after content is set
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bs_dialog_hoework);
		TextView title = (TextView) findViewById(R.id.title_actionbar_bs_dialog);
		title.setTypeface(TypefaceFactory.getInstanseFactory().getFuturastdBoldTypeface());

		TextView title_text = (TextView) findViewById(R.id.toptitle_textview_bs_dialog_hoework);
		title_text.setTypeface(TypefaceFactory.getInstanseFactory().getFuturastdBoldTypeface());

		TextView top_text = (TextView) findViewById(R.id.top_textview_bs_dialog_hoework);
		// The string is read through the dialog's context, and Html.fromHtml renders its markup as
		// styled text.
		top_text.setText(Html.fromHtml(getContext().getString(R.string.top_list_first_open)));

		TextView close_textview = (TextView) findViewById(R.id.sluiten_bs_dialog_hoework);
		close_textview.setOnClickListener(this);

		Button begin_button = (Button) findViewById(R.id.begin_button_bs_dialog_hoework);
		begin_button.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.sluiten_bs_dialog_hoework:
			dismiss();
			break;
		case R.id.begin_button_bs_dialog_hoework:
			dismiss();
			break;

		// Clicks from any other view are ignored.
		default:
			break;
		}
	}

}
