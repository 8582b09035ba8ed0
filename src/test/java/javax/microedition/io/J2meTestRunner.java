/*
 * Makes Robolectric's sandbox class loader load the J2ME packages itself, so their Android calls
 * reach the shadows; every test class in this document runs with it.
 */
package javax.microedition.io;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric never loads "javax." classes into its sandbox, so the project's own J2ME layer
 * (javax.microedition, javax.bluetooth, javax.messaging, javax.wireless) would see Android
 * without its shadows. This runner loads those packages in the sandbox as well.
 */
public class J2meTestRunner extends RobolectricTestRunner {
	public J2meTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		InstrumentationConfiguration.Builder b = new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method));
		// Rebuilds the parent's configuration from its builder fields unchanged; only
		// shouldAcquire differs, in the anonymous subclass.
		return new InstrumentationConfiguration(b.classNameTranslations, b.interceptedMethods, b.instrumentedPackages, b.instrumentedClasses,
				b.classesToNotAcquire, b.packagesToNotAcquire, b.classesToNotInstrument, b.packagesToNotInstrument, b.classesToNotInstrumentRegex) {
			@Override
			public boolean shouldAcquire(String name) {
				// The prefixes end in a dot, so only these packages and their subpackages match;
				// every other name falls through to Robolectric's own rule.
				return name.startsWith("javax.microedition.") || name.startsWith("javax.bluetooth.") || name.startsWith("javax.messaging.")
						|| name.startsWith("javax.wireless.") || super.shouldAcquire(name);
			}
		};
	}
}
