package onyx.microedition.lcdui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;
import android.widget.ImageView;

import javax.microedition.midlet.MIDlet;

/**
 * Image button that can paint a triangular pointer on its aligned side, plus an optional X cross
 * or three-bar options icon. The paths are built once from canvasDimension and borderWidth. onDraw
 * paints the pointer only after showPointer(true), then draws the cross unless the button is
 * aligned RIGHT, or the options bars when it is RIGHT.
 */
class WidgetPointerButton extends ImageView implements View.OnClickListener
{
	static final int LEFT = 0, RIGHT = 1;

	private Paint mPaint;

	private Path mPath;
	private Path mPathCross;
	private Path mPathOptions;
	private boolean mShowPointer;
	private int mAlignment;

	public WidgetPointerButton(int alignment, int canvasDimension, int borderWidth, boolean withCross, boolean withOptions)
	{
		super(MIDlet.getContext());
		setOnClickListener(this);

		// size is unit doubled, so an odd canvasDimension loses one pixel.
		int unit = canvasDimension / 2;
		int strokeWidth = MIDlet.dpToPx(5);

		mPaint = new Paint();
		mPaint.setStrokeWidth(strokeWidth);
		mPaint.setAntiAlias(true);

		mPath = new Path();

		int size = unit * 2;
		int yPathEnd = size - borderWidth;
		int xPath, xPathTip;

		// Example with canvasDimension 100 and borderWidth 5: for RIGHT the pointer runs (60,5) to
		// tip (100,50) to (60,95); for LEFT the tip sits at x 10 and the base at x 50.
		if(RIGHT == alignment)
		{
			xPath = borderWidth * 2 + unit;
			xPathTip = size;
		}
		else
		{
			xPathTip = borderWidth * 2;
			xPath = unit;
		}

		mPath.moveTo(xPath, borderWidth);
		mPath.lineTo(xPathTip, unit);
		mPath.lineTo(xPath, yPathEnd);

		if(withCross)
		{
			mPathCross = new Path();

			int yCrossStart = borderWidth * 2;
			int yCrossEnd = size - yCrossStart;
			int xCrossStart, xCrossEnd;

			// In the example the cross spans x 5 to 50 for RIGHT and x 65 to 90 for LEFT, with y
			// 10 to 90 in both cases.
			if(RIGHT == alignment)
			{
				xCrossStart = borderWidth;
				xCrossEnd = unit;
			}
			else
			{
				xCrossStart = borderWidth * 3 + unit;
				xCrossEnd = size - yCrossStart;
			}

			mPathCross.moveTo(xCrossStart, yCrossStart);
			mPathCross.lineTo(xCrossEnd, yCrossEnd);
			mPathCross.moveTo(xCrossEnd, yCrossStart);
			mPathCross.lineTo(xCrossStart, yCrossEnd);
		}

		if(withOptions)
		{
			mPathOptions = new Path();

			int yMiddle = unit - borderWidth;
			int xOptionsStart = yPathEnd;
			int xOptionsEnd = borderWidth * 3;
			int yBottom = size - xOptionsEnd;

			// In the example, for RIGHT the bars span x 5 to 15 and sit at y 5, 45 and 85, each 10
			// high.
			if(RIGHT == alignment)
			{
				xOptionsStart = borderWidth;
			}
			else
			{
				xOptionsEnd = size + borderWidth;
			}

			// three horizontal bars, each twice the border width high
			int barHeight = borderWidth * 2;
			mPathOptions.addRect(xOptionsStart, borderWidth, xOptionsEnd, borderWidth + barHeight, Path.Direction.CW);
			mPathOptions.addRect(xOptionsStart, yMiddle, xOptionsEnd, yMiddle + barHeight, Path.Direction.CW);
			mPathOptions.addRect(xOptionsStart, yBottom, xOptionsEnd, yBottom + barHeight, Path.Direction.CW);
		}

		showPointer(false);
		mAlignment = alignment;
	}

	public void showPointer(boolean show)
	{
		mShowPointer = show;
		invalidate();
	}

	@Override
	public void onClick(View v)
	{
	}

	@Override
	public void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		if(mShowPointer)
		{
			// The pointer is filled in translucent blue, and the cross and bars below use opaque
			// grey.
			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setColor(0xaa053868);
			canvas.drawPath(mPath, mPaint);
		}
		mPaint.setColor(0xff909090);
		if(RIGHT != mAlignment)
		{
			if(mPathCross != null)
			{
				mPaint.setStyle(Paint.Style.STROKE);
				canvas.drawPath(mPathCross, mPaint);
			}
		}
		else
		{
			if(mPathOptions != null)
			{
				mPaint.setStyle(Paint.Style.FILL);
				canvas.drawPath(mPathOptions, mPaint);
			}
		}
	}
}
