/*
 * Bundle of rendering collaborators with final fields, created only through ConfigBuilder.
 * MarkdownBuilder lets each plugin adjust a ConfigBuilder, then calls build with the finished
 * RenderTheme and SpanProvider. build fills each collaborator that is still null with a default,
 * then copies the builder's fields into a new MarkdownConfig.
 */
package app.text;

import app.markdown.core.DefaultSpanFactory;
import app.markdown.core.LinkResolver;
import app.markdown.core.SpanFactory;
import app.markdown.images.DefaultImageHandler;
import app.markdown.images.ImageHandler;
import app.markdown.output.OutputRenderer;
import app.markdown.render.RenderTheme;

public class MarkdownConfig {
    private final RenderTheme parser;
    private final LinkResolver linkResolver;
    private final ImageHandler imageHandler;
    private final LinkClickHandler plugins;
    private final OutputRenderer renderer;
    private final SpanFactory spanFactory;
    private final SpanProvider visitor;

    public OutputRenderer getRenderer() {
        return this.renderer;
    }

    public LinkClickHandler getPlugins() {
        return this.plugins;
    }

    public SpanProvider getVisitor() {
        return this.visitor;
    }

    public ImageHandler getImageHandler() {
        return this.imageHandler;
    }

    public RenderTheme getParser() {
        return this.parser;
    }

    /**
     * Copies the builder's field references as they are at this moment; reassigning builder fields
     * later does not reach this config.
     */
    private MarkdownConfig(ConfigBuilder builder) {
        this.parser = builder.parser;
        this.linkResolver = builder.linkResolver;
        this.imageHandler = builder.imageHandler;
        this.plugins = builder.plugins;
        this.renderer = builder.renderer;
        this.spanFactory = builder.spanFactory;
        this.visitor = builder.visitor;
    }

    public static class ConfigBuilder {
        private RenderTheme parser;
        private LinkResolver linkResolver;
        private ImageHandler imageHandler;
        private LinkClickHandler plugins;
        private OutputRenderer renderer;
        private SpanFactory spanFactory;
        private SpanProvider visitor;

        /**
         * The two arguments are assigned unconditionally, so they overwrite any parser or visitor
         * value already in the builder.
         */
        public MarkdownConfig build(RenderTheme parser, SpanProvider visitor) {
            this.parser = parser;
            this.visitor = visitor;
            // Each null check keeps a value that a plugin set and substitutes a default only when
            // none was set. For example, with no click handler set, plugins becomes a
            // DefaultLinkClickHandler.
            if (linkResolver == null) {
                linkResolver = LinkResolver.create();
            }
            if (imageHandler == null) {
                imageHandler = new DefaultImageHandler();
            }
            if (plugins == null) {
                plugins = new DefaultLinkClickHandler();
            }
            if (renderer == null) {
                renderer = OutputRenderer.create();
            }
            if (spanFactory == null) {
                spanFactory = new DefaultSpanFactory();
            }
            // The defaults are written into this builder itself, so a second build call reuses the
            // same default instances.
            return new MarkdownConfig(this);
        }

        /**
         * The constructor is package-private, so only code in app.text, such as MarkdownBuilder,
         * creates a ConfigBuilder.
         */
        ConfigBuilder() {
        }
    }
}
