/*
 * Abstract Room database whose single accessor returns the adaptive collection DAO.
 */
package com.alrenix.sdk.adaptive.db

import app.adaptive.collection.AdaptiveCollectionDao
import androidx.room.RoomDatabase

abstract class AdaptiveDB : RoomDatabase() {
	abstract fun analyticsDao(): AdaptiveCollectionDao
}
