/*
 * DAO for ContactCard rows; it adds nothing to BaseDao.
 */
package cz.jalmevel.cityguide.preparator

import androidx.room.Dao
import cz.jalmevel.et_importer.data.dao.BaseDao

@Dao
abstract class ContactCardDao : BaseDao<ContactCard>()
