/*
 * Walks a parsed node tree and writes its output into one SpannableBuilder. Each typed visit
 * method funnels into dispatch, which looks up a NodeHandler by the node's exact class. With no
 * handler, dispatch simply recurses into the node's children, so an unhandled node type
 * contributes only its descendants' output. Handlers call setSpan or visitWithSpan to style the
 * range from a saved offset to the current end. They call visitChildren and visitNode, which
 * delegate to the configured VisitorHandler for spacing. RendererHolder builds one instance per
 * render.
 */
package app.text;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import tp.u_2;
import tp.v_2;
import tp.w_2;
import tp.x_2;

class MarkdownVisitorImpl implements MarkdownVisitor {
    private final SpannableBuilder builder;
    private final MarkdownConfig config;
    /**
     * Read-only handler map keyed by exact node class; it is shared with the builder that created
     * it.
     */
    private final Map<Class, MarkdownVisitor.NodeHandler> handlers;
    private final MarkdownVisitor.VisitorHandler handlerDispatch;
    private final RenderScope spanFactory;

    private void dispatch(tp.r_2 node) {
        // The lookup uses getClass() as an exact match, so a handler registered for a supertype is
        // not used for a subclass node.
        MarkdownVisitor.NodeHandler handler = this.handlers.get(node.getClass());
        if (handler != null) {
            handler.handle(this, node);
        } else {
            // Without a handler the node itself writes nothing; only its children are visited.
            visitChildrenOf(node);
        }
    }

    @Override // app.text.MarkdownVisitor
    public RenderScope getSpanFactory() {
        return this.spanFactory;
    }

    @Override // tp.y_2
    public void B(x_2 node) {
        dispatch(node);
    }

    @Override // tp.y_2
    public void C(tp.s_2 node) {
        dispatch(node);
    }

    @Override // tp.y_2
    public void D(tp.i_2 node) {
        dispatch(node);
    }

    @Override // app.text.MarkdownVisitor
    public void visitWithSpan(tp.r_2 node, int spanStart) {
        // The span factory is chosen by the node's runtime class, again by exact-class lookup.
        visitTypedSpan(node.getClass(), spanStart);
    }

    @Override // tp.y_2
    public void F(tp.t_2 node) {
        dispatch(node);
    }

    public void visitTypedSpan(Class nodeType, int spanStart) {
        NodeFactory provider = this.config.getVisitor().getProvider(nodeType);
        // When no NodeFactory is registered for the class, no span is set and the text written
        // since spanStart stays unstyled.
        if (provider != null) {
            setSpan(spanStart, provider.create(this.config, this.spanFactory));
        }
    }

    @Override // tp.y_2
    public void a(tp.q_2 node) {
        dispatch(node);
    }

    @Override // app.text.MarkdownVisitor
    public void setSpan(int spanStart, Object span) {
        SpannableBuilder spannableBuilder = this.builder;
        // The span covers spanStart up to the builder's current length, so callers record length()
        // before writing a node's content and call this afterwards. Example: with start 5 and 12
        // characters written, the span covers 5 to 17.
        SpannableBuilder.setSpans(spannableBuilder, span, spanStart, spannableBuilder.length());
    }

    @Override // tp.y_2
    public void c(tp.f_2 node) {
        dispatch(node);
    }

    @Override // app.text.MarkdownVisitor
    public void visitNode(tp.r_2 node) {
        // visitNode forwards to handleNodeEnd and visitChildren forwards to handleNode. With
        // DefaultVisitorHandler both only add newlines; neither traverses children.
        this.handlerDispatch.handleNodeEnd(this, node);
    }

    @Override // tp.y_2
    public void e(u_2 node) {
        dispatch(node);
    }

    @Override // tp.y_2
    public void f(tp.k_2 node) {
        dispatch(node);
    }

    @Override // tp.y_2
    public void g(tp.d_2 node) {
        dispatch(node);
    }

    @Override // tp.y_2
    public void h(tp.n_2 node) {
        dispatch(node);
    }

    @Override // tp.y_2
    public void i(tp.h_2 node) {
        dispatch(node);
    }

    @Override // app.text.MarkdownVisitor
    public SpannableBuilder getBuilder() {
        return this.builder;
    }

    @Override // tp.y_2
    public void k(tp.e_2 node) {
        dispatch(node);
    }

    @Override // app.text.MarkdownVisitor
    public boolean hasChildren(tp.r_2 node) {
        // Tests node.e(), the same link that visitChildrenOf follows to reach the next sibling.
        return node.e() != null;
    }

    @Override // app.text.MarkdownVisitor
    public int length() {
        return this.builder.length();
    }

    @Override // tp.y_2
    public void m(tp.o_2 node) {
        dispatch(node);
    }

    @Override // app.text.MarkdownVisitor
    public void visitChildren(tp.r_2 node) {
        this.handlerDispatch.handleNode(this, node);
    }

    @Override // tp.y_2
    public void o(tp.l_2 node) {
        dispatch(node);
    }

    @Override // app.text.MarkdownVisitor
    public MarkdownConfig getConfig() {
        return this.config;
    }

    @Override // app.text.MarkdownVisitor
    public void appendNewline() {
        this.builder.append('\n');
    }

    @Override // tp.y_2
    public void r(tp.m_2 node) {
        dispatch(node);
    }

    @Override // app.text.MarkdownVisitor
    public void visitChildrenOf(tp.r_2 node) {
        for (tp.r_2 next, child = node.c(); child != null; child = next) {
            // next is read before child.a(this) runs, so the loop still reaches the following
            // sibling if visiting the child changes its links.
            next = child.e();
            child.a(this);
        }
    }

    @Override // app.text.MarkdownVisitor
    public void ensureNewline() {
        // Appends only when the buffer is non-empty and does not already end in a newline.
        // Repeated calls therefore add at most one newline, and empty output gets no leading
        // newline.
        if (this.builder.length() > 0 && '\n' != this.builder.lastChar()) {
            this.builder.append('\n');
        }
    }

    @Override // tp.y_2
    public void u(tp.b_2 node) {
        dispatch(node);
    }

    @Override // tp.y_2
    public void v(tp.j_2 node) {
        dispatch(node);
    }

    @Override // tp.y_2
    public void w(tp.g_2 node) {
        dispatch(node);
    }

    @Override // tp.y_2
    public void x(v_2 node) {
        dispatch(node);
    }

    @Override // tp.y_2
    public void y(tp.c_2 node) {
        dispatch(node);
    }

    @Override // tp.y_2
    public void z(w_2 node) {
        dispatch(node);
    }

    /**
     * Builds MarkdownVisitorImpl instances. Handlers registered here apply to every visitor built
     * afterwards, and also to earlier visitors, because the map is shared.
     */
    static class VisitorBuilderImpl implements MarkdownVisitor.VisitorBuilder {
        private MarkdownVisitor.VisitorHandler handlerDispatch;
        private final Map<Class, MarkdownVisitor.NodeHandler> handlers = new HashMap();

        @Override // app.text.MarkdownVisitor.VisitorBuilder
        public MarkdownVisitor build(MarkdownConfig config, RenderScope renderScope) {
            MarkdownVisitor.VisitorHandler handler = this.handlerDispatch;
            if (handler == null) {
                // When no VisitorHandler has been set, DefaultVisitorHandler supplies the spacing.
                handler = new DefaultVisitorHandler();
            }
            // The handler map is wrapped as an unmodifiable view, not copied, so each visitor sees
            // the builder's current map.
            return new MarkdownVisitorImpl(config, renderScope, new SpannableBuilder(), Collections.unmodifiableMap(this.handlers), handler);
        }

        @Override // app.text.MarkdownVisitor.VisitorBuilder
        public MarkdownVisitor.VisitorBuilder setHandler(Class cls, MarkdownVisitor.NodeHandler nodeHandler) {
            if (nodeHandler == null) {
                // A null handler removes any earlier registration for the class, so dispatch falls
                // back to visiting children.
                this.handlers.remove(cls);
            } else {
                this.handlers.put(cls, nodeHandler);
            }
            return this;
        }
    }

    MarkdownVisitorImpl(MarkdownConfig config, RenderScope spanFactory, SpannableBuilder builder, Map<Class, MarkdownVisitor.NodeHandler> handlers, MarkdownVisitor.VisitorHandler handlerDispatch) {
        this.config = config;
        this.spanFactory = spanFactory;
        this.builder = builder;
        this.handlers = handlers;
        this.handlerDispatch = handlerDispatch;
    }
}
