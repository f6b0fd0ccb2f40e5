package app.common.di;

import android.content.Context;

import app.storage2.ImageSaver;
import app.storage2.CytedorStorage;

public abstract class ThemeRepositoryProvider implements cm.d_2 {
    public static ImageSaver provideThemeRepository(Context context, CytedorStorage fileLoader) {
        // The ImageSaver is built from the context and the CytedorStorage passed in as its file
        // loader.
        return (ImageSaver) cm.c_2.c(CommonModule.INSTANCE.provideFileRepository(context, fileLoader));
    }
}
