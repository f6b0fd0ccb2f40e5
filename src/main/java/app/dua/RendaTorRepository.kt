/*
 * Keeps the names table filled from a bundled JSON asset and exposes it as one-shot lookups and
 * Room-backed flows mapped to Name. Each flow wrapper collects a DAO flow and re-emits every value
 * through the shared nameMapper, so downstream collectors see Name values, not entities. clear()
 * streams the asset, inserts every entry, restores remembered favorites in a transaction and only
 * then marks the settings content current. isEmpty() reads that mark.
 */
package app.dua

import android.content.Context
import androidx.room.RoomDatabase
import app.settings.SettingsStore
import app.storage.LocalDataSource
import app.widget.db.NameDao
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.stream.JsonReader
import com.beltero.android.sajde.rendator.data.model.json.NameJson
import com.beltero.android.sajde.common.data.model.local.Name
import data.entity.NameEntity
import mapper.NameMapper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import java.io.InputStreamReader

class RendaTorRepository (
    private val context: Context,
    private val nameDao: NameDao,
    private val rendaTorPreferences: SettingsStore,
    private val database: RoomDatabase
) : LocalDataSource {

    /**
     * Null entities map to null, and non-null ones go through NameMapper.toName.
     */
    private object NameConverter: (NameEntity?) -> Name? {
        override fun invoke(entity: NameEntity?): Name? {
            return entity?.let { NameMapper.toName(it) }
        }
    }

    /**
     * Held as a function value so mapNotNull, the collectors, getName and fetchPage all share one
     * conversion.
     */
    private val nameMapper: (NameEntity?) -> Name? = NameConverter

    private class AllNamesCollector(
        private val collector: FlowCollector<List<Name>>,
        private val repository: RendaTorRepository
    ) : FlowCollector<List<NameEntity>> {
        override suspend fun emit(value: List<NameEntity>) {
            // mapNotNull drops any entry the mapper turns into null, so the emitted list can be
            // shorter than the DAO list.
            collector.emit(value.mapNotNull(repository.nameMapper))
        }
    }

    private class AllNamesFlow(
        private val upstream: Flow<List<NameEntity>>,
        private val repository: RendaTorRepository
    ) : Flow<List<Name>> {
        override suspend fun collect(collector: FlowCollector<List<Name>>) {
            // Wraps the downstream collector on each collect call, so every collection starts its
            // own upstream DAO collection.
            upstream.collect(AllNamesCollector(collector, repository))
        }
    }

    private class FavoriteNamesCollector(
        private val collector: FlowCollector<List<Name>>,
        private val repository: RendaTorRepository
    ) : FlowCollector<List<NameEntity>> {
        override suspend fun emit(value: List<NameEntity>) {
            // Uses the same mapping as the all-names collector, applied to each favorites
            // emission.
            collector.emit(value.mapNotNull(repository.nameMapper))
        }
    }

    private class FavoriteNamesFlow(
        private val upstream: Flow<List<NameEntity>>,
        private val repository: RendaTorRepository
    ) : Flow<List<Name>> {
        override suspend fun collect(collector: FlowCollector<List<Name>>) {
            upstream.collect(FavoriteNamesCollector(collector, repository))
        }
    }

    private class NameByIdCollector(
        private val collector: FlowCollector<Name?>,
        private val repository: RendaTorRepository
    ) : FlowCollector<NameEntity?> {
        override suspend fun emit(value: NameEntity?) {
            // A null row is forwarded as null rather than skipped, so the collector still receives
            // a value when no row matches.
            collector.emit(value?.let { repository.nameMapper(it) })
        }
    }

    private class NameByIdFlow(
        private val upstream: Flow<NameEntity?>,
        private val repository: RendaTorRepository
    ) : Flow<Name?> {
        override suspend fun collect(collector: FlowCollector<Name?>) {
            upstream.collect(NameByIdCollector(collector, repository))
        }
    }

    // Re-imports the names from the bundled JSON asset; favorites are carried over
    // when the stored content is not current
    override fun clear() {
        // Read before the re-import below, so the ids reflect the rows as they were before new
        // entries are inserted.
        val favoriteNameIds = ArrayList<Number>()

        if (!rendaTorPreferences.hasCurrentContent) {
            favoriteNameIds.addAll(nameDao.getFavoriteIds())
        }

        // Streams the array one element at a time instead of loading the whole document.
        val reader = JsonReader(
            InputStreamReader(context.assets.open("rendator/names.json"))
        )

        val gson: Gson = GsonBuilder().create()
        reader.beginArray()

        val entities = ArrayList<NameEntity>()

        while (reader.hasNext()) {
            val nameJson: NameJson = gson.fromJson(reader, NameJson::class.java)
            val entity: NameEntity = NameMapper.fromJson(nameJson)
            entities.add(entity)
        }

        // All parsed entries go in with a single insertAll call once the whole array has been
        // read.
        nameDao.insertAll(entities)
        reader.endArray()
        reader.close()

        if (favoriteNameIds.isNotEmpty()) {
            // Each remembered id is toggled once. For example, ids [3, 12] give toggleFavorite(3)
            // and then toggleFavorite(12), both inside one transaction.
            database.runInTransaction(Runnable {
                restoreFavorites(favoriteNameIds)
            })
        }

        // Set last, so hasCurrentContent stays false if any step above throws, and the next
        // clear() collects favorites again.
        rendaTorPreferences.markContentCurrent()
    }

    override fun delete(nameId: Int) {
        nameDao.deleteById(nameId)
    }

    override fun loadFirst(nameId: Int): Flow<Name?> {
        return NameByIdFlow(nameDao.getByIdFlow(nameId), this)
    }

    override fun remove(id: Int) {
        // Toggles the favorite flag instead of deleting, so two calls restore the original state.
        nameDao.toggleFavorite(id)
    }

    override fun getName(nameId: Int): Name? {
        // Returns null when the DAO finds no row.
        return nameMapper(nameDao.getById(nameId))
    }

    // True once all 99 names are stored and the content is current
    override fun isEmpty(): Boolean {
        return nameDao.count() == 99 && rendaTorPreferences.hasCurrentContent
    }

    override fun loadAll(): Flow<Int> {
        // Passes the DAO flow through unchanged, without mapping.
        return nameDao.getAllFlow()
    }

    override fun loadFavorites(): Flow<List<Name>> {
        return FavoriteNamesFlow(nameDao.getFavoritesFlow(), this)
    }

    override fun loadRecent(): Flow<List<Name>> {
        return AllNamesFlow(nameDao.getRecentFlow(), this)
    }

    override suspend fun fetchPage(nameId: Int): Name? {
        // Suspending lookup. NameRepository calls it once per Leitner entry.
        return nameMapper(nameDao.fetchById(nameId))
    }

    private fun restoreFavorites(favoriteNameIds: ArrayList<Number>) {
        for (favoriteId in favoriteNameIds) {
            // Ids are held as Number and narrowed to Int for the DAO.
            val id: Int = favoriteId.toInt()
            nameDao.toggleFavorite(id)
        }
    }

}
