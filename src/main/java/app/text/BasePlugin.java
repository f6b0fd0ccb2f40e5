/*
 * Gives every MarkdownPlugin hook an empty body, so a subclass overrides only the stages it needs.
 * MarkdownBuilder.build calls the configure hooks on each plugin, and MarkdownRendererImpl calls
 * the render and set-text hooks. A hook that is not overridden leaves its stage unchanged.
 */
package app.text;

import android.text.Spanned;
import android.widget.TextView;

import app.markdown.render.RenderTheme;

public abstract class BasePlugin implements MarkdownPlugin {
    @Override
    public void configureConfiguration(MarkdownConfig.ConfigBuilder configBuilder) {
    }

    @Override
    public void configure(MarkdownPlugin.TypeRegistry typeRegistry) {
    }

    @Override
    public void configureVisitor(MarkdownVisitor.VisitorBuilder visitorBuilder) {
    }

    @Override
    public void afterRender(tp.r_2 node, MarkdownVisitor markdownVisitor) {
    }

    @Override
    public void beforeRender(tp.r_2 node) {
    }

    @Override
    public void configureParser(up.d_2.b_2 builder) {
    }

    @Override
    public void configureTheme(RenderTheme.Builder builder) {
    }

    /**
     * Returns the input unchanged, so parseToNode passes the text on to the next plugin as it was.
     */
    @Override
    public String processMarkdown(String str) {
        return str;
    }

    @Override
    public void configureSpansFactory(SpanProvider.SpanProviderBuilder spanProviderBuilder) {
    }

    @Override
    public void afterSetText(TextView textView) {
    }

    @Override
    public void beforeSetText(TextView textView, Spanned spanned) {
    }
}
