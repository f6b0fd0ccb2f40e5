package com.beltero.android.sajde;

/**
 * get() delegates to the static method, which uses MediaModule's track selection factory.
 */
public final class RequestOptionsProvider implements dagger.internal.Factory {

    public static ka.z_2.b_2 provideRequestOptions() {
        return dagger.internal.Preconditions.checkNotNullFromProvides(MediaModule.INSTANCE.createTrackSelectionFactory());
    }

    @Override
    public ka.z_2.b_2 get() {
        return provideRequestOptions();
    }
}
