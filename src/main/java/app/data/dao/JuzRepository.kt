/*
 * Reads juz rows through an ORMLite DAO and maps them to Juz models.
 */
package app.data.dao

import app.mapper.JuzMapper
import app.quran.model.Juz
import com.j256.ormlite.dao.RuntimeExceptionDao
import com.beltero.android.sajde.models.quran.JuzEntity

class JuzRepository(private val juzDao: RuntimeExceptionDao<JuzEntity, Int>) : JuzDao {

    /**
     * Ascending by juz_id.
     */
    override fun getAllJuz(): List<Juz> = juzDao.queryBuilder().orderBy("juz_id", true).query().map { JuzMapper.toJuz(it) }

    /**
     * Null when no row has this id.
     */
    override fun getJuz(juzId: Int): Juz? {
        val juzEntity = juzDao.queryForId(juzId)
        return juzEntity?.let { JuzMapper.toJuz(it) }
    }
}
