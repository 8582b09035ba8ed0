package fendelor.util;

import shared.onyx.util.VectorNS;

public class FileGroupPair {
	private String[] filesGroup1;
	private String[] filesGroup2;

	private FileGroupPair(String[] group1, String[] group2) {
		this.filesGroup1 = group1;
		this.filesGroup2 = group2;
	}
	
	public String[] getFilesGroup1() {
		return filesGroup1;
	}

	public String[] getFilesGroup2() {
		return filesGroup2;
	}
	
	/**
	 * Split the given file list in 2
	 * @param files 
	 * @param extentionsInGroup2 list with extentions, which should be used for group2
	 * @return
	 */
	public static FileGroupPair splitFiles(String[] files, String[] extentionsInGroup2) {
		// Files keep their input order within each group, and each file lands in exactly one
		// group.
		VectorNS<String> group1 = new VectorNS<String>();
		VectorNS<String> group2 = new VectorNS<String>();
		
		for (String file : files) {
			// lower-case once, so it is not done again for every extension
			String fileLower = file.toLowerCase();
			boolean isGroup2 = false;
			for (String ext : extentionsInGroup2) {
				// Case is ignored on both sides, so ".SVG" and ".svg" match alike; the first
				// matching extension decides.
				if(fileLower.endsWith(ext.toLowerCase())) {
					isGroup2 = true;
					break;
				}
			}
			if(isGroup2) {
				group2.add(file);
			} else {
				group1.add(file);
			}
		}
		
		return new FileGroupPair(group1.toArray(new String[group1.size()]), group2.toArray(new String[group2.size()]));
	}
}
