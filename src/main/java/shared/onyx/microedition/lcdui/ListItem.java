package shared.onyx.microedition.lcdui;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Image;

/**
 * dieses ist ein Item, das der Liste hinzugefügt wird. eine Liste bietet mehrere
 * Methoden um Item zu erstellen, die die Liste ListItem nutzen können.
 */
public class ListItem {
    /**
     * -1 means no id; every constructor here sets it that way.
     */
    public int mId;
    public boolean mHidden;
    public String mText;
    /**
     * Not set in this class; it stays 0 until the list assigns a position.
     */
    public int mPos;
    public String mDescriptionText;
    public int mRating;
    public Image mIcon;
    public Image mRightIcon;
    public Command[] mCommands;
    /**
     * Holds the showDescriptions argument of init.
     */
    public boolean mOptions;
    public boolean mAligned;
    public Object mTag;
    public ListItem mParent;
    /**
     * -1 unless the difficulty constructor is used.
     */
    public int mDifficulty;

    public Command mIconTabbedCommand;

    public ListItem(String text, Image icon) {
        // The defaults are an empty description, rating -1, no right icon, id -1, no descriptions,
        // difficulty -1 and no alignment.
        init(text, icon, "", -1, null, -1, false, -1, false);
    }


    public ListItem(String text, Image icon, String description) {
        init(text, icon, description, -1, null, -1, false, -1, false);
    }


    public ListItem(String text, Image icon, String description, int rating) {
        init(text, icon, description, rating, null, -1, false, -1, false);
    }

    public ListItem(String text, Image icon, String description, int rating, int difficulty) {
        // Passing a difficulty also sets mOptions to true; no other constructor here does that
        // without an explicit argument.
        init(text, icon, description, rating, null, -1, true, difficulty, false);
    }

    public ListItem(String text, Image icon, String description, int rating, boolean options) {
        init(text, icon, description, rating, null, -1, options, -1, false);
    }


    public ListItem(String text, Image icon, String description, int rating, boolean options, boolean aligned) {
        init(text, icon, description, rating, null, -1, options, -1, aligned);
    }

    /**
     * dieses kann ignoriert werden, da das Item wird später von einer Liste angereit bekomen.
     *
     * @param text             der Text des Item
     * @param icon             das Icon
     * @param descriptionText  die Beschreibung
     * @param rating           die ratingposition
     * @param rightIcon        das Ikon, das rechts angezeigt wird
     * @param id               die id des Item
     * @param showDescriptions zeigt an ob eine Beschreibung angezeigt werden soll, oder nicht
     * @param difficulty       difficulty (schwierigkeit)
     * @param aligned          ob das Item ausgerichtet wird
     */
    private void init(String text, Image icon, String descriptionText, int rating, Image rightIcon, int id,
                      boolean showDescriptions, int difficulty, boolean aligned) {
        // The text is not checked, so it and toString may be null.
        mText = text;
        mIcon = icon;
        mDescriptionText = descriptionText;
        mRating = rating;
        mRightIcon = rightIcon;
        mId = id;
        // The flag is called showDescriptions here but stored in mOptions.
        mOptions = showDescriptions;
        mAligned = aligned;
        mDifficulty = difficulty;
    }

    /**
     * diese methode von einer liste aufgerufen, um die neuen Positionen des ListItems anzugeben.
     *
     * @return int position im array.
     */
    public int getPosition() {
        // Returns 0 until a list has set mPos.
        return mPos;
    }

    /**
     * eine stringrepresentation des ListItem zur debuggz wecken.
     *
     * @return string representation des ListItem.
     */
    public String toString() {
        // Only the text is returned, so two items with the same text print the same.
        return mText;
    }
}
