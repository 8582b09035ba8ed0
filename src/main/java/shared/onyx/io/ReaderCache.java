/*
 * Keeps one reader per package file path, built by the supplied factory on first request and
 * reused afterwards. Every access locks the map, and closeAll closes the cached readers that
 * implement ICloseable.
 */
package shared.onyx.io;

import java.util.ArrayList;
import java.util.Hashtable;

import shared.onyx.io.pk.PkFileUrl;
import onyx.util.ICloseable;
import shared.onyx.util.IFunction1;

public class ReaderCache<TReader> {

	private Hashtable<String, TReader> cache = new Hashtable();
	private IFunction1<PkFileUrl, TReader> factory;

	public ReaderCache(IFunction1<PkFileUrl, TReader> factory) {
		this.factory = factory;
	}

	public TReader getReader(PkFileUrl file) {
		synchronized (cache) {
			TReader reader = cache.get(file.getPkfile());
			if (reader == null) {
				reader = factory.getValue(file);
				cache.put(file.getPkfile(), reader);
			}
			return reader;
		}
	}

	public void closeAll() {
		synchronized (cache) {
			ArrayList<TReader> list = new ArrayList<TReader>();
			// The values are copied first because a reader's close may remove its own entry from
			// this map during the loop.
			list.addAll(cache.values());
			for (Object o : list) {
				try {
					if (o instanceof ICloseable)
						((ICloseable) o).close();
				} catch (Exception e) {
				}
			}
		}
	}

	public void remove(String key) {
		synchronized (cache) {
			cache.remove(key);
		}
	}

}
