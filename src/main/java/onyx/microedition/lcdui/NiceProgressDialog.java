/*
 * Shows a horizontal progress dialog titled "action 'subject'", with an image, extra text and a
 * more-info link below the bar. It starts indeterminate and becomes determinate on the first
 * setProgress call. While shown, it holds a partial CPU wake lock that showDisplayable acquires
 * and hideDisplayable releases, so those two calls must be paired.
 */
package onyx.microedition.lcdui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.PowerManager;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import fendelor.lang.StringTable;
import shared.onyx.microedition.lcdui.IImageEx;
import shared.onyx.microedition.lcdui.INiceProgressDialog;

public class NiceProgressDialog implements INiceProgressDialog
{
	private TextView additionalText = new TextView(MIDlet.getContext());
	private TextView link = new TextView(MIDlet.getContext());
	private ImageView imageView;
	private ProgressDialog progressDialog;
	private PowerManager.WakeLock wakeLock;
	private View origProgressView;

	public NiceProgressDialog(String action, String subject, boolean showCancelButton)
	{
		link.setClickable(true);
		link.setMovementMethod(LinkMovementMethod.getInstance());
		imageView = new ImageView(MIDlet.getContext());

		progressDialog = new ProgressDialog(MIDlet.getContext())
		{
			// ProgressDialog hands its built-in progress layout to setView, and this override
			// wraps it in a vertical layout with the image, the text and the link below it, in
			// that order.
			@Override
			public void setView(View view)
			{
				origProgressView = view;
				LinearLayout.LayoutParams lparams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				int margin = MIDlet.dpToPx(20);
				int margin2 = MIDlet.dpToPx(5);
				lparams1.setMargins(margin, margin2, margin, margin2);
				LinearLayout linearLayout = new LinearLayout(MIDlet.getContext());
				linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				linearLayout.setOrientation(LinearLayout.VERTICAL);
				linearLayout.addView(origProgressView);
				LinearLayout.LayoutParams lparams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				lparams2.setMargins(margin, margin2, margin, margin2);
				linearLayout.addView(imageView, lparams2);
				linearLayout.addView(additionalText, lparams1);
				linearLayout.addView(link, lparams1);
				super.setView(linearLayout);
			}
		};

		progressDialog.setMessage(action + " '" + subject + "'");
		progressDialog.setIndeterminate(true);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// The back key cannot dismiss the dialog, so hideDisplayable, which releases the wake
		// lock, is the way it closes.
		progressDialog.setCancelable(false);

		if(showCancelButton)
		{
			progressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, StringTable.mCancel, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// onCancel runs before the dialog hides and the wake lock is released.
					onCancel();
					hideDisplayable();
				}
			});
		}

		setUnit("%");
	}

	protected void onCancel()
	{
	}

	@Override
	public void showDisplayable()
	{
		progressDialog.show();
		lockCpu();
	}

	@Override
	public void hideDisplayable()
	{
		unlockCpu();
		progressDialog.dismiss();
	}

	@Override
	public void setUnit(String unit)
	{
		// setProgressNumberFormat exists only from Honeycomb (API 11) on, so older versions keep
		// the default format.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			// escape any % in the unit so it is not read as a format specifier
			unit = unit.replace("%", "%%");
			// With unit "%", the format becomes "%1d %% / %2d %%", which shows for example "40 % /
			// 100 %".
			progressDialog.setProgressNumberFormat("%1d " + unit + " / %2d " + unit);
		}
	}

	@Override
	public void setProgress(int value, int max)
	{
		if(progressDialog != null)
		{
			// max is set before progress so that the value is not clamped to an older, smaller
			// max.
			progressDialog.setIndeterminate(false);
			progressDialog.setMax(max);
			progressDialog.setProgress(value);
		}
	}

	private void lockCpu()
	{
		// At most one lock is held, so repeated shows do not stack acquisitions.
		if(wakeLock == null)
		{
			PowerManager pm = (PowerManager)MIDlet.getContext().getSystemService(Context.POWER_SERVICE);
			wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
			wakeLock.acquire();
		}
	}

	private void unlockCpu()
	{
		if(wakeLock != null)
		{
			try
			{
				wakeLock.release();
			}
			catch(Exception e)
			{
			}

			// The reference is cleared even if release failed, so the next show acquires a fresh
			// lock.
			wakeLock = null;
		}
	}

	@Override
	public void setImage(IImageEx image)
	{
		// A null image clears the image view.
		android.graphics.Bitmap bmp = ((Image)image) != null ? ((Image)image).mBitmap : null;

		if(bmp != null)
		{
			imageView.setImageBitmap(bmp);
		}
		else
		{
			imageView.setImageBitmap(null);
		}
	}

	@Override
	public void setText(String text)
	{
		additionalText.setText(text);
	}

	@Override
	public void setUrl(String urlString)
	{
		link.setText(Html.fromHtml("<a href='" + urlString + "'>" + StringTable.mProdcutButtonMoreInfo + "</a>"));
	}
}
