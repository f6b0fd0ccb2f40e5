/*
 * Hooks a plugin supplies at two points. The configure hooks run once, while MarkdownBuilder.build
 * sets up the parser, theme, config, visitor and span builders. processMarkdown,
 * beforeRender/afterRender and beforeSetText/afterSetText run on every render through
 * MarkdownRendererImpl, in plugin-list order.
 */
package app.text;

import android.text.Spanned;
import android.widget.TextView;

import app.markdown.render.RenderTheme;

public interface MarkdownPlugin {

    public interface PluginConsumer {
        void accept(MarkdownPlugin plugin);
    }

    public interface TypeRegistry {
        void register(Class pluginClass, PluginConsumer consumer);
    }

    void configureParser(up.d_2.b_2 builder);

    void afterRender(tp.r_2 node, MarkdownVisitor visitor);

    void beforeRender(tp.r_2 node);

    void configureTheme(RenderTheme.Builder builder);

    String processMarkdown(String markdown);

    void configureSpansFactory(SpanProvider.SpanProviderBuilder builder);

    void afterSetText(TextView textView);

    void beforeSetText(TextView textView, Spanned text);

    void configureConfiguration(MarkdownConfig.ConfigBuilder builder);

    void configure(TypeRegistry registry);

    void configureVisitor(MarkdownVisitor.VisitorBuilder builder);
}
