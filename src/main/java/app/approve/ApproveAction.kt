package app.approve

/** A negative reply sent with the client's deny value. */
object ApproveAction : ApproveAuthType()
