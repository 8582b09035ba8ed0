/*
 * Shows an Image in an ImageView inside the labelled layout of ItemWithLabelBase. The constructor
 * creates the view first, so that setImage, setLayout and setAltText can use it. A tap becomes
 * commandAction only when both a click command and an ItemCommandListener are set, in either
 * order.
 */
package javax.microedition.lcdui;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import javax.microedition.midlet.MIDlet;

/**
 * An image with a label. The horizontal bits of the layout (1 left, 2 right, 3 centre) place it;
 * the alternate text describes it. A click command makes a tap on the image send that command to
 * the ItemCommandListener.
 */
public class ImageItem extends ItemWithLabelBase<ImageView> {

	private Image mImage;
	private int mLayout;
	private Command mClickCommand;

	public ImageItem(String label, Image img, int layout, String altText) {
		super(label);
		setContentView(new ImageView(MIDlet.getContext()));
		setImage(img);
		setLayout(layout);
		setAltText(altText);
	}

	public void setImage(Image img) {
		mImage = img;
		// A null image clears the view.
		getContentView().setImageBitmap(img != null ? img.mBitmap : null);
	}

	public Image getImage() {
		return mImage;
	}

	public void setAltText(String text) {
		getContentView().setContentDescription(text);
	}

	public String getAltText() {
		CharSequence t = getContentView().getContentDescription();
		return t != null ? t.toString() : null;
	}

	@Override
	public void setLayout(int layout) {
		mLayout = layout;
		int gravity;
		// Only the low two bits count, so 0 and 1 give left; e.g. 0x803, LAYOUT_EXPAND with 3,
		// centres.
		switch (layout & 3) {
		case 2:
			gravity = Gravity.RIGHT;
			break;
		case 3:
			gravity = Gravity.CENTER_HORIZONTAL;
			break;
		default:
			gravity = Gravity.LEFT;
			break;
		}
		// the image sits in the row of the item's command buttons
		getCommandButtonsLayout().setGravity(gravity | Gravity.CENTER_VERTICAL);
	}

	@Override
	public int getLayout() {
		return mLayout;
	}

	public void setItemClickCommand(Command cmd) {
		mClickCommand = cmd;
		// Reinstalls the current listener so that the click handler is added even when the
		// listener was set before the command.
		setItemCommandListener(getItemCommandListener());
	}

	@Override
	public void setItemCommandListener(final ItemCommandListener listener) {
		super.setItemCommandListener(listener);
		if (mClickCommand != null && listener != null) {
			getContentView().setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Reads mClickCommand at tap time, so a later setItemClickCommand changes what
					// is sent.
					listener.commandAction(mClickCommand, getNotificationSenderItem());
				}
			});
		}
	}
}
