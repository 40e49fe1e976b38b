/*
 * Defines the Room database that holds the imported guide entities and commands, with one DAO per
 * table, and hands out a single lazily built instance. The first call to getDatabase fixes the
 * setup; later calls return that same instance whatever arguments they pass.
 */
package cz.jalmevel.cityguide.preparator

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import cz.jalmevel.cityguide.R
import cz.jalmevel.et_importer.data.dao.CommandDao
import cz.jalmevel.et_importer.data.dao.ContentDao
import cz.jalmevel.et_importer.data.model.Command
import cz.jalmevel.et_importer.data.model.Content
import cz.jalmevel.et_kutils.appContext

@Database(
    entities = [
        Item::class,
        Control::class,
        Attribute::class,
        Option::class,
        Command::class,
        Section::class,
        Date::class,
        ContactCard::class,
        Contact::class,
        Content::class
    ],
    version = DB_VERSION
)
abstract class CityguideDatabase : RoomDatabase() {
    abstract fun itemDao(): ItemDao

    abstract fun controlDao(): ControlDao

    abstract fun attributeDao(): AttributeDao

    abstract fun optionDao(): OptionDao

    abstract fun commandDao(): CommandDao

    abstract fun dateDao(): DateDao

    abstract fun sectionDao(): SectionDao

    abstract fun contactDao(): ContactDao

    abstract fun contactCardDao(): ContactCardDao

    abstract fun contentDao(): ContentDao

    companion object {
        /**
         * Holds the one built database; it is never reset, so the asset choice made on the first
         * call stays for the life of the process.
         */
        private var dbInstance: CityguideDatabase? = null

        @JvmStatic
        fun getDatabase(context: Context, useAssets: Boolean): CityguideDatabase {
            if (dbInstance == null) {
                val dbName = appContext.getString(R.string.database_name)
                val builder = Room.databaseBuilder(
                    context.applicationContext,
                    CityguideDatabase::class.java, dbName
                )
                // With useAssets, a database file that does not exist yet is first filled from the
                // bundled cityguide.db copy.
                if (useAssets) {
                    builder.createFromAsset("databases/cityguide.db")
                }
                // When the stored version differs from DB_VERSION and no migration exists, Room
                // drops and recreates every table instead of failing.
                builder.fallbackToDestructiveMigration()
                dbInstance = builder.build()
            }
            return dbInstance!!
        }
    }
}
