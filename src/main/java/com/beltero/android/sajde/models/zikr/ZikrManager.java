/*
 * Singleton cache of zikr lists for the current language, plus per-zikr syncing flags. readZikrsDB
 * is the entry point. It rebuilds personalZikrs either from a search query or from the full
 * personal list, and in the full case it also reloads jamaatZikrs. The per-id jamaat reload and
 * getJamaatZikrPosition work on the list that this full load fills. Only the methods that touch
 * the syncing flags, and getInstance, are synchronized.
 */
package com.beltero.android.sajde.models.zikr;

import android.util.SparseBooleanArray;
import android.widget.EditText;

import com.beltero.android.sajde.App;
import app.language.LanguageResolver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ZikrManager {

    /**
     * Computed when the class is loaded, so App.appContext must already be set before ZikrManager
     * is first referenced.
     */
    public static final String AUDIO_DIR = App.appContext.getFilesDir().getAbsolutePath() + "/dhikrs";
    private static ZikrManager instance;

    /**
     * Keyed by zikr id. An id never put here reads as false in isSyncing.
     */
    private SparseBooleanArray syncing = new SparseBooleanArray();
    /**
     * Set only from the constructor or setCurrentLanguageId. The read methods ask LanguageResolver
     * directly, so changing this field does not change what they load.
     */
    private String currentLanguageId;

    public boolean currentIsJamaatZikr = false;
    public List<ZikrEntity> zikrs = new ArrayList<>();
    private List<ZikrEntity> searchZikrs = new ArrayList<>();
    public List<ZikrEntity> personalZikrs = new ArrayList<>();
    /**
     * Copy-on-write, so the for-each in getJamaatZikrPosition walks a snapshot and is not
     * disturbed by concurrent replacement.
     */
    public CopyOnWriteArrayList<JamaatZikrEntity> jamaatZikrs = new CopyOnWriteArrayList<>();
    public ZikrEntity currentZikr = null;
    public Integer currentZikrId = null;
    public Integer previousZikrId = null;
    public JamaatZikrEntity currentJamaatZikr = null;
    public Integer currentJamaatZikrId = null;
    public Integer previousJamaatZikrId = null;

    ZikrManager() {
        setCurrentLanguageId(LanguageResolver.getCurrentLanguageId());
    }

    private void _readZikrsDBJamaat() {
        // Between clear and addAll, other readers briefly see an empty list.
        jamaatZikrs.clear();
        jamaatZikrs.addAll(JamaatZikrEntity.getJamaatZikrs(LanguageResolver.getCurrentLanguageId(),
                Arrays.asList((short)1, (short)2), null, null));
    }

    /**
     * Lazy creation under the class lock, so concurrent first calls still produce a single
     * instance.
     */
    public static synchronized ZikrManager getInstance() {
        if (instance == null)
            instance = new ZikrManager();
        return instance;
    }

    public void _readZikrsDBPersonal() {
        zikrs.clear();
        zikrs.addAll(ZikrEntity.getZikrs(LanguageResolver.getCurrentLanguageId(), Arrays.asList((short)1, (short)2), null, null));
    }

    public void _readZikrsDBPersonalSearch(String searchQuery) {
        searchZikrs.clear();
        searchZikrs.addAll(ZikrEntity.getZikrs(LanguageResolver.getCurrentLanguageId(), Arrays.asList((short)1, (short)2), searchQuery, null));
    }

    public String getCurrentLanguageId() {
        return currentLanguageId;
    }

    /**
     * Matches on the base zikr id and returns its index in jamaatZikrs: a match on the third entry
     * returns 2, and no match returns -1.
     */
    public int getJamaatZikrPosition(int zikrId) {
        int counter = -1;
        for (JamaatZikrEntity jamaatZikr : jamaatZikrs) {
            counter++;
            if (jamaatZikr.getJamaatZikrBase().getZikrId() == zikrId)
                return counter;
        }

        return -1;
    }

    public synchronized ZikrSyncEntity getZikrSync(int jamaatZikrId) {
        return ZikrSyncEntity.getSync(jamaatZikrId);
    }

    public synchronized boolean isSyncing(int zikrId) {
        return syncing.get(zikrId, false);
    }

    /**
     * personalZikrs is always emptied first. The search branch leaves zikrs and jamaatZikrs as
     * they were, while the other branch reloads both.
     */
    public void readZikrsDB(boolean searchContext, EditText editText) {
        personalZikrs.clear();
        if (searchContext) {
            String searchString = null;
            // Trimmed text is the query: "  abc " becomes "abc". Blank text or a null field passes
            // null, which is the same value the non-search load uses.
            if (editText != null && !editText.getText().toString().trim().isEmpty())
                searchString = editText.getText().toString().trim();
            _readZikrsDBPersonalSearch(searchString);
            personalZikrs.addAll(searchZikrs);
        } else {
            _readZikrsDBPersonal();
            _readZikrsDBJamaat();
            personalZikrs.addAll(zikrs);
        }
    }

    public void setCurrentLanguageId(String languageId) {
        currentLanguageId = languageId;
    }

    public synchronized void setIsSyncing(int zikrId,  boolean isSyncing) {
        syncing.put(zikrId, isSyncing);
    }

    /**
     * Fetches the single record once, then overwrites every entry whose base zikr id matches. If
     * the fetch returns null, or no entry matches, the list is left unchanged; nothing is
     * appended.
     */
    public void _readZikrsDBJamaat(int jamaatZikrId) {
        JamaatZikrEntity jamaatZikr = JamaatZikrEntity.getJamaatZikr(LanguageResolver.getCurrentLanguageId(),
                jamaatZikrId, Arrays.asList((short)1, (short)2), true);
        for (int jamaatZikrIndex = 0; jamaatZikrIndex < jamaatZikrs.size(); jamaatZikrIndex++) {
            if (jamaatZikrs.get(jamaatZikrIndex).getJamaatZikrBase().getZikrId() == jamaatZikrId && jamaatZikr != null) {
                jamaatZikrs.set(jamaatZikrIndex, jamaatZikr);
            }
        }
    }
}
