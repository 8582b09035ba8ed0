/*
 * Base class for stored objects, holding a UUID identity, a dirty flag, a flag for whether the
 * object is already in the database, and the store it came from. A new object starts dirty and not
 * stored, while a copy takes over all four values from its source. Subclasses raise the dirty flag
 * through setDirty, which goes through setIsDirty so that overrides such as MapObject's apply.
 */
package onyx.mapobject;

import java.util.UUID;

import onyx.mapobject.store.IMapObjectStore;

public class PersistableObject {
	// This is an universal unique identifier
	private UUID mUuid;
	private boolean mIsDirty;
	private boolean mIsAlreadyStoredInDatabase;

	// Store this object was read from, used to load missing data lazily.
	private IMapObjectStore mSourceMapObjectStore;

	/**
	 * Generates a random UUID for a new object.
	 */
	public PersistableObject() {
		this(UUID.randomUUID());
	}

	public PersistableObject(UUID uuid) {
		mUuid = uuid;
		mIsDirty = true;
		mIsAlreadyStoredInDatabase = false;
	}

	/**
	 * The copy has the same UUID and refers to the same source store, so both objects identify the
	 * same record.
	 */
	public PersistableObject(PersistableObject po) {
		mUuid = po.mUuid;
		mIsDirty = po.mIsDirty;
		mIsAlreadyStoredInDatabase = po.mIsAlreadyStoredInDatabase;
		mSourceMapObjectStore = po.mSourceMapObjectStore;
	}
	
	public UUID getUuid() {
		return mUuid;
	}

	public void setUuid(UUID uuid) {
		this.mUuid = uuid;
	}

	public boolean isDirty() {
		return mIsDirty;
	}

	public void setIsDirty(boolean isDirty) {
		this.mIsDirty = isDirty;
	}

	public void setDirty() {
		setIsDirty(true);
	}

	public boolean isAlreadyStoredInDatabase() {
		return mIsAlreadyStoredInDatabase;
	}

	public void setIsAlreadyStoredInDatabase(boolean mIsAlreadyStoredInDatabase) {
		this.mIsAlreadyStoredInDatabase = mIsAlreadyStoredInDatabase;
	}

	public IMapObjectStore getSourceMapObjectStore() {
		return mSourceMapObjectStore;
	}

	/**
	 * MapObject uses this store's reader to load fields that have not been read yet.
	 */
	public void setSourceMapObjectStore(IMapObjectStore mSourceMapObjectStore) {
		this.mSourceMapObjectStore = mSourceMapObjectStore;
	}

}
