/*
 * Extends a content id with a license status, optional alias links, feature flags, a startup
 * message and a list of plugin initializers. The constructor makes alias links two-way: the new id
 * adds itself to its target's alias list and remembers the target. The flag setters return this,
 * so constants can be configured in one chained expression, as the license manager's constants
 * are.
 */
package fendelor.license;

import fendelor.plugins.IPluginInitializer;
import shared.onyx.util.VectorNS;

public class ContentIdAndStatus extends ContentId {
    private VectorNS<ContentIdAndStatus> mAliases;
    private ContentIdAndStatus mAliasedContentId;
    private boolean mApemapProLikeFeatures;
    /**
     * Holds one of the ILicenseManager status values; 0 is LICENSE_STATUS_UNKNOWN, which reset
     * restores.
     */
    public int LicenseStatus = 0;
    private String mOpenInfoMessage;
    private boolean mOpenMapOnLicenseAdd;
    private IPluginInitializer[] mPluginInitializer;

    public VectorNS<ContentIdAndStatus> getAliases() {
        return this.mAliases;
    }

    public boolean hasApemapProLikeFeatures() {
        return this.mApemapProLikeFeatures;
    }

    public ContentIdAndStatus enableApemapProLikeFeatures() {
        this.mApemapProLikeFeatures = true;
        return this;
    }

    public ContentIdAndStatus setMapStartupInfoMessage(String msg) {
        this.mOpenInfoMessage = msg;
        return this;
    }

    public String getMapStartupInfoMessage() {
        return this.mOpenInfoMessage;
    }

    public ContentIdAndStatus enableOpenMapOnLicenseAdd() {
        this.mOpenMapOnLicenseAdd = true;
        return this;
    }

    public boolean getOpenMapOnLicenseAdd() {
        return this.mOpenMapOnLicenseAdd;
    }

    public ContentIdAndStatus getAliasedContentId() {
        return this.mAliasedContentId;
    }

    public void reset() {
        this.LicenseStatus = 0;
    }

    public ContentIdAndStatus(String string) {
        this(string, null);
    }

    public ContentIdAndStatus(String string, ContentIdAndStatus aliasForContentId) {
        super(string);
        if (aliasForContentId != null) {
            if (aliasForContentId.mAliases == null) {
                // The alias list is created lazily on the first alias, so getAliases returns null
                // for ids that nobody aliases.
                aliasForContentId.mAliases = new VectorNS<>();
            }
            aliasForContentId.mAliases.add(this);
            this.mAliasedContentId = aliasForContentId;
        }
    }

    /**
     * Duplicates are not checked, so adding the same initializer twice stores it twice.
     */
    public void addPluginInitilizer(IPluginInitializer pluginInitializer) {
        this.mPluginInitializer = addEntryToArray(this.mPluginInitializer, pluginInitializer);
    }

    /**
     * Grows the array by one with each call: null becomes a one-element array, and a two-element
     * array becomes a three-element one with newEntry at index 2. The old array is left as it was.
     */
    private static IPluginInitializer[] addEntryToArray(IPluginInitializer[] oldArray, IPluginInitializer newEntry) {
        int newNumEntries = 1;
        if (oldArray != null) {
            newNumEntries = oldArray.length + 1;
        }
        IPluginInitializer[] newArray = new IPluginInitializer[newNumEntries];
        if (oldArray != null) {
            for (int i = 0; i < oldArray.length; i++) {
                newArray[i] = oldArray[i];
            }
        }
        newArray[newNumEntries - 1] = newEntry;
        return newArray;
    }

    public IPluginInitializer[] getPluginInitilizer() {
        return this.mPluginInitializer;
    }

    /**
     * Clears only the plugin initializers; status, flags and alias links stay unchanged.
     */
    public void initStatic() {
        this.mPluginInitializer = null;
    }
}
