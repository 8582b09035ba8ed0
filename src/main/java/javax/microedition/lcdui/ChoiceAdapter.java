/*
 * Holds the rows of a flat Android list as DataHolder objects and draws them through BaseAdapter.
 * Each row-changing method edits objects while holding the adapter's lock, then calls changed().
 * changed() runs run() at once on the thread that built the adapter and otherwise posts it to the
 * view. run() copies objects into mRows and notifies the view. getCount, getItem and getView read
 * only mRows, so the view sees an edit only after that copy.
 */
package javax.microedition.lcdui;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.ArrayList;

import onyx.microedition.lcdui.ListItem;

import fendelor.apps.navBrowser.R;

/**
 * Flat adapter of DataHolder rows for a List or a popup ChoiceGroup. Rows use the list_item
 * layouts by the holder's type, like ExpandableChoiceAdapter. Changes made on another thread are
 * posted to the view, which reads its own copy of the rows, taken with each notification.
 */
public class ChoiceAdapter extends BaseAdapter implements Runnable {

	/**
	 * The rows. indexOf also takes a String and finds the row with that text.
	 */
	public final ArrayList<DataHolder> objects = new ArrayList<DataHolder>() {
		// Linear scan that calls each row's equals with o as the argument, so DataHolder.equals
		// decides whether a String or another object matches; returns -1 when no row matches.
		@Override
		public int indexOf(Object o) {
			for (int i = 0; i < size(); i++) {
				if (get(i).equals(o)) {
					return i;
				}
			}
			return -1;
		}
	};

	/**
	 * The rows the view reads: objects as of the last notification.
	 */
	private ArrayList<DataHolder> mRows = new ArrayList<DataHolder>();
	private LayoutInflater mInflater;
	private View mView;
	private Thread mThread;
	private int mTxtColor = 0xF0053868;

	public ChoiceAdapter(Context context, View view) {
		mInflater = LayoutInflater.from(context);
		mView = view;
		// changed() compares the calling thread with this one to choose between running the
		// refresh directly and posting it.
		mThread = Thread.currentThread();
	}

	public void setTxtColor(int color) {
		mTxtColor = color;
	}

	/**
	 * Synchronized like the mutators, so the copy is never taken while an edit is half done.
	 */
	public synchronized void run() {
		mRows = new ArrayList<DataHolder>(objects);
		notifyDataSetChanged();
	}

	private void changed() {
		if (Thread.currentThread() == mThread) {
			run();
		} else {
			mView.post(this);
		}
	}

	public synchronized int append(ListItem item) {
		// The item learns its index before it is added; with three rows it gets mPos 3 and append
		// returns 3.
		item.mPos = objects.size();
		objects.add(new DataHolder(item));
		changed();
		return objects.size() - 1;
	}

	public synchronized int append(String text, Image icon) {
		objects.add(new DataHolder(text, icon));
		changed();
		return objects.size() - 1;
	}

	public synchronized void insert(int pos, String text, Image icon) {
		objects.add(pos, new DataHolder(text, icon));
		changed();
	}

	public synchronized int set(int pos, ListItem item) {
		objects.set(pos, new DataHolder(item));
		changed();
		return pos;
	}

	/**
	 * Edits the existing holder in place, and the copy in mRows refers to the same holder objects.
	 */
	public synchronized void set(int pos, String text, Image icon) {
		DataHolder dh = objects.get(pos);
		dh.mText = text;
		dh.mIcon = icon;
		changed();
	}

	public synchronized void delete(int pos) {
		objects.remove(pos);
		changed();
	}

	public synchronized void deleteAll() {
		objects.clear();
		changed();
	}

	public int getCount() {
		return mRows.size();
	}

	public Object getItem(int position) {
		return mRows.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Hook for a click on the options icon of a row (type 5).
	 */
	protected void onItemButtonClicked(int position, View view) {
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		DataHolder dh = mRows.get(position);
		ViewHolder vh = convertView == null ? null : (ViewHolder) convertView.getTag();
		// Each type has its own layout, so a recycled view of another type, or one without a
		// holder, is replaced by a fresh one.
		if (vh == null || vh.mType != dh.mType) {
			convertView = createView(position, dh);
			vh = (ViewHolder) convertView.getTag();
		}
		vh.mPosition = position;
		vh.mDataHolder = dh;
		vh.mId = dh.mId;

		vh.text.setText(dh.mText);
		vh.text.setTextColor(dh.mSelected ? 0xF079A9FF : mTxtColor);
		int flags = vh.text.getPaintFlags();
		// The underline is also cleared explicitly, because a recycled view may still carry it
		// from a selected row.
		vh.text.setPaintFlags(dh.mSelected ? flags | Paint.UNDERLINE_TEXT_FLAG : flags & ~Paint.UNDERLINE_TEXT_FLAG);
		if (vh.icon != null) {
			vh.icon.setImageBitmap(dh.mIcon != null ? dh.mIcon.mBitmap : null);
		}
		if (vh.icon2 != null) {
			if (dh.mIcon2 != null) {
				vh.icon2.setImageBitmap(dh.mIcon2.mBitmap);
			} else if (dh.mOptions) {
				vh.icon2.setImageResource(android.R.drawable.ic_menu_more);
			}
		}
		if (vh.text2 != null) {
			vh.text2.setText(dh.mText2);
			vh.text2.setTextColor(mTxtColor);
		}
		if (vh.rating != null) {
			// A rating of zero or less hides the bar but keeps its space.
			vh.rating.setVisibility(dh.mRating > 0 ? View.VISIBLE : View.INVISIBLE);
			vh.rating.setRating(dh.mRating);
		}
		return convertView;
	}

	private View createView(int position, DataHolder dh) {
		// Indexed by mType from 0 to 6; types 2 and 3 share one layout.
		int[] layouts = { R.layout.list_item_text, R.layout.list_item_icon_text, R.layout.list_item_icon_text_text,
				R.layout.list_item_icon_text_text, R.layout.list_item_icon_text_icon,
				R.layout.list_item_icon_text_icon_text, R.layout.list_item_icon_text_text_rat };
		final View row = mInflater.inflate(layouts[dh.mType], null);
		ViewHolder vh = new ViewHolder(dh, position);
		vh.mType = dh.mType;
		vh.text = (TextView) row.findViewById(R.id.text);
		vh.text2 = (TextView) row.findViewById(R.id.text2);
		vh.icon = (ImageView) row.findViewById(R.id.icon);
		vh.icon2 = (ImageView) row.findViewById(R.id.icon2);
		vh.rating = (RatingBar) row.findViewById(R.id.ratingbar);
		if (dh.mType == 5 && vh.icon2 != null) {
			vh.icon2.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Reads the tag at click time, so a recycled row reports the position it shows
					// now rather than the one it was built for.
					ViewHolder holder = (ViewHolder) row.getTag();
					onItemButtonClicked(holder.mPosition, row);
				}
			});
		}
		row.setTag(vh);
		return row;
	}
}
