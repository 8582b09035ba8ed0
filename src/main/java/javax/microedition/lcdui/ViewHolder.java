/*
 * Bundles two image views, two text views and a rating bar with the DataHolder and position passed
 * to the constructor; mId starts at -1.
 */
package javax.microedition.lcdui;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

class ViewHolder {
    ImageView icon;
    TextView text;
    TextView text2;
    ImageView icon2;
    RatingBar rating;
    int mPosition;
    DataHolder mDataHolder;
	int mType;
	int mId=-1;

    public ViewHolder(DataHolder dataHolder, int position) {
        mDataHolder = dataHolder;
        mPosition = position;
    }
}
