package app.approve

/** A negative reply sent with the client's fraud value. */
object FraudAction : ApproveAuthType()
