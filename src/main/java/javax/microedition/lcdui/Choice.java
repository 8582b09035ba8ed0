/*
 * Declares the element operations shared by lists and choice groups, indexed by element number,
 * with selection read and set one index at a time or as an array of flags.
 */
package javax.microedition.lcdui;

/**
 * A set of elements of which one or several can be selected.
 */
public interface Choice {
	/**
	 * ChoiceGroup builds a combo box for POPUP, check boxes for MULTIPLE, and radio buttons for
	 * EXCLUSIVE, IMPLICIT and any other value.
	 */
	int EXCLUSIVE = 1;
	int MULTIPLE = 2;
	int IMPLICIT = 3;
	int POPUP = 4;

	int size();

	String getString(int elementNum);

	Image getImage(int elementNum);

	int append(String stringPart, Image imagePart);

	/**
	 * stringPart2 is an info text shown with the element.
	 */
	int append(String stringPart, String stringPart2, Image imagePart);

	void insert(int elementNum, String stringPart, Image imagePart);

	void delete(int elementNum);

	void deleteAll();

	void set(int elementNum, String stringPart, Image imagePart);

	boolean isSelected(int elementNum);

	int getSelectedIndex();

	int getSelectedFlags(boolean[] selectedArray_return);

	void setSelectedIndex(int elementNum, boolean selected);

	void setSelectedFlags(boolean[] selectedArray);

	void setFitPolicy(int fitPolicy);

	int getFitPolicy();

	void setFont(int elementNum, Font font);

	Font getFont(int elementNum);
}
