/*
 * Holds one approval's authentication type, with an optional challenge choice and extra info.
 */
package app.approve

import androidx.fragment.app.u_2
import extra.ExtraInfo

data class ApproveParameters(
	@JvmField val authType: u_2,
	@JvmField val multiNumberedChallengeChoice: Int? = null,
	@JvmField val extraInfo: List<ExtraInfo>? = null,
)
