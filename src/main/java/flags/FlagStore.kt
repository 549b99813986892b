package flags

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Device status flags the SDK sends with enrolment, migration and account status requests:
 * [flow] holds the last known rooted status (null while unknown), [isBlocked] whether the device
 * check currently blocks the SDK.
 */
class FlagStore {

    val flow: MutableStateFlow<Boolean?> = MutableStateFlow(null)

    /** The rooted status as read by the migration request. */
    val enabledState: StateFlow<Boolean?> get() = flow

    val isBlocked: MutableStateFlow<Boolean> = MutableStateFlow(false)
}
