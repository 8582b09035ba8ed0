/*
 * Holds a fixed set of objects, all created up front by the supplier, and hands them out in turn.
 * Closing the pool closes each object that is AutoCloseable and ignores failures.
 */
package onyx.pool;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

public class RoundRobinPool<T> implements AutoCloseable {
	/**
	 * Starts at -1 so the first increment gives index 0.
	 */
	private AtomicInteger currentIndex = new AtomicInteger(-1);
	private List<T> pooledObjects;
	private int size;
	
	public RoundRobinPool(Supplier<T> supplier, int size) {
		this.pooledObjects = new ArrayList<T>(size);
		this.size = size;
		
		for(int i = 0; i < this.size; i++) {
			pooledObjects.add(supplier.get());
		}
	}
	
	public T nextObject() {
		// Size 3 gives indexes 0, 1, 2, 0, ... A size of 0 makes the modulo throw
		// ArithmeticException.
		int index = currentIndex.incrementAndGet() % size;
		return pooledObjects.get(index); 		
	}
	
	@Override
	public void close() {
		pooledObjects.forEach(closeable -> closeObject(closeable));
	}
	
	private void closeObject(Object object) {
		if(object instanceof AutoCloseable) {
			try {
				((AutoCloseable)object).close();				
			} catch (Exception e) {
				// ignore exceptions on closing
			}			
		}
	}
}
