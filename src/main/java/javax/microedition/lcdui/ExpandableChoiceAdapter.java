/*
 * Backs an expandable list with a two-level tree of DataHolder entries: groups in mParents, each
 * of which may hold children in mChilds. The mutators edit these lists and call changed().
 * changed() calls notifyDataSetChanged directly on the thread that built the adapter and otherwise
 * posts this Runnable to mView. Group and child rows are inflated per DataHolder type with a
 * ViewHolder tag, reused when the type matches, and filled by setContent. Lookups by id or by text
 * share one search that scans each group and then its children.
 */
package javax.microedition.lcdui;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.ArrayList;

import onyx.microedition.lcdui.ListItem;
import onyx.services.R;

/**
 * Implements Runnable so that changed() can post the adapter itself to mView and run
 * notifyDataSetChanged on that view's thread.
 */
public class ExpandableChoiceAdapter extends BaseExpandableListAdapter implements Runnable {

    /**
     * Slot positions in the two-element array that getIdx and findDataHolder fill: group index
     * first, then child index.
     */
    public static final int ParentIDX = 0;
    public static final int ChildIDX = 1;

    ArrayList<DataHolder> mParents = new ArrayList<DataHolder>();
    LayoutInflater mInflater;
    Context mContext;
    int mBgColor;
    /**
     * Text color used for unselected rows and for the second text line; selected rows use a fixed
     * highlight color instead.
     */
    int mTxtColor = 0xF0053868;
    View mView;
    /**
     * The thread the adapter was constructed on; changed() compares the current thread against it.
     */
    Thread mThread;


    public ExpandableChoiceAdapter(Context context, View view) {
        super();
        mThread = Thread.currentThread();
        mView = view;
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setBackgroundColor(int color) {
        mBgColor = color;
    }

    public void run() {
        notifyDataSetChanged();
    }

    /**
     * On any thread other than the constructing one, notification is deferred by posting to mView,
     * so it happens asynchronously.
     */
    private synchronized void changed() {
        if(Thread.currentThread() == mThread)
            notifyDataSetChanged();
        else
            mView.post(this);
    }

    /**
     * Returns the index of the last entry in the list the item went to, which is the new item's
     * index only if it was actually added.
     */
    public int append(ListItem item) {

        DataHolder dh = new DataHolder(item);
        DataHolder parent = null;

        if(item.mParent != null && item.mParent.mText != null) {

            // The parent group is found through DataHolder.equals against a holder built from the
            // parent's text with no icon; items whose parent has no text, or no matching group,
            // become groups themselves.
            int i = mParents.indexOf(new DataHolder(item.mParent.mText, null));

            if(i != -1) {
                parent = mParents.get(i);
            }
        }

        int size;

        if(parent != null) {

            if(parent.mChilds == null) {
                parent.mChilds = new ArrayList<DataHolder>();
            }

            // Duplicates by DataHolder.equals are not added again, but the returned index is still
            // size - 1.
            if(!parent.mChilds.contains(dh)) {
                parent.mChilds.add(dh);
            }

            size = parent.mChilds.size() - 1;
        }
        else {

            if(!mParents.contains(dh)) {
                mParents.add(dh);
            }
            size = mParents.size() - 1;
        }

        changed();

        return size;
    }

    /**
     * ArrayList.add throws if pos is above the current size; the return value is the last group
     * index, not pos.
     */
    public synchronized int insert(int pos, String txt, Image icon) {
        mParents.add(pos, new DataHolder(txt, icon));
        changed();
        return mParents.size() - 1;
    }

    public void setTxtColor(int c) {
        mTxtColor = c;
    }

    /**
     * Edits the entry at pos under the given parent, or among the groups when parent is null. An
     * out-of-range pos changes nothing, sends no notification and returns 0.
     */
    public synchronized int set(DataHolder parent, int pos, String txt, Image icon) {

        int size = 0;
        DataHolder dh = null;

        if(parent != null) {

            if(parent.mChilds != null && (pos < parent.mChilds.size())) {
                dh = parent.mChilds.get(pos);
                size = parent.mChilds.size() - 1;
            }
        }
        else if(mParents != null && (pos < mParents.size())) {
            dh = mParents.get(pos);
            size = mParents.size() - 1;
        }

        if (dh != null) {

            dh.mText = txt;
            dh.mIcon = icon;
            changed();
        }

        return size;
    }

    public String getString(int id) {
        DataHolder dh = getDataHolderById(id, null);
        return dh != null ? dh.mText : null;
    }

    public ListItem getItem(int id) {
        DataHolder dh = getDataHolderById(id, null);
        return dh != null ? dh.mItem : null;
    }

    /**
     * Returns -1 when no group or child has exactly this text.
     */
    public int getId(String name) {
        DataHolder dh = getDataHolderByName(name);
        return dh != null ? dh.mId : -1;
    }

    /**
     * Fills {group, child}; a group match leaves the child slot at -1, and a miss leaves both at
     * -1.
     */
    public int[] getIdx(int id) {

        int[] rs = new int[] {-1, -1};
        getDataHolderById(id, rs);
        return rs;
    }

    /**
     * Matches pos against mId in groups and their children, not against list positions. It returns
     * the group index of the match, or 0 when nothing matches, so 0 is ambiguous with a match in
     * the first group.
     */
    public synchronized int set(int pos, String txt, Image icon) {

        int is = mParents.size();
        for(int i = 0; i < is; i++) {

            DataHolder dh = mParents.get(i);
            if(dh.mId == pos) {
                dh.mText = txt;
                dh.mIcon = icon;
                changed();
                return i;
            }
            else if(dh.mChilds != null) {

                int js = dh.mChilds.size();
                for(int j = 0; j < js; j++) {

                    DataHolder dh2 = dh.mChilds.get(j);
                    if(dh2.mId == pos) {

                        dh2.mText = txt;
                        dh2.mIcon = icon;
                        changed();
                        return i;
                    }
                }
            }
        }

        return 0;
    }

    /**
     * An out-of-range index removes nothing, but changed() still runs.
     */
    public synchronized void delete(DataHolder parent, int elementNum) {

        if(parent != null) {

            if(parent.mChilds != null && (elementNum < parent.mChilds.size())) {
                parent.mChilds.remove(elementNum);
            }
        }
        else if(mParents != null && (elementNum < mParents.size())) {
            mParents.remove(elementNum);
        }

        changed();
    }

    /**
     * ArrayList.remove throws for an index outside the group list.
     */
    public synchronized void delete(int elementNum) {
        mParents.remove(elementNum);
        changed();
    }

    public synchronized void deleteAll() {
        mParents.clear();
        changed();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {

        DataHolder dHolder = mParents.get(groupPosition);
        return (dHolder.mChilds != null) ? dHolder.mChilds.get(childPosition) : null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {

        // Falls back to childPosition when either index is out of range, otherwise the child's
        // mId.
        if(mParents.size() > groupPosition) {

            DataHolder dh = mParents.get(groupPosition);
            if(dh.mChilds != null && dh.mChilds.size() > childPosition) {

                DataHolder dh1 = dh.mChilds.get(childPosition);
                return dh1.mId;
            }
        }
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        int i = 0;
        if(mParents.size() > groupPosition) {

            DataHolder dHolder = mParents.get(groupPosition);
            // A group without a child list reports 0 children.
            return (dHolder.mChilds != null) ? dHolder.mChilds.size() : i;
        }

        return i;
    }

    @Override
    public int getGroupCount() {
        return mParents.size();
    }

    @Override
    public long getGroupId(int groupPosition) {

        // Group ids are the DataHolder mId values, which hasStableIds relies on.
        if(mParents.size() > groupPosition) {

            DataHolder dh = mParents.get(groupPosition);
            return dh.mId;
        }

        return groupPosition;
    }

    @Override
    public Object getGroup(int groupPosition) {

        return mParents.get(groupPosition);
    }

    @Override
    public synchronized View getGroupView(int position, boolean isExpanded, View convertView, ViewGroup parent) {

        // A recycled row is reused only if its tag holds a ViewHolder of the same type, because
        // each type inflates a different layout.
        ViewHolder vHolder = convertView == null ? null : (ViewHolder) convertView.getTag();
        DataHolder dHolder = mParents.get(position);

        if(vHolder == null || vHolder.mType != dHolder.mType) {
            convertView = createViewHolder(position, dHolder);
            vHolder = (ViewHolder) convertView.getTag();
        }
        else {
            // Only the position is refreshed on reuse; setContent refreshes the data link.
            vHolder.mPosition = position;
        }

        setContent(dHolder, vHolder, convertView);

        return convertView;
    }

    @Override
    public View getChildView(int position, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        ViewHolder vHolder = convertView == null ? null : (ViewHolder) convertView.getTag();
        DataHolder dHolder = mParents.get(position);

        // If the group has no child list, the group's own holder is rendered for the child row.
        if(dHolder.mChilds != null) {
            dHolder = dHolder.mChilds.get(childPosition);
        }

        if (vHolder == null || vHolder.mType != dHolder.mType) {

            convertView = createViewHolder(position, dHolder);
            vHolder = (ViewHolder) convertView.getTag();

            // New child rows are indented by half the icon width, or 16px without an icon.
            // Example: a 48px icon gives 24px; reused rows keep their earlier padding.
            convertView.setPadding(dHolder.mIcon != null ? dHolder.mIcon.getWidth() / 2 : 16, 0, 0, 0);
        }

        setContent(dHolder, vHolder, convertView);

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Empty hook that subclasses override to react to the secondary icon button.
     */
    protected void onItemButtonClicked(int position, View view){}

    /**
     * Only an ImageButton gets a listener. The id is read from the row's tag at click time, so a
     * recycled row reports the item it currently shows.
     */
    private void requestAttachClickListner(View iconview, final View itemView){

        if(iconview != null && (iconview instanceof ImageButton)){

            ImageButton button = (ImageButton) iconview;
            button.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {

                    if (itemView.getTag() != null && itemView.getTag() instanceof ViewHolder) {
                        ViewHolder vh = (ViewHolder) itemView.getTag();

                        // The list position is used when the row's data has a negative id.
                        int id = vh.mPosition;
                        if (vh.mDataHolder != null && vh.mDataHolder.mId >= 0)
                            id = vh.mDataHolder.mId;

                        ExpandableChoiceAdapter.this.onItemButtonClicked(id, itemView);
                    }
                }
            });
        }
    }

    /**
     * mType picks the layout: 0 is text only, 1 adds an icon, 2 and 3 share icon with two texts, 4
     * has two icons, 5 adds a second text, and 6 uses a rating layout when mRating > -1. Only type
     * 5 wires its second icon as a button.
     */
    private View createViewHolder(int position, DataHolder dHolder) {

        View convertView = null;
        ViewHolder vHolder = new ViewHolder(dHolder, position);
        vHolder.mType = dHolder.mType;

        switch (dHolder.mType) {

            case 0:
                convertView = mInflater.inflate(R.layout.list_item_text, null);
                break;

            case 1:
                convertView = mInflater.inflate(R.layout.list_item_icon_text, null);
                vHolder.icon = (ImageView) convertView.findViewById(fendelor.apps.navBrowser.R.id.icon);
                break;

            case 2:
            case 3:
                convertView = mInflater.inflate(R.layout.list_item_icon_text_text, null);
                vHolder.icon = (ImageView) convertView.findViewById(fendelor.apps.navBrowser.R.id.icon);
                vHolder.text2 = (TextView) convertView.findViewById(fendelor.apps.navBrowser.R.id.text2);
                break;

            case 4:
                convertView = mInflater.inflate(R.layout.list_item_icon_text_icon, null);
                vHolder.icon = (ImageView) convertView.findViewById(fendelor.apps.navBrowser.R.id.icon);
                vHolder.icon2 = (ImageView) convertView.findViewById(fendelor.apps.navBrowser.R.id.icon2);
                break;

            case 5:
                convertView = mInflater.inflate(R.layout.list_item_icon_text_icon_text, null);
                vHolder.icon = (ImageView) convertView.findViewById(fendelor.apps.navBrowser.R.id.icon);
                vHolder.icon2 = (ImageView) convertView.findViewById(fendelor.apps.navBrowser.R.id.icon2);
                vHolder.text2 = (TextView) convertView.findViewById(fendelor.apps.navBrowser.R.id.text2);
                requestAttachClickListner(vHolder.icon2, convertView);
                break;

            case 6:
                if(dHolder.mRating > -1) {
                    convertView = mInflater.inflate(R.layout.list_item_icon_text_text_rat, null);
                    vHolder.rating = (RatingBar) convertView.findViewById(fendelor.apps.navBrowser.R.id.ratingbar);
                }
                else {
                    convertView = mInflater.inflate(R.layout.list_item_icon_text_text, null);
                }
                vHolder.icon = (ImageView) convertView.findViewById(fendelor.apps.navBrowser.R.id.icon);
                vHolder.text2 = (TextView) convertView.findViewById(fendelor.apps.navBrowser.R.id.text2);
                break;
        }
        // Every layout is expected to contain the main text view, because setContent writes to it
        // unconditionally.
        vHolder.text = (TextView) convertView.findViewById(fendelor.apps.navBrowser.R.id.text);

        convertView.setTag(vHolder);

        return convertView;
    }

    private void setContent(DataHolder dHolder, ViewHolder vHolder, View convertView) {

        // Selected rows get a fixed color and underline; the underline flag is cleared otherwise
        // so recycled views do not keep it.
        if(dHolder.mSelected) {
            vHolder.text.setTextColor(0xF079A9FF);
            vHolder.text.setPaintFlags(vHolder.text.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }
        else {
            vHolder.text.setTextColor(mTxtColor);
            vHolder.text.setPaintFlags(vHolder.text.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
        }

        if(dHolder.mIcon != null && vHolder.icon != null) {

            vHolder.icon.setImageBitmap(dHolder.mIcon.mBitmap);

            // An icon taller than the text pushes the text down by a third of the difference.
            // Example: icon 48, text 24 gives a top padding of 8.
            int h = dHolder.mIcon.mBitmap.getHeight();
            int th = (int) vHolder.text.getTextSize();

            if(h > th) {
                vHolder.text.setPadding(2, (h - th) / 3, 2, 2);
            }
        }

        // icon2 ...
        if((dHolder.mIcon2 != null || dHolder.mOptions) && vHolder.icon2 != null) {

            int h = 0;
            int th = (int) vHolder.text.getTextSize();

            if(dHolder.mIcon2 != null) {
                vHolder.icon2.setImageBitmap(dHolder.mIcon2.mBitmap);
                h = dHolder.mIcon2.mBitmap.getHeight();
            }
            else {
                vHolder.icon2.setImageResource(android.R.drawable.ic_menu_more);
            }

            if(h > th) {
                vHolder.text.setPadding(2, (h - th) / 3, 2, 2);
            }
        }

        if(dHolder.mText2 != null &&  vHolder.text2 != null) {

            vHolder.text2.setText(dHolder.mText2);
            vHolder.text2.setTextColor(mTxtColor);
            if(vHolder.rating != null) {

                // Three stars are always configured; a rating of 0 or less hides the bar with
                // INVISIBLE, so its space stays reserved.
                if(dHolder.mRating > 0) {
                    vHolder.rating.setNumStars(3);
                    vHolder.rating.setRating(dHolder.mRating);
                    vHolder.rating.setVisibility(View.VISIBLE);
                }
                else {
                    vHolder.rating.setNumStars(3);
                    vHolder.rating.setVisibility(View.INVISIBLE);
                }
            }
        }
        else if(vHolder.text2 != null) {
            // Cleared so that a recycled row does not show the previous item's second text.
            vHolder.text2.setText("");
        }

        vHolder.text.setText(dHolder.mText);
        vHolder.mId = dHolder.mId;
        // Links the row to its data so that the icon-button click can read the current id.
        vHolder.mDataHolder = dHolder;
    }

    /**
     * Search methods ...
     */

    interface IPredicate {
        /**
         * A single-method test used by findDataHolder for both lookup by id and lookup by text.
         */
        boolean doesMatch(DataHolder dh);
    }

    /**
     * An index array shorter than two is ignored. The first match wins: each group is checked
     * before its children, and the children of a matching group are never examined.
     */
    private DataHolder findDataHolder(IPredicate predicate, int[] indexes) {

        if(indexes != null && indexes.length < 2) {
            indexes = null;
        }

        int is = mParents.size();

        for(int i = 0; i < is; i++) {

            DataHolder dh = mParents.get(i);
            if(predicate.doesMatch(dh)) {

                if(indexes != null) {
                    indexes[ParentIDX] = i;
                }

                return dh;
            }
            else if(dh.mChilds != null) {

                int js = dh.mChilds.size();
                for(int j = 0; j < js; j++) {

                    DataHolder dh2 = dh.mChilds.get(j);
                    if(predicate.doesMatch(dh2)) {

                        if(indexes != null) {
                            indexes[ParentIDX] = i;
                            indexes[ChildIDX] = j;
                        }

                        return dh2;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Matches mId exactly; the first group or child carrying that id is returned, so duplicate ids
     * shadow later entries.
     */
    private DataHolder getDataHolderById(final int id, int[] indexes) {

        IPredicate predicate = new IPredicate() {

            @Override
            public boolean doesMatch(DataHolder dh) {
                return dh != null && dh.mId == id;
            }
        };

        return findDataHolder(predicate, indexes);
    }

    /**
     * Uses String.equals, so a null name never matches, and entries without text are skipped.
     */
    private DataHolder getDataHolderByName(final String name) {

        IPredicate predicate = new IPredicate() {

            @Override
            public boolean doesMatch(DataHolder dh) {
                return dh != null && dh.mText != null && dh.mText.equals(name);
            }
        };

        return findDataHolder(predicate, null);
    }
}
