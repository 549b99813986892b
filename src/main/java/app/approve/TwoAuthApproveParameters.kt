/*
 * Holds the primary and secondary authentication types and the required extra info for one
 * approval.
 */
package app.approve

import androidx.fragment.app.u_2
import extra.ExtraInfo

class TwoAuthApproveParameters(
	@JvmField val primaryAuthType: u_2,
	@JvmField val secondaryAuthType: u_2,
	@JvmField val extraInfo: List<ExtraInfo>,
)
