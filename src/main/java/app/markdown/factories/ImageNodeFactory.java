/*
 * Builds an image node from three inputs: the configured parser, the link destination read from
 * the render scope as a String, and the configured plugins.
 */
package app.markdown.factories;

import app.markdown.render.RenderProps;
import app.text.MarkdownConfig;
import app.text.NodeFactory;
import app.text.RenderScope;
import nodes.ImageNode;

public class ImageNodeFactory implements NodeFactory {
    @Override
    public Object create(MarkdownConfig markdownConfig, RenderScope renderScope) {
        return new ImageNode(
                markdownConfig.getParser(), (String) RenderProps.linkDestination.get(renderScope),
                markdownConfig.getPlugins());
    }
}
