/*
 * Map-backed SpanProvider. getProvider returns the factory registered for the exact class, or
 * null; visitTypedSpan treats null as no span. SpanProviderMapBuilder collects the registrations,
 * and build wraps them.
 */
package app.text;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

class SpanProviderMap implements SpanProvider {
    private final Map<Class, NodeFactory> providers;

    SpanProviderMap(Map<Class, NodeFactory> providers) {
        this.providers = providers;
    }

    @Override // app.text.SpanProvider
    public NodeFactory getProvider(Class cls) {
        return this.providers.get(cls);
    }

    static class SpanProviderMapBuilder implements SpanProvider.SpanProviderBuilder {
        private final Map<Class, NodeFactory> providers = new HashMap(3);

        @Override // app.text.SpanProvider.SpanProviderBuilder
        public SpanProvider build() {
            // Wraps the builder's map as an unmodifiable view rather than copying it, so later
            // setFactory calls on the same builder show through.
            return new SpanProviderMap(Collections.unmodifiableMap(this.providers));
        }

        @Override // app.text.SpanProvider.SpanProviderBuilder
        public SpanProvider.SpanProviderBuilder setFactory(Class cls, NodeFactory nodeFactory) {
            // Passing null unregisters the class; a second factory for the same class replaces the
            // first.
            if (nodeFactory == null) {
                this.providers.remove(cls);
            } else {
                this.providers.put(cls, nodeFactory);
            }
            return this;
        }
    }
}
