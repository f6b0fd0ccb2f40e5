package app.di2;

import app.page.PageProvider;

public final class AudioPlayerModule implements cm.d_2 {

    public static PageProvider provide() {
        return (PageProvider) cm.c_2.c(NetworkModule.instance.providePageProvider());
    }

    /**
     * Instance access goes through the static provide, keeping one code path.
     */
    @Override
    public PageProvider get() {
        return provide();
    }

    public AudioPlayerModule() {}

}
