/*
 * Wraps the server's sync response for one jamaat zikr together with the start value it was sent
 * with. The constructor reads the totals only from a successful reply. In every other case synced
 * stays false and both totals stay null.
 */
package com.beltero.android.sajde.models.zikr;

import com.beltero.android.sajde.api.response.Zikr.JamaatZikrSyncData;
import com.beltero.android.sajde.api.response.Zikr.JamaatZikrSyncResponse;

public class JamaatZikrSyncResponseContainer {

    private Integer                  jamaatZikrId;
    private JamaatZikrSyncResponse   response;
    private boolean                  synced;
    private Long                     totalDoneAmount;
    private Long                     participantsCount;
    /**
     * Stored exactly as passed in and never derived from the response.
     */
    private int                      start;

    public JamaatZikrSyncResponseContainer(Integer jamaatZikrId, JamaatZikrSyncResponse response, int start) {
        this.jamaatZikrId = jamaatZikrId;
        this.response = response;
        this.synced = false;
        this.totalDoneAmount = null;
        this.participantsCount = null;
        this.start = start;
        // Requires a response with meta code 200 and non-null data; a 200 reply without data still
        // counts as not synced.
        if (response != null && response.meta != null && response.meta.code == 200 && response.data != null) {
            JamaatZikrSyncData data = response.data;
            synced = true;
            this.totalDoneAmount = data.amount;
            this.participantsCount = data.participants;
        }
    }

    public Long getParticipantsCount() {
        return participantsCount;
    }

    public int getStart() {
        return start;
    }

    public Long getTotalDoneAmount() {
        return totalDoneAmount;
    }

    public boolean isSynced() {
        return synced;
    }
}
