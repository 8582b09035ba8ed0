/*
 * Checks, under Robolectric with the packaged manifest and resources, that both the launcher
 * intent and a GPX view intent resolve to NavBrowser. It also checks that the list-row and tab
 * layouts contain views of the types the code looks up by id. Finally it checks that drawables
 * load through Resources and that images and data files load from the class path. The tests share
 * only the application context and do not depend on each other's order.
 */
package fendelor.apps.navBrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The resources that aapt packages and the build puts on the class path, as the code uses them. */
@RunWith(RobolectricTestRunner.class)
public class PackagedResourcesTest {

	/**
	 * The Robolectric application, built from the manifest and the packaged resources; every test
	 * reads its package manager and resources through it.
	 */
	private final Context mCtx = RuntimeEnvironment.getApplication();

	@Test
	public void launcherAndSharedTracksOpenNavBrowser() {
		// The launch intent comes from the manifest's MAIN/LAUNCHER filter, so this fails if the
		// launcher entry moves to another activity.
		Intent launch = mCtx.getPackageManager().getLaunchIntentForPackage(mCtx.getPackageName());
		assertEquals("fendelor.apps.navBrowser.NavBrowser", launch.getComponent().getClassName());

		// A GPX attachment as a mail app hands it over: a content URI with the GPX MIME type,
		// which must be matched by an intent filter of NavBrowser.
		Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("content://mail/t.gpx"), "application/gpx+xml");
		ResolveInfo info = mCtx.getPackageManager().resolveActivity(view, 0);
		assertEquals("fendelor.apps.navBrowser.NavBrowser", info.activityInfo.name);
	}

	/** ExpandableChoiceAdapter and TabController inflate onyx.services.R layouts and look up these R ids. */
	@Test
	public void listRowsAndTabControllerHoldTheViewsTheyLookUp() {
		LayoutInflater inflater = LayoutInflater.from(mCtx);
		// Each row holds the layout first and then the ids that must be found in it; for example,
		// list_item_icon_text_text_rat must hold text, icon, text2 and ratingbar.
		int[][] rows = {
			{ onyx.services.R.layout.list_item_text, R.id.text },
			{ onyx.services.R.layout.list_item_icon_text, R.id.text, R.id.icon },
			{ onyx.services.R.layout.list_item_icon_text_text, R.id.text, R.id.icon, R.id.text2 },
			{ onyx.services.R.layout.list_item_icon_text_icon, R.id.text, R.id.icon, R.id.icon2 },
			{ onyx.services.R.layout.list_item_icon_text_icon_text, R.id.text, R.id.icon, R.id.icon2, R.id.text2 },
			{ onyx.services.R.layout.list_item_icon_text_text_rat, R.id.text, R.id.icon, R.id.text2, R.id.ratingbar } };
		for (int[] row : rows) {
			View v = inflater.inflate(row[0], null);
			for (int i = 1; i < row.length; i++) {
				// The expected type follows from the id: ratingbar needs a RatingBar, icon and
				// icon2 need an ImageView, and any other id needs a TextView. isInstance accepts
				// subclasses and fails on a missing view, because findViewById then returns null.
				Class<?> type = row[i] == R.id.ratingbar ? RatingBar.class
						: (row[i] == R.id.icon || row[i] == R.id.icon2) ? ImageView.class : TextView.class;
				// The failure message is the id's entry name, such as "icon2", so a broken row
				// shows which view is absent or has the wrong type.
				assertTrue(mCtx.getResources().getResourceEntryName(row[i]), type.isInstance(v.findViewById(row[i])));
			}
		}

		View tabs = inflater.inflate(R.layout.tabcontroller, null);
		TabHost host = (TabHost) tabs.findViewById(R.id.tabcontroller_tabhost);
		// TabHost.setup() throws unless the layout holds the TabWidget and the tab content that a
		// TabHost needs, so this line checks them too.
		host.setup();
		assertTrue(tabs.findViewById(R.id.linearlayout_root) instanceof LinearLayout);
		assertTrue(tabs.findViewById(R.id.textview_header) instanceof TextView);
	}

	@Test
	public void imagesAndDataLoadByTheirApkNames() throws Exception {
		// ButtonBackgroundDrawable recolours the button only when it is a shape
		assertTrue(mCtx.getResources().getDrawable(R.drawable.button_normal) instanceof GradientDrawable);
		assertTrue(mCtx.getResources().getDrawable(R.drawable.button_pressed) instanceof GradientDrawable);
		// ResourceHelper reads /res/drawable/<name> and /res/raw/<name> from the class path
		assertNotNull(BitmapFactory.decodeStream(getClass().getResourceAsStream("/res/drawable/l_logo.png")));
		// Only the presence of the text and SVG resources is checked; their content is not read.
		assertNotNull(getClass().getResourceAsStream("/res/raw/nutz.txt"));
		assertNotNull(getClass().getResourceAsStream("/res/drawable/lupe1.svg"));
	}
}
