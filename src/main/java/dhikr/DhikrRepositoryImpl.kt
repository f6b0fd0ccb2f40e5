/*
 * Routes dhikr reads and writes between local stores and use cases to fulfil the DhikrInteractor
 * contract. Each write, such as recording a count, changing a daily goal, syncing or resetting
 * history, goes to its own use case as a Params object. Reads go to TrackerRepository for plain
 * dhikrs and ChunkRepository for jamaat dhikrs. Most reads pass the shared DONE/ACTIVE status list
 * and the current day's start in milliseconds, and jamaat reads also pass the current time.
 * Recent-dhikr lookups, one-shot or as a Flow, run their rows through one of two mappers, so both
 * kinds yield RecentDhikrWithData.
 */
package dhikr

import app.dhikr.JamaatDhikrAndSync
import app.dhikr.RecentDhikr
import app.dhikr.RecentDhikrWithData
import app.dhikr.DhikrStatus
import app.dhikr.data.ChunkRepository
import app.dhikr.data.ItemRepository
import app.dhikr.data.StartOfDayProvider
import app.dhikr.data.TrackerRepository
import app.dhikr.usecase.DhikrHistoryUseCase
import app.dhikr.usecase.DhikrSyncUseCase
import app.dhikr.usecase.SyncDhikrHistoryUseCase
import app.dhikr.usecase.SyncJamaatDhikrUseCase
import app.dhikr.usecase.UpdateDhikrValueUseCase
import app.dhikr.DhikrAndHistory
import app.dhikr.DhikrType
import app.dhikr.DhikrTypeCount
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.map

class DhikrRepositoryImpl(
    private val dhikrLocalRepository: TrackerRepository,
    private val jamaatDhikrLocalRepository: ChunkRepository,
    private val dhikrTypeLocalRepository: ItemRepository,
    private val countUpUseCase: SyncDhikrHistoryUseCase,
    private val updateDailyGoalUseCase: UpdateDhikrValueUseCase,
    private val updateDhikrsUseCase: DhikrSyncUseCase,
    private val syncJamaatDhikrsUseCase: SyncJamaatDhikrUseCase,
    private val resetHistoryUseCase: DhikrHistoryUseCase
) : DhikrInteractor {
    /**
     * Status filter handed unchanged to every query below that takes statuses, so DONE and ACTIVE
     * dhikrs are both included.
     */
    private val statuses = listOf(
        DhikrStatus.DONE,
        DhikrStatus.ACTIVE,
    )

    override fun observeDhikrTypes(): Flow<List<DhikrType>> = dhikrTypeLocalRepository.observeCount()
    override fun dhikrTypesCountFlow(): Flow<List<DhikrTypeCount>> = dhikrTypeLocalRepository.observeItems()

    /**
     * The timestamp is taken when this is called, not when the use case runs; a null jamaatId is
     * passed through unchanged.
     */
    override suspend fun recordDhikr(id: Int, jamaatId: Int?) {
        countUpUseCase.execute(
            SyncDhikrHistoryUseCase.Params(
                id, jamaatId, System.currentTimeMillis()
            )
        )
    }

    /**
     * Current time and day start are evaluated once, when the Flow is built, so a collection
     * running past midnight keeps the earlier day boundary.
     */
    override fun getRecentDhikrWithData(recentDhikr: RecentDhikr): Flow<RecentDhikrWithData?> {
        return when (recentDhikr.isJamaatDhikr) {
            true -> RecentDhikrsFlow(
                jamaatDhikrLocalRepository.fetchChunk(
                    recentDhikr.id,
                    statuses,
                    System.currentTimeMillis(),
                    getDayStartMillis(),
                ),
                this
            )

            false -> RemoteDhikrsFlow(
                dhikrLocalRepository.fetchWindow(
                    recentDhikr.id,
                    statuses,
                    getDayStartMillis(),
                ),
                this
            )
        }
    }

    /**
     * Not suspend, so the lookup runs on the caller's thread.
     */
    override fun favoriteItems(): List<DhikrAndHistory> =
        dhikrLocalRepository.filterByTime(statuses, getDayStartMillis())

    override suspend fun updateCounter(id: Int, dailyGoal: Long) {
        updateDailyGoalUseCase.execute(
            UpdateDhikrValueUseCase.Params(
                id, dailyGoal
            )
        )
    }

    /**
     * A null id loads every matching dhikr, while a non-null id narrows the query to that one
     * dhikr.
     */
    override fun observeDhikrs(id: Int?): Flow<List<DhikrAndHistory>> {
        return if (id == null) {
            dhikrLocalRepository.loadFor(
                statuses,
                getDayStartMillis()
            )
        } else {
            dhikrLocalRepository.fetchRange(
                id,
                statuses,
                getDayStartMillis(),
            )
        }
    }

    /**
     * One-shot version of getRecentDhikrWithData; a missing row returns null and is not mapped.
     */
    override fun getRecentDhikr(recentDhikr: RecentDhikr): RecentDhikrWithData? {
        return if (recentDhikr.isJamaatDhikr) {
            jamaatDhikrLocalRepository.queryChunk(
                recentDhikr.id,
                statuses,
                System.currentTimeMillis(),
                getDayStartMillis()
            )?.let(localDhikrMapper)
        } else {
            dhikrLocalRepository.queryItems(
                recentDhikr.id,
                statuses,
                getDayStartMillis()
            )?.let(remoteDhikrMapper)
        }
    }

    override suspend fun loadDhikrs() {
        updateDhikrsUseCase.execute(Unit)
    }

    /**
     * A null leaderId is handed to the sync use case as is.
     */
    override suspend fun syncJamaat(leaderId: Int?) {
        syncJamaatDhikrsUseCase.execute(
            SyncJamaatDhikrUseCase.Params(leaderId)
        )
    }

    override fun observeDhikr(): Flow<List<DhikrAndHistory>> {
        return dhikrLocalRepository.fetchFor(
            statuses, getDayStartMillis()
        )
    }

    /**
     * A null count from the query is reported as 0, so observers never see null.
     */
    override fun favoritesCountFlow(): Flow<Int> {
        return dhikrLocalRepository.fetchAll(
            statuses,
        ).map { it ?: 0 }
    }

    /**
     * Same null-to-0 rule as favoritesCountFlow, but over loadAll.
     */
    override fun allCountFlow(): Flow<Int> {
        return dhikrLocalRepository.loadAll(
            statuses,
        ).map { it ?: 0 }
    }

    /**
     * A null fileName is passed on to updateName unchanged.
     */
    override fun setAudioFile(id: Int, fileName: String?) {
        dhikrLocalRepository.updateName(id, fileName)
    }

    override suspend fun resetHistory(id: Int) {
        resetHistoryUseCase.execute(
            DhikrHistoryUseCase.Params(id)
        )
    }

    override fun observeJamaatDhikrs(): Flow<List<JamaatDhikrAndSync>> {
        return jamaatDhikrLocalRepository.observeRange(
            statuses,
            System.currentTimeMillis(),
            getDayStartMillis(),
        )
    }

    /**
     * Maps each jamaat row from the upstream Flow to RecentDhikrWithData at collection time; a
     * null row is emitted as null.
     */
    private class RecentDhikrsFlow(
        private val upstream: Flow<JamaatDhikrAndSync?>,
        private val repository: DhikrRepositoryImpl
    ) : Flow<RecentDhikrWithData?> {

        override suspend fun collect(collector: FlowCollector<RecentDhikrWithData?>) {
            upstream.collect(
                RecentDhikrsCollector(collector, repository)
            )
        }

        /**
         * Forwards each mapped value to the downstream collector in upstream order.
         */
        private class RecentDhikrsCollector(
            private val collector: FlowCollector<RecentDhikrWithData?>,
            private val repository: DhikrRepositoryImpl
        ) : FlowCollector<JamaatDhikrAndSync?> {
            override suspend fun emit(value: JamaatDhikrAndSync?) {
                val localData = value?.let(repository.localDhikrMapper)
                collector.emit(localData)
            }
        }
    }

    /**
     * Same wrapping as RecentDhikrsFlow, but for plain dhikr rows through remoteDhikrMapper.
     */
    private class RemoteDhikrsFlow(
        private val upstream: Flow<DhikrAndHistory?>,
        private val repository: DhikrRepositoryImpl
    ) : Flow<RecentDhikrWithData?> {

        override suspend fun collect(collector: FlowCollector<RecentDhikrWithData?>) {
            upstream.collect(
                RemoteDhikrsCollector(collector, repository)
            )
        }

        private class RemoteDhikrsCollector(
            private val collector: FlowCollector<RecentDhikrWithData?>,
            private val repository: DhikrRepositoryImpl
        ) : FlowCollector<DhikrAndHistory?> {
            override suspend fun emit(value: DhikrAndHistory?) {
                val remoteData = value?.let(repository.remoteDhikrMapper)
                collector.emit(remoteData)
            }
        }
    }

    /**
     * The id is the jamaat's own id, while time, progress, totals and daily goal come from the
     * inner dhikr; for example, a jamaat title of "  " trims to empty and yields the dhikr title,
     * with "  Morning " becoming "Morning".
     */
    private val localDhikrMapper: (JamaatDhikrAndSync) -> RecentDhikrWithData =
        { item ->
            val id = item.jamaatDhikr.id
            // A blank jamaat name falls back to the dhikr's own name
            val name = item.jamaatDhikr.title.trim().takeIf { it.isNotBlank() }
                ?: item.dhikr.dhikr.title.trim()
            RecentDhikrWithData(
                dhikrId = id,
                isJamaatDhikr = true,
                title = name,
                time = item.dhikr.updatedAt,
                today = item.dhikr.today,
                todayProgress = item.dhikr.progressPercent,
                total = item.dhikr.total,
                dailyGoal = item.dhikr.dhikr.dailyGoal
            )
        }

    /**
     * The title is trimmed with no fallback, and the id is the dhikr's own.
     */
    private val remoteDhikrMapper: (DhikrAndHistory) -> RecentDhikrWithData =
        { item ->
            RecentDhikrWithData(
                dhikrId = item.dhikr.id,
                isJamaatDhikr = false,
                title = item.dhikr.title.trim(),
                time = item.updatedAt,
                today = item.today,
                todayProgress = item.progressPercent,
                total = item.total,
                dailyGoal = item.dhikr.dailyGoal
            )
        }

    /**
     * Read from the shared StartOfDayProvider on every call, not cached here.
     */
    private fun getDayStartMillis() = StartOfDayProvider.INSTANCE.startOfDayMillis
}
