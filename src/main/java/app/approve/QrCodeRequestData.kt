package app.approve

/** A reply to a scanned QR code alone, with no user. */
data class QrCodeRequestData(
	@JvmField val qrCode: String,
) : ApproveAuthType()
