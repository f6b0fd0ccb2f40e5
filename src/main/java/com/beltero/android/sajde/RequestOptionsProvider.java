/*
 * Supplies the ExoTrackSelection.Factory that MediaModule.createTrackSelectionFactory creates.
 * get() returns the static method's result, and Dagger's checkNotNullFromProvides throws if it is
 * null.
 */
package com.beltero.android.sajde;

public final class RequestOptionsProvider implements dagger.internal.Factory {

    public static com.google.android.exoplayer2.trackselection.ExoTrackSelection.Factory provideRequestOptions() {
        return dagger.internal.Preconditions.checkNotNullFromProvides(MediaModule.INSTANCE.createTrackSelectionFactory());
    }

    @Override
    public com.google.android.exoplayer2.trackselection.ExoTrackSelection.Factory get() {
        return provideRequestOptions();
    }
}
