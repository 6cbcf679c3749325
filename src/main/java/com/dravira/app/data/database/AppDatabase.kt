/*
 * Declares the Room database (schema version 3, no schema export) holding business registrations
 * and the nearby-places cache, with Converters for non-primitive columns and one DAO for both
 * tables.
 */
package com.dravira.app.data.database

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.dravira.app.data.model.BusinessRegistration
import com.dravira.app.data.model.Converters
import com.dravira.app.data.model.NearbyPlaceCacheEntity

@Database(
    entities = [BusinessRegistration::class, NearbyPlaceCacheEntity::class],
    version = 3,
    exportSchema = false
)
@TypeConverters(Converters::class)
abstract class AppDatabase : RoomDatabase() {
    abstract fun businessDao(): BusinessDao
}
