/*
 * Defines navigation command types, each with an id, name, description, image name, sound and an
 * optional inverted partner. Every constructor call registers the new instance in a static list
 * and a static id map. As a result, getAll and getById only see types created before they are
 * called.
 */
package shared.onyx.nav;

import java.util.HashMap;

import shared.onyx.sound.ISound;
import shared.onyx.util.VectorNS;

public class NavCommandType {
	private static VectorNS<NavCommandType> AllTypes = new VectorNS<NavCommandType>();
	private static HashMap<String, NavCommandType> AllTypesById = new HashMap<String, NavCommandType>();
	private String mId;
	private String mName;
	private String mDescription;
	private String mNavImageName;
	private NavCommandType mInvertedType;
	private ISound mSound;

	public NavCommandType(String id, String name, String description, String imageName, ISound sound, NavCommandType invertedType) {
		mId = id;
		mName = name;
		mDescription = description;
		mNavImageName = imageName;
		mInvertedType = invertedType;
		// Links the pair both ways, so that a.getInverted() == b and b.getInverted() == a.
		if (invertedType != null) {
			invertedType.mInvertedType = this;
		}
		mSound = sound;

		AllTypes.addElement(this);
		// A later type with the same id replaces the earlier one in the map, while both remain in
		// the list.
		AllTypesById.put(id, this);
	}

	public String getId() {
		return mId;
	}

	public String getName() {
		return mName;
	}

	public String getNavImageName() {
		return mNavImageName;
	}

	public ISound getSound() {
		return mSound;
	}

	public NavCommandType getInverted() {
		return mInvertedType;
	}
	
	public static VectorNS<NavCommandType> getAll() {
		return AllTypes;
	}
	
	public static NavCommandType getById(String id) {
		return AllTypesById.get(id);
	}

	public String getDescription() {
		return mDescription;
	}
}
