/*
 * Builds a code node from the configured parser on each call; the render scope is never read.
 */
package app.markdown.factories;

import app.text.MarkdownConfig;
import app.text.NodeFactory;
import app.text.RenderScope;
import nodes.CodeNode;

public class CodeNodeFactory implements NodeFactory {
    @Override
    public Object create(MarkdownConfig markdownConfig, RenderScope renderScope) {
        return new CodeNode(markdownConfig.getParser());
    }
}
