/*
 * Builds a two-level list of maps for display, where maps that a name-to-group table assigns to a
 * group become children of that group's node and all other maps stay at the top level.
 * createGroupNodes makes one node per distinct group name, along with a lookup from map name to
 * node. createSortedTree then places each map, sorts each group's children, and returns the sorted
 * top-level maps followed by the sorted group nodes.
 */
package fendelor.map;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

import shared.onyx.util.VectorNS;

class MapTreeNode {
	public int mId = -1;
	public VectorNS<MapTreeNode> mChilds = new VectorNS<MapTreeNode>();
	public String mName;
	public MapDescriptorBase mMap;

	private MapTreeNode(String groupname, int id) {
		mId = id;
		mName = groupname;
	}

	private MapTreeNode(MapDescriptorBase map, int idx) {
		mId = idx;
		mMap = map;
		mName = map.getMapName();
	}

	public static VectorNS<MapTreeNode> createSortedTree(Hashtable<String, String> mapname2mapgroupnameHash,
			MapDescriptorBase[] maps) {
		VectorNS<MapTreeNode> retGroupNodes = new VectorNS<MapTreeNode>();

		// Group ids continue after the map indices: with 5 maps the groups get ids 6, 7 and so on,
		// so they never clash with map node ids, which are array indices.
		Hashtable<String, MapTreeNode> groups = createGroupNodes(mapname2mapgroupnameHash, maps.length, retGroupNodes);
		VectorNS<MapTreeNode> ret = new VectorNS<MapTreeNode>();
		VectorNS<MapTreeNode> retGroups = new VectorNS<MapTreeNode>();
		for (int i = 0; i < maps.length; i++) {
			MapDescriptorBase cur = maps[i];
			if (cur != null) {
				String name = cur.getMapName();
				MapTreeNode grp = groups.get(name);
				// An ungrouped vector map goes to whatever group the table assigns to the name
				// Vektor, if there is one.
				if (grp == null && cur.isVtMap()) {
					grp = groups.get("Vektor");
				}
				if (grp == null)
					ret.addElement(new MapTreeNode(cur, i));
				else
					grp.mChilds.addElement(new MapTreeNode(cur, i));
			}
		}

		// sort ret tre
		Iterator<MapTreeNode> iterator = retGroupNodes.iterator();
		while (iterator.hasNext()) {
			MapTreeNode group = iterator.next();
			group.mChilds.sort();
			retGroups.addElement(group);
		}

		ret.sort();
		retGroups.sort();
		// put group nodes to the end
		ret.addAll(retGroups);
		return ret;
	}

	private static Hashtable<String, MapTreeNode> createGroupNodes(Hashtable<String, String> map2mapgroupnameHash,
			int startId, VectorNS<MapTreeNode> retGroupNodes) {
		Hashtable<String, MapTreeNode> map2group = new Hashtable<String, MapTreeNode>();
		Hashtable<String, MapTreeNode> groupname2group = new Hashtable<String, MapTreeNode>();
		if (map2mapgroupnameHash != null) {

			Enumeration<String> en = map2mapgroupnameHash.keys();
			while (en.hasMoreElements()) {
				String mapName = en.nextElement();
				String groupName = map2mapgroupnameHash.get(mapName);
				MapTreeNode group = groupname2group.get(groupName);
				if (group == null) {
					group = new MapTreeNode(groupName, ++startId);
					groupname2group.put(groupName, group);
				}
				map2group.put(mapName, group);
			}

		}

		// Every group named in the table is returned, even one that none of the given maps belong
		// to, so empty group nodes can appear.
		if (retGroupNodes != null) {
			Enumeration<String> en = groupname2group.keys();
			while (en.hasMoreElements()) {
				MapTreeNode grp = groupname2group.get(en.nextElement());
				retGroupNodes.addElement(grp);
			}
		}

		return map2group;
	}

	@Override
	public String toString() {
		return mName.startsWith("Ö") ? "O" + mName.substring(1) : mName;
	}
}
