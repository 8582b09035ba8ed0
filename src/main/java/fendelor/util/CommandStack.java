/*
 * Fixed-capacity undo stack kept in a ring buffer. Pushing beyond capacity silently overwrites the
 * oldest command. For example, with capacity 3, pushing A, B, C, D stores D in slot 0, leaving the
 * size at 3. Popping then returns D, then C (its position wraps from -1 to 2), then B, then null.
 */
package fendelor.util;

public class CommandStack {

	public CommandStack(int maxLength) {
		mCommands = new ICommand[maxLength];
		reset();
	}

	/**
	 * mPos = -1 makes the first push land in slot 0.
	 */
	public void reset() {
		for (int i = 0; i < mCommands.length; i++) {
			mCommands[i] = null;
		}

		mSize = 0;
		mPos = -1;
	}

	public void pushCommand(ICommand cmd) {
		// Wraps around the array end, so once the buffer is full the oldest entry is overwritten.
		int nextIdx = (mPos + 1) % mCommands.length;
		mCommands[nextIdx] = cmd;
		mSize++;
		if (mSize > mCommands.length) {
			mSize = mCommands.length;
		}
		mPos = nextIdx;
	}

	public ICommand popCommand() {
		if (mSize <= 0) {
			return null;
		}

		ICommand ret = mCommands[mPos];
		mPos--;
		mSize--;
		// Wraps only while commands remain, so an emptied stack ends at mPos = -1, like after
		// reset.
		if ((mPos < 0) && (mSize > 0)) {
			mPos += mCommands.length;
		}
		return ret;
	}

	private ICommand[] mCommands;
	private int mPos;
	private int mSize;
}
