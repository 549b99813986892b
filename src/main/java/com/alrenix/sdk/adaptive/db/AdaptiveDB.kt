package com.alrenix.sdk.adaptive.db

import app.adaptive.collection.AdaptiveCollectionDao
import o1.o_2

/**
 * Abstract, so a concrete subclass must implement analyticsDao before use.
 */
abstract class AdaptiveDB : o_2() {
	abstract fun analyticsDao(): AdaptiveCollectionDao
}
