package com.beltero.android.sajde.zikr

import app.dhikr.Dhikr
import app.dhikr.JamaatDhikr
import app.dhikr.data.RemoteDhikrDataSource
import app.di.DatabaseModule
import app.notify.PrayerManager
import app.time.IsoDateFormatter
import com.beltero.android.sajde.App
import com.beltero.android.sajde.AppModule
import com.beltero.android.sajde.models.zikr.JamaatZikrBaseEntity
import com.beltero.android.sajde.models.zikr.JamaatZikrEntity
import com.beltero.android.sajde.models.zikr.ZikrBaseEntity
import com.beltero.android.sajde.models.zikr.ZikrEntity
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.runBlocking
import org.joda.time.DateTime

/**
 * The old generation's remote dhikr lists (models/zikr): the personal and jamaat dhikrs of the
 * app's remote source (RemoteDhikrDataSource on DhikrService) as the legacy models, in one
 * language, stored in the legacy tables as they come. Only the statuses asked for (all without a
 * list) and the items modified since modifiedFrom (all without it) come back; searchText, if
 * given, keeps the items whose title or description holds it.
 */
object ZikrDataSource {

    private val remote by lazy {
        val app = App.appContext!!.applicationContext as App
        val client = AppModule.provideOkHttpClient(AppModule.provideLanguageInterceptor(App.appContext!!, app.languageProvider))
        RemoteDhikrDataSource(DatabaseModule.provideDhikrService(AppModule.provideGsonConverterFactory(), client), IsoDateFormatter())
    }

    fun getZikrs(languageCode: String?, status: List<Short>?, searchText: String?, modifiedFrom: DateTime?): Single<List<ZikrEntity>> =
        Single.fromCallable {
            runBlocking { remote.deleteBefore(modifiedFrom?.millis ?: 0L) }
                .filter { status.isNullOrEmpty() || status.contains(it.status.code.toShort()) }
                .map { toZikr(it, languageCode) }
                .filter { searchText == null || matches(searchText, it.title, it.description) }
        }.subscribeOn(Schedulers.io())

    /**
     * The jamaat dhikrs of a country (its code; the current location's when null).
     */
    fun getJamaatZikrs(languageCode: String?, status: List<Short>?, countryCode: String?, searchText: String?,
                       modifiedFrom: DateTime?): Single<List<JamaatZikrEntity>> =
        Single.fromCallable {
            val country = countryCode ?: PrayerManager.getInstance().getCountryCode().orEmpty()
            runBlocking { remote.findByName(country, modifiedFrom?.millis ?: 0L) }
                .filter { status.isNullOrEmpty() || status.contains(it.status.code.toShort()) }
                .map { toJamaatZikr(it, languageCode) }
                .filter { searchText == null || matches(searchText, it.title, it.description) }
        }.subscribeOn(Schedulers.io())

    private val helper get() = App.db!!.getDatabaseHelper()

    private fun matches(searchText: String, vararg texts: String?) =
        texts.any { it != null && it.lowercase().contains(searchText.lowercase()) }

    private fun toZikr(dhikr: Dhikr, languageCode: String?): ZikrEntity {
        val base = ZikrBaseEntity(dhikr.id, dhikr.status.code.toShort(), dhikr.arabic, dhikr.position, dhikr.modified,
            dhikr.audioUrl, dhikr.audioFilePath)
        val zikr = ZikrEntity(base, dhikr.title, languageCode, dhikr.description, dhikr.transcript, dhikr.translation)
        // Stored as it comes (base row, and its row in this language in place of the one there was).
        helper.zikrBaseRuntimeDao.createOrUpdate(base)
        val old = helper.zikrRuntimeDao.deleteBuilder()
        old.where().eq("master_id", base.zikrId).and().eq("language_code", languageCode)
        old.delete()
        helper.zikrRuntimeDao.create(zikr)
        return zikr
    }

    /**
     * The jamaat dhikr on the personal dhikr it counts (stored locally, if it is).
     */
    private fun toJamaatZikr(jamaat: JamaatDhikr, languageCode: String?): JamaatZikrEntity {
        val base = JamaatZikrBaseEntity(jamaat.id, ZikrBaseEntity.getZikrBaseById(jamaat.parentDhikrId), jamaat.parentDhikrId,
            jamaat.status.code.toShort(), jamaat.fromDate, jamaat.toDate, jamaat.aimAmount, jamaat.doneAmount,
            jamaat.participantsCount, jamaat.dhikrUrl, jamaat.modified, null, null)
        val jamaatZikr = JamaatZikrEntity(base, languageCode, jamaat.title, jamaat.description)
        helper.jamaatZikrBaseRuntimeDao.createOrUpdate(base)
        val old = helper.jamaatZikrRuntimeDao.deleteBuilder()
        old.where().eq("master_id", base.zikrId).and().eq("language_code", languageCode)
        old.delete()
        helper.jamaatZikrRuntimeDao.create(jamaatZikr)
        return jamaatZikr
    }
}
