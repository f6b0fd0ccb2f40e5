/*
 * Builds an emphasis node from the configured parser on each call; the render scope is never read.
 */
package app.markdown.factories;

import app.text.MarkdownConfig;
import app.text.NodeFactory;
import app.text.RenderScope;
import nodes.EmphasisNode;

public class EmphasisNodeFactory implements NodeFactory {
    @Override
    public Object create(MarkdownConfig markdownConfig, RenderScope renderScope) {
        return new EmphasisNode(markdownConfig.getParser());
    }
}
