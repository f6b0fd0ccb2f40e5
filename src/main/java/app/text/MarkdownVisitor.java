/*
 * Visitor contract for tree rendering. It extends the parser's visitor y_2 and adds access to the
 * output SpannableBuilder, config and RenderScope. It also provides span placement from an offset
 * to the current end, child traversal, and newline helpers. NodeHandler and VisitorHandler let
 * plugins supply behavior for each node class.
 */
package app.text;

import tp.y_2;

public interface MarkdownVisitor extends y_2 {

    public interface NodeHandler {
        void handle(MarkdownVisitor visitor, tp.r_2 node);
    }

    public interface VisitorBuilder {
        MarkdownVisitor build(MarkdownConfig config, RenderScope spanFactory);

        VisitorBuilder setHandler(Class cls, NodeHandler nodeHandler);
    }

    public interface VisitorHandler {
        void handleNode(MarkdownVisitor visitor, tp.r_2 node);

        void handleNodeEnd(MarkdownVisitor visitor, tp.r_2 node);
    }

    SpannableBuilder getBuilder();

    MarkdownConfig getConfig();

    RenderScope getSpanFactory();

    boolean hasChildren(tp.r_2 node);

    int length();

    void setSpan(int i, Object obj);

    void visitChildren(tp.r_2 node);

    void visitChildrenOf(tp.r_2 node);

    void visitNode(tp.r_2 node);

    void visitWithSpan(tp.r_2 node, int i);

    void appendNewline();

    void ensureNewline();
}
