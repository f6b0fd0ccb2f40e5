/*
 * Top-level Gson shape of a sync reply, pairing the totals in data with the metadata in meta.
 */
package com.beltero.android.sajde.api.response.Zikr;

public class JamaatZikrSyncResponse {

    public JamaatZikrSyncData data;
    public JamaatZikrSyncMeta meta;
}
