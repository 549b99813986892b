package app.adaptive3

/**
 * The row kinds of the adaptive permissions list, in view-type (ordinal) order. Java code holds
 * them as ints (ordinal + 1), as MoreAdaptivePermissionItem.type does.
 */
enum class PermissionsListType {
    Header,
    Notifications,
    Autostart,
    BackgroundUsage,
    Warning,
    Action,
    Spacer,
}
