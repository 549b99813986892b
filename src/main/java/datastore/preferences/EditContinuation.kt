package datastore.preferences

suspend fun Preferences.edit(
    transform: suspend (MutablePreferences) -> Unit
): Preferences {
    // Make a mutable copy of the current preferences and let the transform edit it.
    val current = asMap().toMutableMap()
    // Copying the map leaves the receiver unchanged; frozen is false so the transform can edit the
    // copy.
    val mutablePreferences = MutablePreferences(current, frozen = false)
    transform(mutablePreferences)
    // The copy comes back unfrozen; only PreferenceDataStoreWrapper sets frozen, inside
    // updateData.
    return mutablePreferences
}
