/*
 * Static helpers for Android views in the lcdui layer: a padding spacer, styled single-line labels
 * and buttons, and a depth-first search for a child view of a given class. There is also a forced
 * re-measure and re-layout of a view at its current size. Each created view uses the context from
 * MIDlet.getContext().
 */
package onyx.microedition.lcdui;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import javax.microedition.lcdui.ButtonWithItem;
import javax.microedition.lcdui.Item;
import javax.microedition.midlet.MIDlet;

import onyx.onyxandroid.R;

import fendelor.util.Log;

public final class AndroidViewUtil
{
	private AndroidViewUtil()
	{
	}

	public static View createPaddingView()
	{
		View view = new View(MIDlet.getContext());
		// Weight 99 lets this spacer take nearly all the spare space in a weighted LinearLayout
		// row.
		view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 99));
		return view;
	}

	public static <T> T getChildOfType(View view, Class<T> clazz, ChildViewSearchMode mode)
	{
		// EXACT and PREFER_EXACT first accept only the exact class; PREFER_EXACT then retries and
		// accepts subclasses, while NOT_EXACT accepts them from the start.
		T t = getChildOfType(view, clazz, mode != ChildViewSearchMode.NOT_EXACT);

		if(t == null && mode == ChildViewSearchMode.PREFER_EXACT)
		{
			return getChildOfType(view, clazz, false);
		}
		else
		{
			return t;
		}
	}

	/**
	 * The search runs depth-first, checking the view itself before its children, and the first
	 * match in child order wins; a null view or class yields null.
	 */
	private static <T> T getChildOfType(View view, Class<T> clazz, boolean hitExact)
	{
		if(view == null || clazz == null)
		{
			return null;
		}
		else if(clazz == view.getClass())
		{
			return (T)view;
		}
		else if(hitExact == false && clazz.isAssignableFrom(view.getClass()))
		{
			return (T)view;
		}
		else if(view instanceof ViewGroup)
		{
			ViewGroup viewGroup = (ViewGroup)view;
			for(int i = 0; i < viewGroup.getChildCount(); i++)
			{
				T t = getChildOfType(viewGroup.getChildAt(i), clazz, hitExact);
				if(t != null)
				{
					return t;
				}
			}
		}
		return null;
	}

	public static TextView createSingleLineTextView(String text)
	{
		TextView textView = new TextView(MIDlet.getContext());
		textView.setSingleLine(true);
		textView.setEllipsize(TextUtils.TruncateAt.END);

		if(text != null)
		{
			textView.setText(text);
		}

		textView.setTextColor(0xf0053868);
		return textView;
	}

	/**
	 * Null text, single-character text or "..." gets a fixed square width, while longer text sizes
	 * the button to its content.
	 */
	private static boolean useFixSize(String text)
	{
		if(text != null && text.length() > 1)
		{
			if(text.equals("..."))
			{
				return true;
			}

			return false;
		}
		else
		{
			return true;
		}
	}

	public static ButtonWithItem createButtonWithItem(String text, Item item)
	{
		ButtonWithItem button = new ButtonWithItem(item);
		// The height is 36 dp on API 16 and later, and fills the parent on older versions.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(useFixSize(text) ? MIDlet.dpToPx(36) : LinearLayout.LayoutParams.WRAP_CONTENT, Build.VERSION.SDK_INT >= 16 ? MIDlet.dpToPx(36) : LinearLayout.LayoutParams.FILL_PARENT);
		params.setMargins(2, 0, 0, 0);
		button.setLayoutParams(params);

		if(text != null)
		{
			button.setText(text);
		}

		button.setBackgroundResource(R.drawable.custom_button);
		button.setTextColor(0xffffffff);
		return button;
	}

	public static void reLayout(View view)
	{
		reLayoutChildren(view);
	}

	private static void reLayoutChildren(View view)
	{
		try
		{
			// Measures with EXACTLY specs at the last measured size and lays out at the current
			// bounds, so the size stays the same; any exception is logged and swallowed.
			view.measure(View.MeasureSpec.makeMeasureSpec(view.getMeasuredWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(view.getMeasuredHeight(), View.MeasureSpec.EXACTLY));
			view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
		}
		catch(Exception e)
		{
			Log.logErrorNoUi("reLayoutChildren failed '" + e.getMessage() + "'", e);
		}
	}
}
