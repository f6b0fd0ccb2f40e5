/*
 * Abstract QuranRepository base whose empty() returns the shared immutable empty list, typed to
 * the caller.
 */
package app.quran.data;

import data.QuranRepository;

import java.util.Collections;
import java.util.List;

public abstract class BaseQuranRepository implements QuranRepository {
    public static <T> List<T> empty() {
        return Collections.emptyList();
    }
}
