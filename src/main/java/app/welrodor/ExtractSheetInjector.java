package app.welrodor;

/**
 * Receives an ExtractSheetFragment so its dependencies can be set on it.
 */
public interface ExtractSheetInjector {
    void injectExtractSheet(ExtractSheetFragment fragment);
}
