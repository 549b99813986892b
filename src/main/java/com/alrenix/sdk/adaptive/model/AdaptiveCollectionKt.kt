/*
 * Reads the current epoch time from a UTC Calendar in milliseconds and, via millisToSeconds, in
 * seconds.
 */
@file:JvmName("AdaptiveCollectionKt")

package com.alrenix.sdk.adaptive.model

import gj.millisToSeconds
import java.util.Calendar
import java.util.TimeZone

fun getTimestampInMillis(): Long =
    Calendar.getInstance(TimeZone.getTimeZone("UTC")).timeInMillis

fun getTimestampInSeconds(): Long =
    getTimestampInMillis().millisToSeconds()
