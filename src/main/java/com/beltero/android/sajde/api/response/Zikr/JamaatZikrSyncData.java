/*
 * Gson holder for the totals in a sync reply. Boxed Long fields stay null when the JSON omits
 * them.
 */
package com.beltero.android.sajde.api.response.Zikr;

public class JamaatZikrSyncData {
    public Long amount;
    public Long participants;
}
