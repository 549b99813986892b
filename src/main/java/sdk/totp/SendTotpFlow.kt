/*
 * Sends a TOTP request to the API. It takes the current time and derives a code from the given
 * signature. It passes requestTotp the plain parameters and a header map: the base-URL header plus
 * keystore signatures over the header value, device id, code and time. FTException passes through
 * unchanged, and every other exception is wrapped in one.
 */
package sdk.totp

import com.alrenix.sdk.model.internal.TotpResponse
import com.alrenix.sdk.network.UserApi
import com.alrenix.sdk.public_api.exception.FTException
import com.alrenix.sdk.public_api.exception.FTKeyNotFoundException
import com.alrenix.sdk.public_api.exception.FTKeystoreOperationException
import com.alrenix.sdk.public_api.exception.FTSignatureException
import totp.TotpInput as SignatureHeader
import keystore.KeyStoreHelper
import app.signing.SignedHeaders.baseUrlHeader
import app.signing.SignedHeaders.signHeaders
import java.text.DateFormat
import java.util.Date

class SendTotpFlow(
  private val timestampFormat: DateFormat,
  private val totpSigner: KeyStoreHelper,
  private val api: UserApi,
) {
  @Throws(
    FTSignatureException::class,
    FTKeystoreOperationException::class,
    FTKeyNotFoundException::class
  )
  internal suspend fun sendTotp(
    signature: String,
    header: SignatureHeader,
    deviceId: String,
    url: String,
  ): TotpResponse {

    try {
      // The time is formatted once, so the sent value and the signed value are the same string.
      val time = timestampFormat.format(Date())
      val totp = TotpGenerator.generate(signature)

      // generate map of parameters sent to the api
      val headers = mapOf(
        header.name to header.value,
        "device_id" to deviceId,
        "totp" to totp,
        "time" to time
      )

      // signHeaders entries go in after the base-URL header, so they overwrite any key the two
      // share.
      val signedHeaders = baseUrlHeader(url).toMutableMap()
      signedHeaders.putAll(
        signHeaders(
          totpSigner,
          header.value,
          deviceId,
          totp,
          time
        )
      )

      return api.requestTotp(signedHeaders, headers)
    } catch (e: Exception) {
      // FTException and its subtypes are rethrown as they are, so callers still see the specific
      // type.
      if (e is FTException) {
        throw e
      }
      throw FTException("Unable to send TOTP", e)
    }
  }

}
