/*
 * Picks the list item node from the render scope's item type: a bullet item carrying its nesting
 * level, or an ordered item carrying a text marker.
 */
package app.markdown.factories;

import app.markdown.render.RenderProps;
import app.text.MarkdownConfig;
import app.text.NodeFactory;
import app.text.RenderScope;
import nodes.BulletItemNode;
import nodes.OrderedItemNode;

public class ListItemNodeFactory implements NodeFactory {
    @Override
    public Object create(MarkdownConfig markdownConfig, RenderScope renderScope) {
        return RenderProps.ListItemType.BULLET == RenderProps.listItemType.get(renderScope)
                ? new BulletItemNode(markdownConfig.getParser(),
                                     (Integer) RenderProps.bulletListItemLevel.get(renderScope))
                : new OrderedItemNode(markdownConfig.getParser(),
                                      RenderProps.orderedListItemNumber.get(renderScope) + ".\u00a0");
    }
}
