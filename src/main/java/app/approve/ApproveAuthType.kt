package app.approve

/**
 * What an approve reply answers (a pushed session, a QR request for a user, a plain QR code) or,
 * as the secondary type of a negative reply, which answer it gives (ApproveAction or FraudAction).
 */
sealed class ApproveAuthType
