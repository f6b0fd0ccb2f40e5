package com.beltero.android.sajde.zikr;

/**
 * What ZikrPresenter tells the dhikr screen (ZikrActivity): the lists are loaded, a jamaat dhikr
 * changed, the audio download's progress and the playback it leads to.
 */
public interface ZikrView {
    /** The dhikr lists are read again; filterChanged when the lists themselves changed. */
    void onZikrsLoaded(boolean filterChanged);

    void onJamaatZikrUpdated(int zikrId);

    void updateRepeatIcon(boolean isRepeatOn);

    void showDownloading();

    void showDownloadProgressText(int resId);

    void updateDownloadProgress(int progress);

    void onDownloadComplete();

    /** Plays the audio file at path from progress (ms). */
    void playAudio(String path, long progress);

    /** Plays the audio file at path again from where it was paused. */
    void resumeAudio(String path);

    void showToast(int resId);
}
