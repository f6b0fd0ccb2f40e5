/*
 * Returns a new line-break node on each call; neither the configuration nor the render scope is
 * consulted.
 */
package app.markdown.factories;

import app.text.MarkdownConfig;
import app.text.NodeFactory;
import app.text.RenderScope;
import nodes.LineBreakNode;

public class LineBreakNodeFactory implements NodeFactory {
    @Override
    public Object create(MarkdownConfig markdownConfig, RenderScope renderScope) {
        return new LineBreakNode();
    }
}
