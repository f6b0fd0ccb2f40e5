/*
 * Renders markdown into a TextView in three stages, which setMarkdown runs in order. parseToNode
 * lets each plugin rewrite the text and then parses it. renderNode walks the tree with a fresh
 * visitor between the plugins' before and after hooks. applySpanned sets the Spanned on the view,
 * with plugin hooks around setText. At every stage plugins run in list order.
 */
package app.text;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.TextView;

import java.util.List;

class MarkdownRendererImpl extends MarkdownRenderer {
    private final TextView.BufferType bufferType;
    private final MarkdownConfig config;
    private final List<MarkdownPlugin> plugins;
    private final up.d_2 parserNode;
    private final boolean trimWhitespace;
    private final RendererHolder visitorFactory;

    @Override // app.text.MarkdownRenderer
    public void setMarkdown(TextView view, String markdown) {
        applySpanned(view, renderText(markdown));
    }

    public tp.r_2 parseToNode(String markdown) {
        for (MarkdownPlugin plugin : this.plugins) {
            // Each plugin receives the previous plugin's output, so rewrites accumulate.
            markdown = plugin.processMarkdown(markdown);
        }
        return this.parserNode.b(markdown);
    }

    public Spanned renderNode(tp.r_2 node) {
        for (MarkdownPlugin plugin : this.plugins) {
            plugin.beforeRender(node);
        }
        // getVisitor builds a new visitor with a new SpannableBuilder on every call, so renders
        // never share an output buffer.
        MarkdownVisitor visitor = this.visitorFactory.getVisitor();
        node.a(visitor);
        for (MarkdownPlugin plugin2 : this.plugins) {
            plugin2.afterRender(node, visitor);
        }
        // afterRender hooks run before the buffer is converted, so text or spans they add to the
        // visitor's builder appear in the result.
        return visitor.getBuilder().toSpanned();
    }

    public void applySpanned(TextView view, Spanned spanned) {
        for (MarkdownPlugin plugin : this.plugins) {
            plugin.beforeSetText(view, spanned);
        }
        // bufferType is SPANNABLE, as set by MarkdownBuilder.
        view.setText(spanned, this.bufferType);
        for (MarkdownPlugin plugin2 : this.plugins) {
            plugin2.afterSetText(view);
        }
    }

    public Spanned renderText(String markdown) {
        Spanned render = renderNode(parseToNode(markdown));
        // If rendering produces nothing but the input is non-empty, the raw markdown is returned
        // as plain text instead of an empty result. This fallback applies only while
        // trimWhitespace is true.
        return (TextUtils.isEmpty(render) && this.trimWhitespace && !TextUtils.isEmpty(markdown)) ? new SpannableStringBuilder(markdown) : render;
    }

    MarkdownRendererImpl(TextView.BufferType bufferType, MarkdownRenderer.RendererConfig rendererConfig, up.d_2 parserNode, RendererHolder visitorFactory, MarkdownConfig config, List<MarkdownPlugin> plugins, boolean trimWhitespace) {
        this.bufferType = bufferType;
        this.parserNode = parserNode;
        this.visitorFactory = visitorFactory;
        this.config = config;
        this.plugins = plugins;
        this.trimWhitespace = trimWhitespace;
    }
}
