/*
 * Keeps home-screen and notification widgets across three stores: an ORMLite table, reached
 * through screenWidgetDao, holds prayer-time and dhikr rows; NotificationWidgetDao holds the
 * single notification widget; and an injected ItemSource holds RendaTorWidget items. Reads
 * dispatch on WidgetType. DHIKR_CURRENT rows are mapped by PrayerTimeWidgetMapper together with
 * recent dhikr data built from the interactor and preferences. Saving a PrayerTimeWidget, and
 * deleting by id, calls updateLastUpdateTS on screenWidgetConfig only when table rows changed. The
 * injected collaborators are looked up once in init and stay null if App.appContext is null then;
 * their branches then return null or empty lists, or do nothing.
 */
package com.beltero.android.sajde.models.widgets

import app.dhikr.DhikrWidget
import app.dhikr.RecentDhikr
import app.dhikr.RecentDhikrWithData
import app.dhikr.mapper.PrayerTimeWidgetMapper
import app.dua.ItemSource
import app.notify.LazyHolder
import app.storage.LocalDataSource
import com.j256.ormlite.dao.Dao
import com.j256.ormlite.dao.RuntimeExceptionDao
import com.j256.ormlite.stmt.QueryBuilder
import com.beltero.android.sajde.App
import com.beltero.android.sajde.models.db.MainDb
import dhikr.DhikrInteractor
import logging.Logger
import widgettype.WidgetType
import java.sql.SQLException
import settings.prefs.AppPreferences
import dagger.hilt.android.EntryPointAccessors
import widget.RendaTorWidget

class WidgetLocalRepository {
    /**
     * The !! throws at construction if App.db has not been set before the first instance is
     * created.
     */
    private val db: MainDb = App.db!!
    private val screenWidgetDao: RuntimeExceptionDao<PrayerTimeWidgetEntity, Int>
    private val notificationDao: NotificationWidgetDao
    val screenWidgetConfig: PrayerTimeWidgetConfig

    private var rendaTorWidgetRepository: ItemSource? = null
    private var namesLocalRepository: LocalDataSource? = null

    private var dhikrInteractor: DhikrInteractor? = null
    private var dhikrPreferences: AppPreferences? = null

    init {

        screenWidgetDao = db.databaseHelper.screenWidgetDao
        notificationDao = NotificationWidgetDao()
        screenWidgetConfig = PrayerTimeWidgetConfig()
        Logger.log("widget local repo init")

        // All four injected fields are filled only here, so an instance built while App.appContext
        // is null keeps them null for its whole life.
        val context = App.appContext
        if (context != null) {
            rendaTorWidgetRepository = EntryPointAccessors.fromApplication(context.applicationContext, IOtherWidgetRepository::class.java).rendaTorWidgetLocalRepository
            namesLocalRepository = EntryPointAccessors.fromApplication(context.applicationContext, IOtherWidgetRepository::class.java).namesLocalRepository

            dhikrInteractor = EntryPointAccessors.fromApplication(context.applicationContext, IOtherWidgetRepository::class.java).dhikrInteractor
            dhikrPreferences = EntryPointAccessors.fromApplication(context.applicationContext, IOtherWidgetRepository::class.java).dhikrPreferences
        }
    }

    @Throws(SQLException::class)
    fun getWidgetsByType(type: WidgetType?): List<WidgetContract> {
        // A null type falls to else, so it returns every home widget from all three sources.
        return when (type) {
            WidgetType.DHIKR_CURRENT -> recentDhikrWidgets
            WidgetType.ASMAUL_HUSNA -> rendaTorWidgets
            else -> allHomeWidgets
        }
    }

    fun get(id: Int?, type: WidgetType?): WidgetContract? {
        // A missing id or type, as in get(5, null), returns the notification widget rather than
        // null.
        return if (id != null && type != null) {
            when (type) {
                WidgetType.DHIKR_CURRENT -> getCurrentDhikrWidgetById(id)
                WidgetType.ASMAUL_HUSNA -> getRendaTorWidgetById(id)
                else -> getPrayerTimeWidgetById(id)
            }
        } else {
            notificationWidget
        }
    }

    fun save(widget: WidgetContract) {
        Logger.log("save $widget")
        if (widget is PrayerTimeWidget) {
            // Zero means the install time is not set yet, so the first save stamps it and later
            // saves keep that value.
            if (widget.installTime == 0L) {
                widget.installTime = System.currentTimeMillis()
            }

            val status: Dao.CreateOrUpdateStatus = screenWidgetDao.createOrUpdate(WidgetConverter.toDatabase(widget))
            // The timestamp moves only when createOrUpdate reports changed lines, so a save that
            // changes no line leaves it as it was.
            if (status.numLinesChanged > 0) {
                screenWidgetConfig.updateLastUpdateTS()
            }
        } else if (widget is NotificationWidget) {
            notificationDao.save(widget)
        } else if (widget is RendaTorWidget) {
            rendaTorWidgetRepository?.addItem(widget)
        } else if (widget is DhikrWidget) {
            // Dhikr widgets are written into the same table as prayer-time widgets, but this
            // branch never updates the timestamp.
            if (widget.installTime == 0L) {
                widget.installTime = System.currentTimeMillis()
            }
            val entity = PrayerTimeWidgetMapper.toEntity(widget)
            screenWidgetDao.createOrUpdate(entity)
        }
    }

    @get:Throws(SQLException::class)
    val prayerTimeWidgets: List<PrayerTimeWidget>
        get() {
            val builder: QueryBuilder<PrayerTimeWidgetEntity, Int> = screenWidgetDao.queryBuilder()
            // The filter keeps only prayer-time widget types, so DHIKR_CURRENT rows sharing the
            // table are left out of this list.
            builder.where().`in`("widget_type", WidgetType.prayerTimeWidgetTypes())
            val list = builder.query()
            val widgets: MutableList<PrayerTimeWidget> = ArrayList(list.size)
            for (entity in list) {
                widgets.add(WidgetConverter.fromDatabase(entity))
            }
            return widgets
        }

    private fun getPrayerTimeWidgetById(id: Int): PrayerTimeWidget? {
        val extPtw = screenWidgetDao.queryForId(id)
        return extPtw?.let { WidgetConverter.fromDatabase(it) }
    }

    @get:Throws(SQLException::class)
    private val recentDhikrWidgets: List<DhikrWidget>
        get() {
            val builder: QueryBuilder<PrayerTimeWidgetEntity, Int> = screenWidgetDao.queryBuilder()
            builder.setWhere(builder.where().eq("widget_type", WidgetType.DHIKR_CURRENT))
            // The recent dhikr data is fetched once and the same object is passed to the mapper
            // for every row.
            val dhikrWithData: RecentDhikrWithData? = recentDhikrData
            val list = builder.query()
            val widgets: MutableList<DhikrWidget> = ArrayList(list.size)
            for (entity in list) {
                widgets.add(PrayerTimeWidgetMapper.fromEntity(entity, dhikrWithData))
            }
            return widgets
        }

    private fun getCurrentDhikrWidgetById(id: Int): DhikrWidget? {
        val entity: PrayerTimeWidgetEntity? = screenWidgetDao.queryForId(id)
        return if (entity != null) PrayerTimeWidgetMapper.fromEntity(entity, recentDhikrData) else null
    }


    private fun getRendaTorWidgetById(id: Int): RendaTorWidget? {
        return rendaTorWidgetRepository?.getItem(id)
    }


    private val rendaTorWidgets: List<RendaTorWidget>
        get() = if (rendaTorWidgetRepository != null) {
            // Each read of this list also clears the names repository when it is not empty, so
            // reading it has a side effect.
            if (namesLocalRepository != null && !namesLocalRepository!!.isEmpty) {
                namesLocalRepository?.clear()
            }
            rendaTorWidgetRepository?.items ?: emptyList()
        } else {
            emptyList()
        }

    fun deleteWidgetsById(ids: List<Int>): Int {
        // The same ids are deleted from the table and the ItemSource, but the returned count and
        // the timestamp depend only on the table rows.
        val count = screenWidgetDao.deleteIds(ids)
        rendaTorWidgetRepository?.deleteByIds(ids)
        if (count > 0) {
            screenWidgetConfig.updateLastUpdateTS()
        }
        return count
    }

    fun deleteWidgetById(id: Int): Int {
        val linesCount = screenWidgetDao.deleteById(id)
        rendaTorWidgetRepository?.deleteById(id)
        if (linesCount > 0) {
            screenWidgetConfig.updateLastUpdateTS()
        }
        return linesCount
    }

    fun getHomeWidget(id: Int): HomeWidget? {
        var widget: HomeWidget? = null
        // The table is checked first, and the ItemSource only on a miss, so an id present in both
        // returns the table widget.
        val entity = screenWidgetDao.queryForId(id)
        if (entity != null) {
            val type = entity.widgetType
            if (type != null) {
                when (type) {
                    // Only DHIKR_CURRENT rows go through the dhikr mapper; every other type, and a
                    // null type, is converted by WidgetConverter.
                    WidgetType.DHIKR_CURRENT -> return PrayerTimeWidgetMapper.fromEntity(entity, recentDhikrData)
                    else -> {}
                }
            }
            widget = WidgetConverter.fromDatabase(entity)
        } else {
            widget = getRendaTorWidgetById(id)
        }
        return widget
    }

    val notificationWidget: NotificationWidget
        get() = notificationDao.get()

    @get:Throws(SQLException::class)
    val allHomeWidgets: List<WidgetContract>
        get() {
            // The list is ordered prayer-time, then dhikr, then RendaTor widgets; each call runs
            // two table queries and also triggers the names clearing.
            return prayerTimeWidgets + recentDhikrWidgets + rendaTorWidgets
        }

    private val recentDhikrData: RecentDhikrWithData?
        get() = if (dhikrInteractor != null && dhikrPreferences != null) {
            dhikrInteractor!!.getRecentDhikr(RecentDhikr(dhikrPreferences!!.getRecentZikr(), dhikrPreferences!!.isRecentJamaatZikr()))
        } else {
            null
        }

    fun getIdAndType(widget: WidgetContract): Pair<Int?, WidgetType?> {
        // Only a HomeWidget yields an id and type; every other widget gives (null, null), which
        // get() turns back into the notification widget.
        return if (widget is HomeWidget) {
            Pair(widget.id, widget.widgetType)
        } else if (widget is NotificationWidget) {
            Pair(null, null)
        } else {
            Pair(null, null)
        }
    }

    // Lazily created shared instance
    companion object : LazyHolder<WidgetLocalRepository>(::WidgetLocalRepository)


    /**
     * Looked up through EntryPointAccessors in init, because this class is created by its own
     * constructor rather than injected.
     */
    interface IOtherWidgetRepository {
        val rendaTorWidgetLocalRepository: ItemSource
        val namesLocalRepository: LocalDataSource
        val dhikrInteractor: DhikrInteractor
        val dhikrPreferences: AppPreferences
    }
}
