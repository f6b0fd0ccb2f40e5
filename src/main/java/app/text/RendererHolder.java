/*
 * Supplies one visitor per render. create captures the visitor builder and the config, and each
 * getVisitor call builds a new visitor with a fresh RenderScopeImpl.
 */
package app.text;

abstract class RendererHolder {
    static RendererHolder create(final MarkdownVisitor.VisitorBuilder visitorBuilder, final MarkdownConfig config) {
        return new RendererHolder() {
            @Override // app.text.RendererHolder
            MarkdownVisitor getVisitor() {
                return visitorBuilder.build(config, new RenderScopeImpl());
            }
        };
    }

    abstract MarkdownVisitor getVisitor();
}
