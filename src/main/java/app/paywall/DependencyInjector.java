/*
 * Writes a LanguageManager straight into a WidgetTarget's languageManager field, overwriting any
 * earlier value.
 */
package app.paywall;

import app.language.LanguageManager;

public abstract class DependencyInjector {
    public static void setDependency(WidgetTarget widgetTarget, LanguageManager languageManager) {
        widgetTarget.languageManager = languageManager;
    }
}
