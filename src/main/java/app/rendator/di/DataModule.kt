/*
 * Builds the Room database, its DAOs, and the repositories and preference store layered on them.
 * The database comes first: each DAO function pulls its DAO from a database instance, and the
 * repositories take those DAOs plus objects such as the settings store and the names data source.
 * Two migrations are registered, but destructive fallback is also enabled, so an upgrade with no
 * registered path drops and recreates the tables.
 */
package app.rendator.di

import android.content.Context
import androidx.room.Room
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.dua.RendaTorRepository
import app.dua.AudioTimingTable
import app.dua.DuaRepository
import app.dua.ItemSource
import app.dua.NameRepository
import app.dua.StreakRepository
import app.dua.WidgetRepository
import app.language.LanguageManager
import app.settings.SettingsStore
import app.storage.LocalDataSource
import app.widget.db.LeitnerNameDao
import app.widget.db.NameDao
import app.widget.db.StreakDao
import app.widget.db.WidgetDao
import com.beltero.android.sajde.rendator.data.db.RendaTorDatabase
import timber.log.Timber
import repository.LeitnerNamesRepository
import repository.StreakDaysRepository

object DataModule {

    /**
     * Every call opens the same private preferences file named rendator, so separate SettingsStore
     * instances share data.
     */
    fun provideRendaTorPreferences(context: Context): SettingsStore {
        return SettingsStore(
            context.getSharedPreferences(
                "rendator",
                Context.MODE_PRIVATE
            )
        )
    }

    fun provideLanguageRepository(
        languageProvider: LanguageManager
    ): DuaRepository = DuaRepository(languageProvider)

    fun provideLeitnerNameDao(db: RendaTorDatabase): LeitnerNameDao = db.getLeitnerNameDao()

    /**
     * Callers receive NameRepository typed only as LeitnerNamesRepository.
     */
    fun provideLeitnerRepository(
        leitnerNameDao: LeitnerNameDao,
        namesLocalRepository: LocalDataSource
    ): LeitnerNamesRepository = NameRepository(leitnerNameDao, namesLocalRepository)

    fun provideNameDao(db: RendaTorDatabase): NameDao = db.getNameDao()

    fun provideNamesRepository(
        context: Context,
        nameDao: NameDao,
        rendaTorPreferences: SettingsStore,
        database: RendaTorDatabase
    ): LocalDataSource = RendaTorRepository(
        context = context,
        nameDao = nameDao,
        rendaTorPreferences = rendaTorPreferences,
        database = database
    )

    fun provideNamesCatalog(): AudioTimingTable = AudioTimingTable()

    fun provideStreakDao(db: RendaTorDatabase): StreakDao = db.getStreakDao()

    fun provideStreakRepository(streakDao: StreakDao): StreakDaysRepository =
        StreakRepository(streakDao)

    fun provideWidgetDao(db: RendaTorDatabase): WidgetDao = db.getWidgetDao()

    fun provideWidgetRepository(
        widgetDao: WidgetDao,
        nameDao: NameDao
    ): ItemSource = WidgetRepository(widgetDao, nameDao)

    fun provideDatabase(context: Context): RendaTorDatabase {
        // A version 1 database runs both migrations in order to reach version 3; an upgrade from a
        // version with no migration path loses its data through the destructive fallback.
        return Room.databaseBuilder(context, RendaTorDatabase::class.java, "rendator.db")
            .fallbackToDestructiveMigration()
            .addMigrations(migration1To2, migration2To3)
            .build()
    }

    /**
     * Clears every row of names; a failure is only logged, so the upgrade still goes on.
     */
    private val migration1To2 = object : Migration(1, 2) {
        override fun migrate(db: SupportSQLiteDatabase) {
            try {
                db.execSQL("DELETE FROM names")
            } catch (e: Exception) {
                Timber.w(e)
            }
        }
    }
    private val migration2To3 = object : Migration(2, 3) {
        override fun migrate(db: SupportSQLiteDatabase) {
            // IF NOT EXISTS lets this run when the tables already exist; leitner_names is keyed on
            // id with a box index, and streaks gets an autoincrement id and a time column.
            db.execSQL("CREATE TABLE IF NOT EXISTS leitner_names (\n    id INTEGER NOT NULL, \n    box_index INTEGER NOT NULL,\n    PRIMARY KEY(id))")
            db.execSQL("CREATE TABLE IF NOT EXISTS streaks (\n    id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, \n    time INTEGER NOT NULL)")
        }
    }
}
