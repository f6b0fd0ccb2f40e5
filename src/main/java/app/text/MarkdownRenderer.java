/*
 * Public entry point. builder returns a MarkdownBuilder that already holds CoreMarkdownPlugin, and
 * setMarkdown renders text into a TextView.
 */
package app.text;

import android.content.Context;
import android.widget.TextView;

import app.markdown.render.CoreMarkdownPlugin;

public abstract class MarkdownRenderer {

    public interface Builder {
        MarkdownRenderer build();

        Builder usePlugin(MarkdownPlugin plugin);
    }

    public interface RendererConfig {
    }

    public abstract void setMarkdown(TextView textView, String markdown);

    /**
     * Adding the core plugin here means build never sees an empty list.
     */
    public static Builder builder(Context context) {
        return new MarkdownBuilder(context).usePlugin(CoreMarkdownPlugin.create());
    }
}
