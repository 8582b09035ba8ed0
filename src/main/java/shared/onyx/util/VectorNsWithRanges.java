package shared.onyx.util;

import java.util.Iterator;

/**
 * These are like a vector, except that they have the capability to ignore certain values via ranges
 */
public class VectorNsWithRanges<T> implements Iterable<T>
{
	public VectorNS<T> data;
	public IVectorNsRead<IndexRange> ranges;	
	
	public VectorNsWithRanges(VectorNS<T> data, VectorNS<IndexRange> ranges, boolean fRequiresImmediateMerge)
	{
		this.data = data;
		
		// Merging is optional; the caller can merge the ranges beforehand instead
		if (fRequiresImmediateMerge && ranges != null)
		{
			ranges = IndexRange.mergeRanges(ranges);			
		}
		
		// Copying and shrinking the ranges
		if (ranges != null && ranges.size() != 0)
		{
			// dataSize is the last valid index. Ranges are clamped to 0..dataSize in place, which
			// changes the caller's IndexRange objects. Ranges fully outside are dropped, which can
			// leave no range at all.
			int dataSize = data.size() - 1;
			VectorNS<IndexRange> newRanges = new VectorNS<IndexRange>(1);
			for(IndexRange r : ranges)
			{
				if (r.startIdx <= dataSize && r.endIdx >= 0)
				{
					if (r.startIdx < 0)
					{
						r.startIdx = 0;
					}
					if (r.endIdx > dataSize)
					{
						r.endIdx = dataSize;
					}
					
					newRanges.add(r);
				}
			}
			
			ranges = newRanges;
		}
		else
		{
			// A null or empty range list covers the whole vector, 0..size()-1.
			VectorNS<IndexRange> newRanges = new VectorNS<IndexRange>();			
			newRanges.add(new IndexRange(0, data.size() - 1));
			ranges = newRanges;
		}
		
		this.ranges = ranges;
	}

	public Iterator<T> iterator()
    {
    	return new MyEnumerationTypeWithRanges<T>(this);
    }
}
