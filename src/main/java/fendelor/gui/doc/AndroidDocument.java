/*
 * Loads an HTML-style text document, turns it into an Android Spanned with its images, and shows
 * it in an AlertDialog that also acts as a MIDP Displayable. buildAndShowDocumentAsync runs
 * getInstance in a UITask's init and calls show from the task's show step when no error was
 * recorded. Documents are cached in a static map keyed by the name passed in, and the Page clears
 * that cache on several navigation keys and buttons. The constructor resolves the path, filters
 * the lines and loads images through an Html.ImageGetter. Track altitude and length are written
 * into the text before the HTML is parsed.
 */
package fendelor.gui.doc;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.method.MovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.InputStream;
import java.util.HashMap;

import javax.microedition.lcdui.AnimationParameters;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Ticker;
import javax.microedition.midlet.MIDlet;

import onyx.microedition.lcdui.IWidget;
import onyx.microedition.lcdui.VisualisationMode;

import fendelor.apps.common.Application;
import fendelor.gui.GuiMaster;
import shared.onyx.io.BufferedReader2;
import fendelor.io.FileDB;
import fendelor.lang.StringTable;
import fendelor.track.Track;
import fendelor.track.graph.SimpleTrackGraph;
import fendelor.util.Executor;
import fendelor.util.IconState;
import fendelor.util.Icons;
import fendelor.util.Log;
import fendelor.util.UITask;

public class AndroidDocument {
  /**
   * Keyed by the exact fn string given to getInstance. A later request with another size_mode
   * still gets the cached document.
   */
  private static HashMap<String, AndroidDocument> mCache = new HashMap<String, AndroidDocument>();
  private Image mIcon;
  private String mType;
  private String mTitle;

  //###################################################################################################################
  private Displayable mPrevDisplayable;
  private String mPath;
  /**
   * Base that relative image sources are resolved against, and the path given to the link handler.
   */
  private String mDocRoot;
  private Spanned mHtml;

  //###################################################################################################################

  public static void buildAndShowDocumentAsync(final String fn, final int size_mode, final Image icon, final String type, final String title) {

    Executor.exec(new UITask() {
      AndroidDocument doc = null;

      @Override
      public void init() throws Exception {
        // The icon, type and title are written onto the cached instance, so each call replaces
        // what an earlier call set.
        doc = AndroidDocument.getInstance(fn, size_mode);
        doc.mIcon = icon;
        doc.mType = type;
        doc.mTitle = title;
      }

      @Override
      public void show() {
        // mErr is the task's error slot: when init threw, only the error is logged and nothing is
        // shown.
        if (mErr == null) {
          doc.show();
        } else
          Log.logError("ERR:", mErr);
      }
    });

  }


  //###################################################################################################################
  public void show() {
    // Each call builds a new dialog around the same parsed document.
    Page p = new Page(this);
    if (mPrevDisplayable == null)
      mPrevDisplayable = GuiMaster.getDefaultDisplay().getCurrent();
    GuiMaster.getDefaultDisplay().setCurrent(p);
  }


  //###################################################################################################################

  public static AndroidDocument getInstance(String fn, int size_mode) throws Exception {
    AndroidDocument doc = mCache.get(fn);
    if (doc == null) {
      doc = new AndroidDocument(fn, size_mode);
      mCache.put(fn, doc);
    }
    return doc;
  }

  //###################################################################################################################

  private int mMode;

  /**
   * Reading and parsing all happen here, so a failed read is thrown to getInstance and nothing is
   * cached for that name.
   */
  private AndroidDocument(String fn, int size_mode) throws Exception {
    final StringBuffer doc = new StringBuffer();
    mMode = size_mode;

    int peekType = 0;

    // For "file:" and "res:" names the document root is everything before the last '/'.
    if (fn.startsWith("file:")) {
      int pos = fn.lastIndexOf('/');
      mDocRoot = fn.substring(0, pos);
      mPath = fn;
    } else if (fn.startsWith("res:")) {
      if (fn.startsWith("res://")) {
        fn = "res:" + fn.substring(5);
      }
      int pos = fn.lastIndexOf('/');
      mDocRoot = fn.substring(0, pos);
      mPath = fn;
    } else {
      int pos = -1;
      // Finds the last "./" in the name. For "../../docs/a.html" the matches are at 1 and 4, so fn
      // becomes "docs/a.html". The rest is then appended to the "touren" directory.
      for (int ppos = fn.indexOf("./"); ppos != -1; ppos = fn.indexOf("./", ppos + 2)) {
        pos = ppos;
      }
      if (pos != -1) {
        fn = fn.substring(pos + 2);
      }
      mDocRoot = Application.getInstance().getDirectory("touren");
      mPath = mDocRoot + fn;
      fn = mPath;
    }

    int pos = fn.lastIndexOf('/');
    // A ".pk" in the name switches on peek type 2 for FileDB reads, both here and for images.
    int pkPos = fn.indexOf(".pk");
    if (pkPos != -1) {
      peekType = 2;
    }

    // only read when the file name itself lies behind the package part
    if (pos > pkPos) {
      InputStream is = null;
      try {
        if (fn.startsWith("res:")) {
          is = getClass().getResourceAsStream(fn.substring(4));
        } else {
          is = FileDB.getFile(fn, null, peekType | 8);
        }
        BufferedReader2 br = new BufferedReader2(is);
        String line;
        // Counts consecutive lines that start with "<br>". The fourth such line in a row and all
        // after it are dropped until a different line resets the count.
        int br_count = 0;
        while ((line = br.readLine()) != null) {
          if (line.startsWith("<br>")) {
            br_count++;
          } else {
            br_count = 0;
          }
          if (!line.startsWith("/*") && br_count < 4) {
            doc.append(line);
          }
        }
      } catch (Exception ex) {
        throw ex;
      } finally {
        if (is != null) try {
          is.close();
        } catch (Exception e) {
        }
      }
    }

    // May be null. In that case prepare leaves the text as it is and no profile graph can be made.
    final Track track = Application.getInstance().getTrack().getOpenedTrackApp();

    // Final copy of peekType so the anonymous ImageGetter can use it.
    final int modeCopy = peekType;

    Html.ImageGetter itemGetter = new Html.ImageGetter() {
      public Drawable getDrawable(String source) {
        Drawable dr = null;
        InputStream is = null;
        try {
          Bitmap bm = null;
          int theWidth = 0, theHeight = 0;

          int screenWidth = GuiMaster.This.getWidth();
          int screenHeight = GuiMaster.This.getHeight();

          // A "#" source names a built-in image: with no dot it may be the altitude profile; with
          // a dot it is looked up by name in Icons.
          if (source.charAt(0) == '#') {
            String name = source.substring(1);
            if (name.indexOf('.') == -1) {

              try {
                if (name.startsWith("profil")) {
                  // The graph is only drawn when the opened track has points, altitude data and an
                  // altitude range. Any exception while building it leaves bm null, so no picture
                  // is returned.
                  if (track != null && track.getTrackPointCount() > 0 && track.containsAltitudeInfo() && track.hasAltRange()) {
                    SimpleTrackGraph myGraph = new SimpleTrackGraph(track, 0, 0, screenWidth - screenWidth / 6, screenWidth / 3, screenWidth, StringTable.mTrackStatistic_AltModel);
                    myGraph.mTxtColor = 0xF0053868;
                    myGraph.mGraphColor = 0xFF;
                    Image img = myGraph.getImage();
                    bm = img.mBitmap;
                    // The graph's own width replaces the screen width, so fill mode scales the
                    // graph to its rendered size instead of the screen.
                    screenWidth = bm.getWidth();
                    theHeight = bm.getHeight();
                  }
                }
              } catch (Exception e) {
              }
            } else {
              Image img = Icons.getIcon(name);
              if (img != null) {
                bm = img.mBitmap;
              }
            }
          } else {
            is = FileDB.getFile(mDocRoot + "/" + source, null, modeCopy | 8);
            if (is != null) {
              bm = BitmapFactory.decodeStream(is);
            }
          }
          if (bm != null) {

            // Fill mode stretches the image to screenWidth and keeps its aspect ratio: a 200x100
            // bitmap on a 480 screen becomes 480x240.
            if (mMode == DocumentBase.SIZE_MODE_FILL_IMG) {
              float ratio = (float) bm.getHeight() / (float) bm.getWidth();
              theWidth = screenWidth;
              theHeight = (int) (screenWidth * ratio);

            } else {
              // Integer ratio of screen to bitmap width. Only JPEGs at more than four times
              // narrower are enlarged, by multi/4. With a 480 screen and an 80x60 bitmap, multi is
              // 6 and the size becomes 120x90.
              int multi = screenWidth / bm.getWidth();
              if (multi > 4 && source.endsWith(".jpg")) {
                theWidth = bm.getWidth() * multi / 4;
                theHeight = bm.getHeight() * multi / 4;
              } else {
                theWidth = bm.getWidth();
                theHeight = bm.getHeight();
              }
            }

            dr = new BitmapDrawable(bm);
            dr.setBounds(0, 0, theWidth, theHeight);
          }


        } catch (Exception e) {
          // Any failure is printed and dr stays null, so the image comes back as null.
          e.printStackTrace();
        } finally {
          if (is != null) try {
            is.close();
          } catch (Exception ex) {
          }
        }
        return dr;
      }
    };

    mHtml = Html.fromHtml(prepare(doc, track), itemGetter, null);
  }

  //###################################################################################################################

  private String prepare(StringBuffer sb, Track track) {

    if (track != null) {
      // The value between "meter:" and the next "HM" is replaced with the track altitude as a
      // whole number. The length is only filled in when this pattern was found.
      int pos = sb.indexOf("meter:");
      int pos2 = sb.indexOf("HM", pos);
      if (pos != -1 && pos2 != -1) {
        sb.replace(pos + 6, pos2, String.valueOf((int) track.mTrackStatistic.getTrackAltitude()));

        pos = sb.indexOf("nge:");
        pos2 = sb.indexOf("km", pos);
        if (pos != -1 && pos2 != -1) {
          // The length is cast to int and divided by 10, then divided by 100.0, which leaves two
          // decimals: 12345 becomes 1234 and then "12.34".
          long len = ((int) track.mTrackStatistic.getTrackLength() / 10);
          sb.replace(pos + 4, pos2, String.valueOf(len / 100.0));
        }
      }
    }

    // Every '|' is removed, and a line break is added before each "<sep" tag.
    String doc = sb.toString().replace("|", "").replace("<sep", "<br><sep");

    // In waypoint documents the first wp.jpg image tag is removed and put back right after the
    // first bold heading that is followed by "<br>". In other documents a break is added before
    // the first "#p" image. replaceFirst treats its first argument as a regular expression.
    if (doc.contains("WEGPUNKT")) {
      String s = "<img src=wp.jpg align=right>";
      doc = doc.replaceFirst(s, "");
      doc = doc.replaceFirst("</b><br>", "</b><br>" + s + "<br>");
    } else {
      doc = doc.replaceFirst("<img src=#p", "<br><img src=#p");
    }
    return doc;
  }


  //###################################################################################################################

  private static class Page extends AlertDialog implements Displayable, View.OnClickListener {

    /**
     * super.onCreate runs only on the first onCreate call for this dialog; later calls do nothing.
     */
    private boolean mNewCreated = true;
    private AndroidDocument mDoc;
    ImageButton mSearchButton;
    ImageButton mMapButton;
    ImageButton mTypeButton;
    private TextView mWebView;
    private MyLinkMovementMethod mLink;
    private ScrollView mScrollView;

    //#############################################################################################

    public Page(AndroidDocument doc) {
      // The dialog is built on the MIDlet's Android context. The title bar and the scrolling body
      // are assembled below, before the dialog is shown.
      super(MIDlet.getContext());
      setInverseBackgroundForced(true);
      mDoc = doc;
      LinearLayout buttonLayout = new LinearLayout(getContext());
      buttonLayout.setLayoutParams(new LinearLayout.LayoutParams(
          LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

      buttonLayout.setOrientation(LinearLayout.HORIZONTAL);

      mSearchButton = new ImageButton(getContext());
      mMapButton = new ImageButton(getContext());

      TextView titleView = new TextView(getContext());

      titleView.setText(doc.mTitle);
      int w = GuiMaster.This.getWidth();

      // Screens narrower than 270 get a smaller title font and less left padding.
      if (w < 270) {
        titleView.setTextSize(17.0f);
        titleView.setPadding(5, 0, 0, 0);
      } else {
        titleView.setTextSize(20.0f);
        titleView.setPadding(10, 0, 0, 0);
      }

      mMapButton.setImageBitmap(Icons.getIcon(Icons.mIconStyleSet.ListsStyle, IconState.Default, "map.svg").mBitmap);
      mSearchButton.setImageBitmap(Icons.getIcon(Icons.mIconStyleSet.ListsStyle, IconState.Default, "tsearch.svg").mBitmap);
      mSearchButton.setOnClickListener(this);
      mMapButton.setOnClickListener(this);

      RelativeLayout rl = new RelativeLayout(getContext());

      RelativeLayout.LayoutParams titleLayout = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      titleLayout.addRule(RelativeLayout.ALIGN_TOP);
      titleLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
      RelativeLayout.LayoutParams buttonLayoutParam = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      buttonLayoutParam.addRule(RelativeLayout.ALIGN_TOP);
      buttonLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

      buttonLayout.addView(mMapButton);
      buttonLayout.addView(mSearchButton);
      // The type button exists only when the document has an icon, so mTypeButton can be null when
      // onClick compares against it.
      if (mDoc.mIcon != null) {
        mTypeButton = new ImageButton(getContext());
        mTypeButton.setImageBitmap(mDoc.mIcon.mBitmap);
        mTypeButton.setOnClickListener(this);
        buttonLayout.addView(mTypeButton);
      }

      rl.addView(titleView, titleLayout);
      rl.addView(buttonLayout, buttonLayoutParam);
      setCustomTitle(rl);

      setCancelable(true);
      if (mWebView == null) mWebView = new TextView(MIDlet.getContext());
      mWebView.setTextColor(0xF0053868);
      mWebView.setText(mDoc.mHtml);
      // The link handler gets this document's root so that relative links are resolved from there.
      MovementMethod method = MyLinkMovementMethod.getInstance();

      mLink = (MyLinkMovementMethod) method;
      mLink.setPath(mDoc.mDocRoot);

      mWebView.setMovementMethod(method);
      mWebView.setPadding(4, 4, 4, 4);

      mScrollView = new ScrollView(getContext());
      mScrollView.addView(mWebView);

      mScrollView.setMinimumWidth(w - 10);
      mScrollView.setBackgroundColor(0xffffffff);

      setView(mScrollView);

    }

    @Override
    protected void onCreate(Bundle sis) {
      if (mNewCreated) {
        mNewCreated = false;
        super.onCreate(sis);
      }
    }

    public void showTopAnimated(Displayable disp, int slot, AnimationParameters animParams) {
      throw new RuntimeException("Not implemented!");
    }

    public void hideAnimated() {
      throw new RuntimeException("Not implemented!");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
      // Going back to an earlier Page gives its link handler back that page's own root. Leaving
      // the document chain clears the whole cache, so documents are read again next time.
      if (keyCode == KeyEvent.KEYCODE_BACK) {
        if (mDoc.mPrevDisplayable instanceof Page) {
          Page p = (Page) mDoc.mPrevDisplayable;
          p.mLink.setPath(p.mDoc.mDocRoot);
        } else {
          mCache.clear();
        }
        // A RuntimeException while switching back is only logged, and the key is still passed on
        // to the dialog.
        try {
          if (mDoc.mPrevDisplayable != null) {
            GuiMaster.getDefaultDisplay().setCurrent(mDoc.mPrevDisplayable);
          }
        } catch (RuntimeException er) {
          Log.logErrorNoUi("onKeyDown Docu", er);
        }
      } else if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_SEARCH) {
        // The menu and search keys both empty the cache and ask for the document overview.
        mCache.clear();
        Document.fireCommand(DocumentBase.OVERVIEW);
      }
      return super.onKeyDown(keyCode, event);
    }

    public void onClick(View v) {
      if (v == mTypeButton) {
        Toast.makeText(MIDlet.getContext(), mDoc.mType, Toast.LENGTH_SHORT).show();
      } else if (v == mSearchButton) {
        mCache.clear();
        Document.fireCommand(DocumentBase.OVERVIEW);
      } else if (v == mMapButton) {
        // Uses close, because dismiss is overridden to do nothing.
        close();
        GuiMaster.getDefaultDisplay().setCurrent(GuiMaster.This.mLayerCanvas);
      }
    }

    /**
     * Returning true reports the search request as handled.
     */
    public boolean onSearchRequested() {
      return true;
    }

    public IWidget getWidget() {
      return null;
    }

    public String getWidgetId() {
      return null;
    }

    public void setVisualisationMode(VisualisationMode mode) {
    }

    public VisualisationMode getVisualisationMode() {
      return null;
    }

    public void close() {
      // The text view is dropped before the real AlertDialog dismiss runs. After that, getHeight
      // and getWidth have no view to read.
      if (mWebView != null) {
        mWebView = null;
      }
      super.dismiss();
    }

    /**
     * Empty on purpose for this class: only close removes the dialog.
     */
    public void dismiss() {
    }

    public int getHeight() {
      return mWebView.getHeight();
    }

    public int getWidth() {
      return mWebView.getWidth();
    }

    public boolean isShown() {
      return isShowing();
    }

    public void setTitle(String title) {
      super.setTitle(title);
    }

    public String getTitle() {
      return null;
    }

    public void addCommand(Command cmd) {
    }

    public void removeCommand(Command cmd) {
    }

    public void setCommandListener(CommandListener listener) {
    }

    public Ticker getTicker() {
      return null;
    }

    public void setTicker(Ticker ticker) {
    }

    public void sizeChanged(int w, int h) {
    }

    public Object getView() {
      return this;
    }

    public Object getDialog() {
      return null;
    }

    public Object getContentView() {
      // The scroll view holding the text is the content that was passed to setView.
      return mScrollView;
    }

    public void showDialog() {
    }

    public void hideDialog() {
    }
  }

  //###################################################################################################################
}
