package app.approve

/** A reply to a scanned QR request, sent for the user userId. */
data class QrRequestData(
	@JvmField val userId: String,
	@JvmField val qrCode: String,
) : ApproveAuthType()
