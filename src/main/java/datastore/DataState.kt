/*
 * Sealed base for store states, which collectors match by subtype.
 */
package datastore

sealed class DataState<out T>
