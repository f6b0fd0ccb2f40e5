/*
 * Meta subclass that adds start, amount and country string arrays to a sync reply's metadata.
 */
package com.beltero.android.sajde.api.response.Zikr;

import com.beltero.android.sajde.common.data.model.remote.Meta;

public class JamaatZikrSyncMeta extends Meta {
    public String start[];
    public String amount[];
    public String country[];
}
