/*
 * Maps a node class to the NodeFactory that creates its span.
 */
package app.text;

public interface SpanProvider {

    public interface SpanProviderBuilder {
        SpanProvider build();

        SpanProviderBuilder setFactory(Class cls, NodeFactory nodeFactory);
    }

    NodeFactory getProvider(Class cls);
}
