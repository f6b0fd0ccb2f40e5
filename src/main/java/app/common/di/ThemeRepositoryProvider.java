package app.common.di;

import android.content.Context;

import app.storage2.ImageSaver;
import app.storage2.CytedorStorage;

public abstract class ThemeRepositoryProvider implements dagger.internal.Factory {
    public static ImageSaver provideThemeRepository(Context context, CytedorStorage fileLoader) {
        // The ImageSaver is built from the context and the CytedorStorage passed in as its file
        // loader.
        return (ImageSaver) dagger.internal.Preconditions.checkNotNullFromProvides(CommonModule.INSTANCE.provideFileRepository(context, fileLoader));
    }
}
