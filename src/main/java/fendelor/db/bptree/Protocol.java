/*
 * Packs a tree location into an int: bit 31 is the first level, bits 26-30 the second and bits
 * 21-25 the third. Nonzero third-level bits mark a leaf. getFilePath maps a pointer to a file path
 * relative to the store root, and the next/previous methods step through leaf numbers 1 to 31
 * within each second-level group.
 */
package fendelor.db.bptree;

public class Protocol {

	public static final int THIRD_LEVELSHIFT = 21;

	public static final int SECOND_LEVELSHIFT = 26;

	public static final int FIRST_LEVELSHIFT = 31;

	public static final int THIRD_LEVEL_POINTER_MASK = 0x03E00000;

	public static final int SECOND_LEVEL_POINTER_MASK = 0x7C000000;

	public static final int FIRST_LEVEL_POINTER_MASK = 0x80000000;

	public static final int FIRST_LEVEL_BITS = 1;

	public static final int SECOND_LEVEL_BITS = 5;

	public static final int THIRD_LEVEL_BITS = 5;

	public static final int MAXENTRIES_NODE = 31;

	public static final int MAXENTRIES_LEAF = 20;

	private static void log(Object msg) {
	}


	public static boolean isLeafNodePointer(int pointer){
		return ((THIRD_LEVEL_POINTER_MASK & pointer) != 0) ? true : false;
	}
	

	/**
	 * A leaf with second level 3 and leaf 10, (3<<26)|(10<<21), gives "/3/a.bin"; a node with
	 * second level 2 gives "/2.bin".
	 */
	public static String getFilePath(int pointer){
		String path;
		//Is it a leaf?
		if(isLeafNodePointer(pointer)){
			// The mask excludes bit 31, so the shifted value is always between 0 and 31.
			int secLevelNum = (SECOND_LEVEL_POINTER_MASK & pointer) >> SECOND_LEVELSHIFT;
			int leafNum = (THIRD_LEVEL_POINTER_MASK & pointer) >> THIRD_LEVELSHIFT;
			path = "/" + Integer.toHexString(secLevelNum) + "/" + Integer.toHexString(leafNum) + ".bin";
		}
		else {
			int nodeNum = pointer >> SECOND_LEVELSHIFT;
			path = "/" + Integer.toHexString(nodeNum) + ".bin";
		}
		return path;
	}
	
	

	/**
	 * @param num
	 * @return string representation of num as binary string
	 */
	public static String getBinaryString(int num) {
		// Pads to 32 digits, then inserts spaces from the right so the earlier positions stay
		// valid; for 5 the result is "0b00000000 00000000 00000000 00000101".
		String b = Integer.toBinaryString(num);

		int miss = 32 - b.length();
		StringBuffer sb = new StringBuffer(b);
		for (int i = 0; i < miss; i++) {
			sb.insert(0, '0');

		}

		sb.insert(24, ' ');
		sb.insert(16, ' ');
		sb.insert(8, ' ');
		sb.insert(0, "0b");
		return sb.toString();
	}


	/**
	 * @param pointer
	 * @return next pointer to pointer given
	 */
	public static int getNextPointer(int pointer) {
		int secLevelNum = (SECOND_LEVEL_POINTER_MASK & pointer) >> SECOND_LEVELSHIFT;
		int leafNum = (THIRD_LEVEL_POINTER_MASK & pointer) >> THIRD_LEVELSHIFT;
		// Leaf 31 of group 3 rolls over to leaf 1 of group 4; a group above 31 returns -1.
		leafNum++;
		if(leafNum>31){
			leafNum = 1;
			secLevelNum++;
		}	
		pointer =(secLevelNum << SECOND_LEVELSHIFT) |(leafNum<< THIRD_LEVELSHIFT);
		if (secLevelNum > MAXENTRIES_NODE)
			pointer = -1;
		return pointer;
	}

	/**
	 * @param pointer
	 * @return pointer to previous pointer
	 */
	public static int getPreviousPointer(int pointer) {
		int secLevelNum = (SECOND_LEVEL_POINTER_MASK & pointer) >> SECOND_LEVELSHIFT;
		int leafNum = (THIRD_LEVEL_POINTER_MASK & pointer) >> THIRD_LEVELSHIFT;
		// Leaf 1 of group 4 steps back to leaf 31 of group 3; a group below 1 returns -1.
		leafNum--;
		if(leafNum<1){
			leafNum = 31;
			secLevelNum--;
		}	
		pointer =(secLevelNum << SECOND_LEVELSHIFT) |(leafNum << THIRD_LEVELSHIFT);
		if (secLevelNum < 1)
			pointer = -1;
		return pointer;
	}

	
}
