/*
 * Builds a block-quote node from the configured parser on each call; the render scope is never
 * read.
 */
package app.markdown.factories;

import app.text.MarkdownConfig;
import app.text.NodeFactory;
import app.text.RenderScope;
import nodes.BlockQuoteNode;

public class BlockQuoteNodeFactory implements NodeFactory {
    @Override
    public Object create(MarkdownConfig markdownConfig, RenderScope renderScope) {
        return new BlockQuoteNode(markdownConfig.getParser());
    }
}
