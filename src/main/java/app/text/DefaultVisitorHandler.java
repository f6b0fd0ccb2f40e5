/*
 * Default spacing for visitors. handleNode, reached through visitChildren, adds a line break when
 * hasChildren is true. handleNodeEnd, reached through visitNode, ensures a trailing newline.
 */
package app.text;

public class DefaultVisitorHandler implements MarkdownVisitor.VisitorHandler {
    @Override // app.text.MarkdownVisitor.VisitorHandler
    public void handleNode(MarkdownVisitor visitor, tp.r_2 node) {
        if (visitor.hasChildren(node)) {
            visitor.ensureNewline();
            visitor.appendNewline();
        }
    }

    @Override // app.text.MarkdownVisitor.VisitorHandler
    public void handleNodeEnd(MarkdownVisitor visitor, tp.r_2 node) {
        visitor.ensureNewline();
    }
}
