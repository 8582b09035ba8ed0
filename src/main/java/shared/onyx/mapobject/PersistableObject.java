package shared.onyx.mapobject;

import java.util.UUID;

import onyx.mapobject.store.IMapObjectStore;

/**
 * Base class for an object, that is needed to be persisted
 * in a database.
 */
public class PersistableObject {

    /**
     * The UUID of the PersistableObject.
     */
    private UUID mUuid;
    /**
     * Indicates whether the PersistableObject has been modified
     * and does not represent the state of the object that is
     * stored in the database.
     */
    private boolean mIsDirty;
    /**
     * Indicates whether this PersistableObject is already stored
     * in database.
     */
    private boolean mIsAlreadyStoredInDatabase;
    /**
     * The source map object store.
     */
    private IMapObjectStore mSourceMapObjectStore;

    /**
     * Initializes a PersistableObject and generates a random UUID for it
     * (for use if PersistableObject will be written to DB).
     */
    public PersistableObject() {
        // A random UUID is used for objects that are new rather than read back.
        this(UUID.randomUUID());
    }

    /**
     * Initializes a PersistableObject and sets the unique identifier
     * (for use if PersistableObject will be read from DB).
     *
     * @param uuid The UUID of the PersistableObject.
     */
    public PersistableObject(UUID uuid) {
        mUuid = uuid;
        // New objects start dirty and not stored, so isDirty() stays true until it is explicitly
        // cleared.
        mIsDirty = true;
        mIsAlreadyStoredInDatabase = false;
    }

    /**
     * Copy constructor.
     *
     * @param copyFrom PersistableObject to copy from.
     */
    public PersistableObject(PersistableObject copyFrom) {
        // The copy keeps the same UUID and store, so both objects identify the same record.
        mUuid = copyFrom.mUuid;
        mIsDirty = copyFrom.mIsDirty;
        mIsAlreadyStoredInDatabase = copyFrom.mIsAlreadyStoredInDatabase;
        mSourceMapObjectStore = copyFrom.mSourceMapObjectStore;
    }

    /**
     * Gets the UUID of this PersistableObject.
     *
     * @return The UUID of this PersistableObject.
     */
    public UUID getUuid() {
        return mUuid;
    }

    /**
     * Sets the UUID of this PersistableObject.<br />
     * <br />
     * Do not use this if you are not absolutely sure what you're doing,
     * because an object should only have one UUID.
     *
     * @param uuid The UUID of this PersistableObject.
     */
    public void setUuid(UUID uuid) {
        // Does not change the dirty or stored flags.
        mUuid = uuid;
    }

    /**
     * Gets whether or not this PersistableObject has been modified and
     * does not represent the state of the object that is stored in the database.
     *
     * @return true if this PersistableObject is dirty
     */
    public boolean isDirty() {
        return mIsDirty;
    }

    /**
     * Sets whether or not this PersistableObject has been modified and
     * does not represent the state of the object that is stored in the
     * database.
     *
     * @param isDirty true if this should be marked as dirty.
     */
    public void setIsDirty(boolean isDirty) {
        // Subclasses override this. MapObject also clears its per-field flags when given false.
        mIsDirty = isDirty;
    }

    /**
     * Explicitely sets this PersistableObject as 'dirty'.
     */
    public void setDirty() {
        // Goes through setIsDirty so that subclass overrides take effect.
        this.setIsDirty(true);
    }

    /**
     * Gets whether this PersistableObject is already stored in database or not.
     *
     * @return Whether this PersistableObject is already stored in database or not.
     */
    public boolean isAlreadyStoredInDatabase() {
        return mIsAlreadyStoredInDatabase;
    }

    /**
     * Sets whether this PersistableObject is already stored in database or not.
     *
     * @param isAlreadyStoredInDatabase Whether this PersistableObject is already stored in database or not.
     */
    public void setIsAlreadyStoredInDatabase(boolean isAlreadyStoredInDatabase) {
        mIsAlreadyStoredInDatabase = isAlreadyStoredInDatabase;
    }

    /**
     * Gets, if initialized, the MapObjectStore, out of which this
     * PersistableObject got loaded.
     *
     * Returns null, if this PersistableObject has not been loaded out of a MapObjectStore.
     *
     * @return The MapObjectStore, out of which this PersistableObject got loaded, or null, if it
     * has not been loaded out of a MapObjectStore or if mSourceMapObjectStore has not been (yet)
     * initialized.
     */
    public IMapObjectStore getSourceMapObjectStore() {
        return mSourceMapObjectStore;
    }

    /**
     * Sets the MapObjectStore out of which this PersistableObject has been loaded.
     *
     * @param sourceMapObjectStore MapObjectStore out of which this PersistableObject has been loaded.
     */
    public void setSourceMapObjectStore(IMapObjectStore sourceMapObjectStore) {
        // Lazy loading in MapObject relies on this store; while it is null, nothing is loaded.
        mSourceMapObjectStore = sourceMapObjectStore;
    }
}
