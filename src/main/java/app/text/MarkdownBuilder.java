/*
 * Collects plugins and builds a MarkdownRendererImpl from them. build runs each processed plugin
 * once over five fresh builders: parser, theme, config, visitor and span factories. In the visitor
 * and span builders, a later setHandler or setFactory call for the same class replaces an earlier
 * one. The finished config and visitor builder are wrapped in a RendererHolder, and the renderer
 * receives an unmodifiable view of the processed plugin list.
 */
package app.text;

import android.content.Context;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.markdown.render.RenderTheme;

class MarkdownBuilder implements MarkdownRenderer.Builder {
    private final Context context;
    /**
     * The defaults are a SPANNABLE buffer type and trimWhitespace true, and no method here changes
     * them.
     */
    private TextView.BufferType bufferType = TextView.BufferType.SPANNABLE;
    private final List<MarkdownPlugin> plugins = new ArrayList(3);
    private boolean trimWhitespace = true;

    @Override // app.text.MarkdownRenderer.Builder
    public MarkdownRenderer.Builder usePlugin(MarkdownPlugin plugin) {
        this.plugins.add(plugin);
        return this;
    }

    @Override // app.text.MarkdownRenderer.Builder
    public MarkdownRenderer build() {
        // Building with no plugins throws IllegalStateException. MarkdownRenderer.builder adds the
        // core plugin first, so a builder obtained there is never empty.
        if (!this.plugins.isEmpty()) {
            // The list returned by IntroItemState, not this.plugins, is the one that gets
            // configured and handed to the renderer.
            List<MarkdownPlugin> copyPlugins = copyPlugins(this.plugins);
            up.d_2.b_2 builder = new up.d_2.b_2();
            RenderTheme.Builder builder2 = RenderTheme.builder(this.context);
            MarkdownConfig.ConfigBuilder builder3 = new MarkdownConfig.ConfigBuilder();
            MarkdownVisitorImpl.VisitorBuilderImpl builder4 = new MarkdownVisitorImpl.VisitorBuilderImpl();
            SpanProviderMap.SpanProviderMapBuilder builder5 = new SpanProviderMap.SpanProviderMapBuilder();
            for (MarkdownPlugin plugin : copyPlugins) {
                plugin.configureParser(builder);
                plugin.configureTheme(builder2);
                plugin.configureConfiguration(builder3);
                plugin.configureVisitor(builder4);
                plugin.configureSpansFactory(builder5);
            }
            // Theme and span providers are built first because ConfigBuilder.build takes them as
            // arguments. The config must exist before the RendererHolder, which passes it to every
            // visitor.
            MarkdownConfig build = builder3.build(builder2.build(), builder5.build());
            RendererHolder create = RendererHolder.create(builder4, build);
            // The null fills the RendererConfig parameter, which the constructor does not store.
            // The parser comes from builder.f().
            return new MarkdownRendererImpl(this.bufferType, null, builder.f(), create, build, Collections.unmodifiableList(copyPlugins), this.trimWhitespace);
        }
        throw new IllegalStateException("No plugins were added to this builder. Use #usePlugin method to add them");
    }

    private static List<MarkdownPlugin> copyPlugins(List<MarkdownPlugin> copyPlugins) {
        return new IntroItemState(copyPlugins).process();
    }

    MarkdownBuilder(Context context) {
        this.context = context;
    }
}
