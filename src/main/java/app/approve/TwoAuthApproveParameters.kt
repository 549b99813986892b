package app.approve

import androidx.fragment.app.u_2
import extra.ExtraInfo

/**
 * Unlike ApproveParameters, extraInfo is required and never null here.
 */
class TwoAuthApproveParameters(
	val primaryAuthType: u_2,
	val secondaryAuthType: u_2,
	val extraInfo: List<ExtraInfo>,
)
