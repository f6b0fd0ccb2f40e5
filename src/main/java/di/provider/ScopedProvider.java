package di.provider;

import javax.inject.Provider;

/**
 * A {@link Provider} type used by the wrappers in this package.
 */
public interface ScopedProvider extends Provider {}
