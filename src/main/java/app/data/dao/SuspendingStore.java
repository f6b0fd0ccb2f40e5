package app.data.dao;

import com.beltero.android.sajde.api.response.Quran.Surah.SurahsResponse;
import kotlin.coroutines.Continuation;

/**
 * Suspending load by modifiedFrom. The result arrives through the Continuation.
 */
public interface SuspendingStore {
    Object loadSuspending(String modifiedFrom, Continuation<? super SurahsResponse> continuation);
}
