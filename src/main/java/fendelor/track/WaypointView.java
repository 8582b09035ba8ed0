/*
 * Builds a form that shows one point of interest, editable or read-only: a name field, link and
 * phone buttons, address text, a category popup, image buttons with a thumbnail, a coordinate item
 * and a navigation-command item. The category popup and the navigation command are kept in step
 * both ways: setting a command forces the navigation-point category, clearing it forces the
 * waypoint category, and picking another category clears the command. Thumbnails load in the
 * background and go into the form at index mImagePosition, with the image button row just before
 * it. getPoi writes the form values back into the same point object, and subclasses handle the
 * Back and OK commands.
 */
package fendelor.track;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.FormLegacy;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.ListLegacy;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.Ticker;

import onyx.mapobject.GeoPoint;
import onyx.mapobject.Poi;
import onyx.mapobject.importer.OsmCategories;
import onyx.mapobject.nav.NavCommandType;
import onyx.mapobject.nav.gui.NavCommandTypeItem;
import onyx.microedition.lcdui.GrouperItem;
import onyx.microedition.lcdui.HorizontalGrouper;
import onyx.microedition.lcdui.SimpleButton;
import onyx.services.ICameraResult;
import onyx.services.ServiceManager;

import fendelor.apps.common.Application;
import fendelor.gui.GuiMaster;
import fendelor.lang.StringTable;
import fendelor.location.Coordinate;
import fendelor.location.CoordinateItem;
import fendelor.util.Executor;
import fendelor.util.Log;
import fendelor.util.PropertyManagerMe;
import fendelor.util.UITask;

public abstract class WaypointView extends FormLegacy implements CommandListener
{
	public static final Command CMD_BACK = new Command(StringTable.mBack, Command.BACK, 0);
	public static final Command CMD_OK = new Command(StringTable.mOk, Command.OK, 1);

	private CoordinateItem mCoordinateItem;
	private NavCommandTypeItem mNavCommandTypeItem;

	TextField mTextfield;
	/**
	 * Form index of the thumbnail item; the image button row sits at the index before it, and
	 * createNewForm replaces this default.
	 */
	private int mImagePosition = 3;
	private ChoiceGroup mTypeSelection = null;
	private Image mImage;
	/**
	 * True while an ImageItem sits at mImagePosition; showImage uses it to choose between
	 * replacing, inserting and deleting that item.
	 */
	private boolean mHasImage = false;
	/**
	 * Image path that getPoi saves into the point; the delete button sets it to an empty string.
	 */
	String mImagePath = null;
	Poi mPoi = null;

	/**
	 * Stays null when the media directory lookup throws, and is then passed as is to the camera
	 * and gallery calls.
	 */
	String mediaDirectory;
	/**
	 * Width used for scaling the thumbnails.
	 */
	private int mFormWidth;

	/**
	 * Constructor
	 * 
	 * @param viewTitle
	 */
	public WaypointView(String viewTitle, Poi poi)
	{
		super(viewTitle);
		// The point is read here before any null check, so the constructor needs a non-null point.
		boolean readOnly = poi.getReadOnly(); 
		try 
		{
			mediaDirectory = Application.getInstance().getDirectory("media");					
		}
		catch (Exception e) 
		{e.getMessage();}
		addCommand(CMD_BACK);
		if (!readOnly)
		{
			addCommand(CMD_OK);
		}
		setCommandListener(this);
		setTicker(null);
		mPoi = poi;
		mFormWidth = getWidth();
		createNewForm(readOnly);
	}

	private void createNewForm(boolean readOnly)
	{
		try
		{
			if (mPoi == null) mPoi = new Poi();
			setItemStateListener(new ItemStateListener()
			{
				@Override
				public void itemStateChanged(Item item)
				{
					// Once the coordinate item exists, every change except on the category popup
					// is forwarded to it; only category changes get the handling below.
					if (mCoordinateItem != null && item != mTypeSelection) mCoordinateItem.itemStateChanged(item);
					else
					{
						if (item == mTypeSelection)
						{
							int selectedIdx = mTypeSelection.getSelectedIndex();
							// Choosing any category other than the navigation-point one clears the
							// selected navigation command and keeps the chosen category.
							if (selectedIdx != OsmCategories.getInstance().GENERAL_NAVPOINT.getIndex())
							{
								if (mNavCommandTypeItem.getSelectedCommandType() != NavCommandType.None)
								{
									mNavCommandTypeItem.setSelectedCommandType(NavCommandType.None);
									// Selects the user's category again, in case the command
									// change listener below has switched the popup to the waypoint
									// category after the command went to None.
									mTypeSelection.setSelectedIndex(selectedIdx, true);
								}
							}
						}
					}
				}
			});

			// The name field holds at most 200 characters and starts with the point's current
			// name.
			mTextfield = new TextField(StringTable.mTrackDlg_AddPointDesc, mPoi.getName(), 200, 1);
			mTextfield.setEnabled(!readOnly);
			append(mTextfield);

			String url = mPoi.getUrl();
			if (url != null && url.length() > 0)
			{
				// A URL of 30 or more characters is labelled "WWW" instead of being shown in full;
				// a tap hands the full URL to the platform.
				append(new SimpleButton(null, url.length() < 30 ? url : "WWW")
				{
					@Override
					protected void onClick()
					{
						Application.getInstance().getMidlet().platformRequest(url);
					}
				});
			}

			final String phone = mPoi.getPhone();
			if (phone != null && phone.length() > 0)
			{
				append(new SimpleButton(null, phone)
				{
					@Override
					protected void onClick()
					{
						// The number is passed with a "tel: " prefix so the platform treats it as
						// a call request.
						Application.getInstance().getMidlet().platformRequest("tel: " + phone);
					}
				});
			}

			final String addr = mPoi.getAddress();
			if (addr != null && addr.length() > 0)
			{
				append(new StringItem(null, addr));
			}

			mTypeSelection = new ChoiceGroup(StringTable.mCategory, ChoiceGroup.POPUP, OsmCategories.getInstance()
					.getCategoryNames(), null);
			int idx = OsmCategories.getInstance().getIndexByCategory(mPoi.getCategory());
			// A category that is not in the list falls back to the first entry.
			if (idx < 0) idx = 0;
			mTypeSelection.setSelectedIndex(idx, true);
			if (readOnly) mTypeSelection.setEnabled(false);
			append(mTypeSelection);
			// The image buttons follow the category, and the image follows them or, read-only, the
			// category.
			mImagePosition = size() + (readOnly ? 0 : 1);

			// Poi image
			mImagePath = mPoi.getImagePath();
			// Example: with only the name field and category popup in the form, size() is 2, so an
			// editable form gets the buttons at index 2 and the image at 3, and a read-only form
			// gets the image at 2. The image row is appended after this call because the thumbnail
			// arrives later and is inserted at mImagePosition.
			getAndShowThumbnail(mImagePath, mFormWidth);
			if (!readOnly)
			{
				if (mPoi.getImagePath() != "" && mPoi.getImagePath() != null) updateImageButtons(true /* mHasImage */,
						true);
				else
					updateImageButtons(false /* mHasImage */, true);
			}

			Coordinate coord = mPoi != null ? mPoi.getPosition().getCoordinate() : Application.getInstance().getMap()
					.getLocation();
			mCoordinateItem = new CoordinateItem(coord);
			// Both items keep their state in the shared property manager, under the keys
			// "coordinate" and "navinfo".
			mCoordinateItem.setItemStateStorage("coordinate", PropertyManagerMe.getInstance());
			mCoordinateItem.addToForm(WaypointView.this);
			mCoordinateItem.setEnabled(!readOnly);

			mNavCommandTypeItem = new NavCommandTypeItem(mPoi.getNavCommand())
			{
				@Override
				protected void onSelectedCommandTypeChanged(NavCommandType previousCommandType, NavCommandType newCommandType)
				{
					boolean prevIsSet = previousCommandType != null && previousCommandType != NavCommandType.None;
					boolean isSet = newCommandType != null && newCommandType != NavCommandType.None;
					int requiredIndex = -1;
					// The category changes only when the command goes from unset to set or back.
					// Example: from None to a command, the index becomes the navigation point;
					// from one command to another, it stays -1 and the popup is left as it is.
					if (prevIsSet != isSet)
					{
						if (isSet)
						{
							requiredIndex = OsmCategories.getInstance().GENERAL_NAVPOINT.getIndex();
						}
						else
						{
							requiredIndex = OsmCategories.getInstance().GENERAL_WAYPOINT.getIndex();
						}
					}
					if (requiredIndex >= 0 && requiredIndex != mTypeSelection.getSelectedIndex())
					{
						mTypeSelection.setSelectedIndex(requiredIndex, true);
					}
				}
			};
			mNavCommandTypeItem.setItemStateStorage("navinfo", PropertyManagerMe.getInstance());
			mNavCommandTypeItem.addToForm(WaypointView.this);
			mNavCommandTypeItem.setEnabled(readOnly ? false : true);
		}
		catch (Exception e)
		{
			// Errors are only logged, so the form may stay partly built.
			Log.logErrorNoUi("WaypointView", e);
		}
	}

	private SimpleButton createCameraButton()
	{
		return new SimpleButton(StringTable.mImage, StringTable.mCamera)
		{
			@Override
			protected void onClick()
			{
				try
				{
					ServiceManager.me().getCameraService().getPictureFromCamera(new ICameraResult()
					{
						@Override
						public void onPictureReceived(String filename)
						{
							// A null file name means no picture came back, and the current image
							// is kept.
							if (filename != null)
							{
								// show thumbnail
								mImagePath = filename;
								getAndShowThumbnail(filename, mFormWidth);
							}
						}
					}, mediaDirectory);
				}
				catch (Exception e)
				{
					// Failures to open the camera are only logged.
					Log.println("(1)file nicht da:" + e);
				}
			}
		};
	}

	private SimpleButton createGalleryButton()
	{
		return new SimpleButton(" ", StringTable.mGallery)
		{
			@Override
			protected void onClick()
			{
				try
				{
					ServiceManager.me().getCameraService().getPictureFromGallery(new ICameraResult()
					{
						@Override
						public void onPictureReceived(String filename)
						{
							if (filename != null)
							{
								// show thumbnail
								mImagePath = filename;
								getAndShowThumbnail(filename, mFormWidth);
							}
						}
					}, mediaDirectory);
				}
				catch (Exception e)
				{
					Log.println("(2)file nicht da: " + e);
				}
			}
		};
	}

	private SimpleButton createDeleteButton()
	{
		return new SimpleButton(" ", "x")
		{
			@Override
			protected void onClick()
			{
				// The empty path makes getPoi save no image and makes the thumbnail call remove
				// the shown image.
				mImagePath = "";
				getAndShowThumbnail("", mFormWidth);
			}
		};
	}

	/**
	 * The button row is rebuilt each time. It gets a delete button only while an image is shown,
	 * and it replaces the item before the image unless it is being appended.
	 */
	private HorizontalGrouper updateImageButtons(boolean hasImage, boolean toAppend)
	{
		HorizontalGrouper hg;
		SimpleButton btn1 = createCameraButton();
		SimpleButton btn2 = createGalleryButton();
		if (hasImage)
		{
			SimpleButton btn3 = createDeleteButton();
			hg = new HorizontalGrouper(new GrouperItem[] { new GrouperItem(btn1, 100), new GrouperItem(btn2, 100),
					new GrouperItem(btn3, 1) });
			if (toAppend)
				append(hg);
			else
				set(mImagePosition - 1, hg);
		}
		else
		{
			// Without an image, the row has only the camera and gallery buttons.
			hg = HorizontalGrouper.create(btn1, btn2);
			if (toAppend)
				append(hg);
			else
				set(mImagePosition - 1, hg);
		}
		return hg;
	}

	public Poi getPoi()
	{
		// The point is changed in place before the coordinate check, so a null return still leaves
		// the name, image path, category and command updated.
		if (mTextfield != null) mPoi.setName(mTextfield.getString());
		mPoi.setImagePath(mImagePath);
		int index = mTypeSelection.getSelectedIndex();
		mPoi.setCategory(OsmCategories.getInstance().getByIndex(index).getCategory());

		NavCommandType navCommandType = mNavCommandTypeItem.getSelectedCommandType();
		// A null command keeps the point's previous command.
		if (navCommandType != null)
		{
			mPoi.setNavCommandType(navCommandType);
		}

		Coordinate coord = mCoordinateItem.getCoordinate();
		if (coord != null)
		{
			mPoi.setPosition(new GeoPoint(coord));
			return mPoi;
		}
		return null;
	}

	/**
	 * Load a thumbnail of the picture 'filename' in the background and show
	 * it in the form.
	 * 
	 * @param filename
	 */
	private void getAndShowThumbnail(final String filename, final int formWidth)
	{
		// A null or empty name removes a thumbnail that is shown and does nothing when none is
		// shown.
		if (filename == null || filename.length() == 0)
		{				
			// Remove Ticker in case of a delete
			if (mHasImage) showImage(null);
		}
		else
		{
			if (filename != "") setTicker(new Ticker(StringTable.mLoadingThumbnail));
			Executor.exec(new UITask()
			{
				@Override
				public void init()
				{
					// Loads the thumbnail into the shared mImage field, which show then reads.
					mImage = ServiceManager.me().getCameraService().getThumbnail(filename, formWidth);
				}

				@Override
				public void show()
				{
					showImage(filename);
				}
			});
		}
	}

	private void showImage(final String filename)
	{
		// An empty name clears mImage, so the removal branch below is taken.
		if (filename == null || filename.length() == 0) mImage = null;
		if (mImage != null)
		{
			ImageItem imageitem = new ImageItem("", mImage, 0, "");
			// Tapping the image hands its file path to the platform; any failure there is ignored.
			imageitem.setItemClickCommand(ListLegacy.SELECT_COMMAND);
			imageitem.setItemCommandListener(new ItemCommandListener()
			{
				@Override
				public void commandAction(Command c, Item item)
				{
					try
					{
						Application.getInstance().getMidlet().platformRequest(filename);
					}
					catch (Exception e)
					{
					}
				}
			});

			// Each time an image is shown, the button row is rebuilt, so the delete button appears
			// together with the image.
			if (mHasImage)
			{
				if (!mPoi.getReadOnly()) updateImageButtons(mHasImage, false);
				set(mImagePosition, imageitem);
			}
			else
			{
				// The flag is set before the row is rebuilt, so the new row includes the delete
				// button.
				mHasImage = true;
				if (!mPoi.getReadOnly()) updateImageButtons(mHasImage, false);
				insert(mImagePosition, imageitem);
			}
		}
		else if (mHasImage)
		{
			mHasImage = false;
			if (!mPoi.getReadOnly()) updateImageButtons(mHasImage, false);
			// The row is rebuilt without the delete button before the image item is removed.
			delete(mImagePosition);
		}
		// Clears the loading ticker that getAndShowThumbnail set.
		if (filename != "") setTicker(null);
	}

	public void showDisplayable()
	{
		GuiMaster.getDefaultDisplay().setCurrent(WaypointView.this);
	}

	/**
	 * Subclasses handle CMD_BACK and CMD_OK, for example by reading getPoi.
	 */
	@Override
	public abstract void commandAction(Command c, Displayable d);
}
