/*
 * Builds a link node from the configured parser on each call; the render scope is never read.
 */
package app.markdown.factories;

import app.text.MarkdownConfig;
import app.text.NodeFactory;
import app.text.RenderScope;
import nodes.LinkNode;

public class LinkNodeFactory implements NodeFactory {
    @Override
    public Object create(MarkdownConfig markdownConfig, RenderScope renderScope) {
        return new LinkNode(markdownConfig.getParser());
    }
}
