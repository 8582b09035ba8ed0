package fendelor.gui;

// Übersetzt lineare Progressinformation in einen Wert zwischen Start- und Endwert.
public class AnimationValueTranslator {
	
	// Start und Endwert
	private int mStart;
	private int mEnd;
	
	public AnimationValueTranslator( int start, int end ) {
		mStart = start;
		mEnd = end;		
	}
	
	public int getValue( double rel ) {
		// Adding 0.5 rounds non-negative results. For example, start 0, end 10 and rel 0.25 give
		// 3.
		return (int)((mEnd - mStart) * rel + mStart + 0.5);
	}

}
