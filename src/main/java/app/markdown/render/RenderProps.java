/*
 * Property keys, each created by o_2.b from a fixed string, that CoreMarkdownPlugin's handlers set
 * on visitor.A(). listItemType holds a ListItemType value: BULLET or ORDERED.
 */
package app.markdown.render;

import app.text.o_2;

public abstract class RenderProps {

   public static final o_2 listItemType = o_2.b("list-item-type");
   public static final o_2 bulletListItemLevel = o_2.b("bullet-list-item-level");
   public static final o_2 orderedListItemNumber = o_2.b("ordered-list-item-number");
   public static final o_2 headingLevel = o_2.b("heading-level");
   public static final o_2 linkDestination = o_2.b("link-destination");
   public static final o_2 paragraphIsInTightList = o_2.b("paragraph-is-in-tight-list");
   public static final o_2 codeBlockInfo = o_2.b("code-block-info");

   public enum ListItemType {
      BULLET,
      ORDERED
   }
}
