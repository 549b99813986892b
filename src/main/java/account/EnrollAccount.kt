/*
 * Builds a PinCredential from two enrollment contents and a device name, enrolls it in a newly
 * created account store, and reports the outcome through the given continuation. The second
 * element picks the credential family: CharsContent carries chars, and EmptyContent carries none.
 * The first element picks the code form: text, short code or URI. For URI codes, the activation
 * code comes from what FtUri.PARSER returns for request.preferences, not from the content itself.
 * This code resumes the continuation once, with Unit or with the caught throwable.
 */
package account

import app.accounts2.CharsContent
import app.accounts2.EmptyContent
import app.accounts2.PlaceholderContentA as ShortCodeContent
import app.accounts2.TextContent
import app.accounts2.PlaceholderContentB as UriContent
import app.di.SdkInitializer
import app.pin.PinCredential
import app.uri.FtUri
import com.alrenix.sdk.public_api.exception.FTInvalidArgumentException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import androidx.fragment.app.ContentBase

suspend fun enrollAccount(
    pair: Triple<ContentBase, ContentBase, Any?>,
    request: AccountsRepository,
    continuation: Continuation<Unit>
) {
    // Any throwable here, including failed casts of pair.third, goes to the continuation
    // instead of propagating.
    try {
        // Any other type of second element, or an unmatched first element, throws
        // FTInvalidArgumentException, which the catch below sends to the continuation.
        val credential = when (pair.second) {
            is CharsContent -> when (pair.first) {
                is TextContent -> PinCredential.SdkPinCredential(
                    (pair.first as TextContent).text,
                    (pair.second as CharsContent).chars,
                    pair.third as String?
                )

                // A short code is sent as activation_code_short (EnrollmentFlow)
                is ShortCodeContent -> PinCredential.ClearedCredential((pair.first as ShortCodeContent).code, (pair.second as CharsContent).chars, pair.third as String?)

                is UriContent -> {
                    val code = pair.second as CharsContent
                    // This cast is non-null, unlike in the text and short-code branches, so a null
                    // third element throws here.
                    val deviceName = pair.third as String
                    val parse = FtUri.PARSER.parse(null, request.preferences)
                    // The let runs even when parse is null and maps a null, empty or blank code to
                    // null, so a code of "  " ends in the invalid URI error.
                    val activationCode = parse?.activationCode.let { if(it.isNullOrBlank()) null else it }
                    if(activationCode == null) {
                        throw (FTInvalidArgumentException("Invalid enrollment URI"))
                    }
                    PinCredential.SdkPinCredential(activationCode, code.chars, deviceName)
                }
                else -> throw FTInvalidArgumentException("Unsupported enrollment code")
            }

            is EmptyContent -> when (pair.first) {
                is TextContent -> PinCredential.PlainCredential(
                    (pair.first as TextContent).text,
                    pair.third as String
                )

                // A short code is sent as activation_code_short (EnrollmentFlow)
                is ShortCodeContent -> PinCredential.EmptyCredential((pair.first as ShortCodeContent).code, pair.third as String?)

                is UriContent -> {
                    // This follows the same URI path as the CharsContent branch, but it reads no
                    // chars and yields a PlainCredential.
                    val deviceName = pair.third as String
                    val parse = FtUri.PARSER.parse(null, request.preferences)
                    val activationCode = parse?.activationCode.let { if(it.isNullOrBlank()) null else it }
                    if(activationCode == null) {
                        throw (FTInvalidArgumentException("Invalid enrollment URI"))
                    }
                    PinCredential.PlainCredential(activationCode, deviceName)
                }
                else -> throw FTInvalidArgumentException("Unsupported enrollment code")
            }
            else -> throw FTInvalidArgumentException("Unsupported enrollment credential")
        }
        // A new store is created on each call from the sdk's databaseHelper and lockManager; a
        // failure from enroll also goes to the continuation.
        val sdk = request.sdk

        // Create an account store and send the credential to it
        SdkInitializer.getDiProvider().createAccountStore(
            sdk.databaseHelper,
            sdk.lockManager
        ).enroll(credential)
    } catch (throwable: Throwable) {
        continuation.resumeWithException(throwable)
        // Returning here skips the resume below, so the continuation is not resumed a second time.
        return
    }
    continuation.resume(Unit)
}
