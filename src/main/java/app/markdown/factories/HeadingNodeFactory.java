/*
 * Builds a heading node from the configured parser and the heading level that the render scope's
 * headingLevel property supplies, cast to Integer.
 */
package app.markdown.factories;

import app.markdown.render.RenderProps;
import app.text.MarkdownConfig;
import app.text.NodeFactory;
import app.text.RenderScope;
import nodes.HeadingNode;

public class HeadingNodeFactory implements NodeFactory {
    @Override
    public Object create(MarkdownConfig markdownConfig, RenderScope renderScope) {
        return new HeadingNode(markdownConfig.getParser(),
                (Integer) RenderProps.headingLevel.get(renderScope));
    }
}
