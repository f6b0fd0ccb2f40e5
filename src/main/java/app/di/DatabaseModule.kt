/*
 * Wires the dhikr data layer through plain factory functions. provideDatabase opens the Room
 * database, and each DAO provider pulls one DAO from it. The repository providers wrap those DAOs,
 * and two of them also take the database itself. provideDhikrService builds a Retrofit
 * DhikrService, and the two remote sources wrap it. The object holds no state, so every
 * constructing provider builds a new instance and any sharing is up to the caller.
 */
package app.di

import android.content.Context
import app.data.zikr.ChunkDao
import app.data.zikr.DhikrTypeDao
import app.data.zikr.DownloadDao
import app.data.zikr.HistoryDao
import app.data.zikr.SyncDao
import app.dhikr.data.ChunkRepository
import app.dhikr.data.DhikrRepository
import app.dhikr.data.DhikrSyncRemoteDataSource
import app.dhikr.data.DhikrSyncRepositoryImpl
import app.dhikr.data.DhikrTypeRepositoryImpl
import app.dhikr.data.EventDao
import app.dhikr.data.HistoryRepository
import app.dhikr.data.ItemRepository
import app.dhikr.data.JamaatDhikrRepositoryImpl
import app.dhikr.data.LocationRepository
import app.dhikr.data.PageRepository
import app.dhikr.data.RecordDao
import app.dhikr.data.RemoteDhikrDataSource
import app.dhikr.data.TrackerRepository
import app.dhikr.api.DhikrService
import app.api.BaseUrlOverride
import app.time.IsoDateFormatter
import retrofit2.Retrofit
import com.beltero.android.sajde.AppUtils
import com.beltero.android.sajde.dhikr.data.db.DhikrDatabase
import retrofit2.converter.gson.GsonConverterFactory
import androidx.room.Room
import okhttp3.OkHttpClient
import settings.prefs.AppPreferences

object DatabaseModule {

    fun provideDhikrHistoryDao(db: DhikrDatabase): HistoryDao {
        return db.getHistoryDao()
    }

    fun provideJamaatDhikrDao(db: DhikrDatabase): ChunkDao {
        return db.getChunkDao()
    }

    fun provideDhikrDao(db: DhikrDatabase): DownloadDao {
        return db.getDownloadDao()
    }

    fun provideDhikrTypeDao(db: DhikrDatabase): DhikrTypeDao {
        return db.getDhikrTypeDao()
    }

    fun provideJamaatDhikrSyncDao(db: DhikrDatabase): SyncDao {
        return db.getSyncDao()
    }

    /**
     * Opens the file dhikr.db. With fallbackToDestructiveMigration, Room drops and recreates the
     * tables when there is no migration path from the stored schema version, so stored data is
     * lost instead of the open failing.
     */
    fun provideDatabase(context: Context): DhikrDatabase {
        return Room
            .databaseBuilder(
                context,
                DhikrDatabase::class.java, "dhikr.db"
            )
            .fallbackToDestructiveMigration()
            .build()
    }

    fun provideDhikrHistoryRepository(dhikrHistoryDao: HistoryDao): PageRepository {
        return HistoryRepository(dhikrHistoryDao)
    }

    /**
     * Both this provider and provideDhikrRepository need the database together with its DAO, so
     * the DAO must come from that same database instance.
     */
    fun provideJamaatDhikrRepository(
        database: DhikrDatabase,
        jamaatDhikrDao: ChunkDao
    ): ChunkRepository {
        return JamaatDhikrRepositoryImpl(database, jamaatDhikrDao)
    }

    fun provideDhikrRepository(
        database: DhikrDatabase,
        dhikrDao: DownloadDao
    ): TrackerRepository {
        return DhikrRepository(database, dhikrDao)
    }

    fun provideDhikrTypeRepository(dhikrTypeDao: DhikrTypeDao): ItemRepository {
        return DhikrTypeRepositoryImpl(dhikrTypeDao)
    }

    fun provideJamaatDhikrSyncRepository(jamaatDhikrSyncDao: SyncDao): RecordDao {
        return DhikrSyncRepositoryImpl(jamaatDhikrSyncDao)
    }

    fun providedDhikrRemoteSource(dhikrService: DhikrService): EventDao {
        return DhikrSyncRemoteDataSource(dhikrService)
    }

    fun provideDhikrSource(
        dhikrService: DhikrService,
        formatter: IsoDateFormatter
    ): LocationRepository {
        return RemoteDhikrDataSource(dhikrService, formatter)
    }

    fun provideDhikrService(
        gsonConverterFactory: GsonConverterFactory,
        client: OkHttpClient
    ): DhikrService {
        // The base URL is BaseUrlOverride.orDefault applied to a default that AppUtils decodes
        // when this runs. Gson converts the bodies, and the given OkHttpClient carries every
        // DhikrService request.
        return Retrofit.Builder()
            .baseUrl(BaseUrlOverride.orDefault(AppUtils.decodeBase64("aHR0cHM6Ly9hcGkuc2FqZGEubW9iaS9hcGkv")))
            .addConverterFactory(gsonConverterFactory)
            .client(client)
            .build()
            .create(DhikrService::class.java)
    }

    fun provideSettingsStore(
        context: Context,
        deviceContext: Context
    ): AppPreferences {
        // Preferences come from deviceContext under the name dhikr in private mode, while the
        // other context is handed to AppPreferences unchanged.
        val settings = deviceContext.getSharedPreferences("dhikr", Context.MODE_PRIVATE)

        return AppPreferences(context, settings)
    }
}
