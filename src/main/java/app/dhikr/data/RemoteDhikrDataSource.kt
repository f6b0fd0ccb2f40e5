/*
 * Fetches dhikr data for a given day from the remote DhikrService. Each method formats the
 * millisecond timestamp into a date string with IsoDateFormatter and calls the matching service
 * endpoint. It then maps every item of the response's data list through a mapper that also
 * receives the formatter. Nothing is cached or stored here.
 */
package app.dhikr.data

import app.dhikr.Dhikr
import app.dhikr.DhikrType
import app.dhikr.JamaatDhikr
import app.dhikr.api.DhikrService
import app.dhikr.mapper.DhikrMapper
import app.dhikr.mapper.DhikrTypeMapper
import app.dhikr.mapper.JamaatDhikrMapper
import app.time.IsoDateFormatter

class RemoteDhikrDataSource(
    private val dhikrService: DhikrService,
    private val formatter: IsoDateFormatter,
) : LocationRepository {

    override suspend fun getByTimestamp(timestamp: Long): List<DhikrType> {
        val date = formatter.formatMillis(timestamp)
        val response = dhikrService.getDhikrTypes(date)

        return response.data.map { DhikrTypeMapper.fromResponse(it, formatter) }
    }

    override suspend fun deleteBefore(timestamp: Long): List<Dhikr> {
        val date = formatter.formatMillis(timestamp)
        val dhikrs = dhikrService.getDhikrs(date)

        return dhikrs.data.map { DhikrMapper.fromResponse(it, formatter) }
    }

    override suspend fun findByName(name: String, timestamp: Long): List<JamaatDhikr> {
        val date = formatter.formatMillis(timestamp)

        val response = dhikrService.getJamaatDhikrs(name, date)

        return response.data.map {
            JamaatDhikrMapper.fromResponse(it, formatter)
        }
    }
}
