package app.approve

/** A reply to the pushed session sessionId of the user userId. */
data class ApproveRequestData(
	@JvmField val userId: String,
	@JvmField val sessionId: String,
) : ApproveAuthType()
