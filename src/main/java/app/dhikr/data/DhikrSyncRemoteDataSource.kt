/*
 * Pushes one user's pending dhikr count for a jamaat to the remote service.
 */
package app.dhikr.data

import app.dhikr.api.DhikrService

class DhikrSyncRemoteDataSource (
    private val dhikrService: DhikrService
): EventDao {
    override suspend fun insertEvent(
        jamaatId: Long,
        userId: String,
        appVersion: String,
        count: Int,
    ) = dhikrService.syncJamaatDhikr(
        jamaatId = jamaatId,
        userId = userId,
        appVersion = appVersion,
        pending = count,
    ).run {
        // Any meta code other than 200 yields null instead of an error.
        if (meta.code == 200) data else null
    }
}
