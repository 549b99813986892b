/*
 * Holds an error body parsed from a server response, its numeric code and message, and turns it
 * into one of the SDK's typed exceptions. A caller reads the body into this class, then calls
 * toException with the response's HTTP status. That status is passed through to the exception
 * unchanged. The choice of exception type depends only on the body's code, matched against the
 * private constants in the companion object, and codes not listed fall through to a generic
 * exception.
 */
package com.alrenix.sdk.model.internal

import com.alrenix.sdk.public_api.exception.FTApiAdaptiveMigrationFailedException
import com.alrenix.sdk.public_api.exception.FTApiAuthorizationFailedException
import com.alrenix.sdk.public_api.exception.FTApiBadRequestException
import com.alrenix.sdk.public_api.exception.FTApiContentNotModifiedException
import com.alrenix.sdk.public_api.exception.FTApiDeviceArchivedException
import com.alrenix.sdk.public_api.exception.FTApiException
import com.alrenix.sdk.public_api.exception.FTApiFlowBindingForbiddenException
import com.alrenix.sdk.public_api.exception.FTApiGenericException
import com.alrenix.sdk.public_api.exception.FTApiInternalServerException
import com.alrenix.sdk.public_api.exception.FTApiInvalidPublicKeyException
import com.alrenix.sdk.public_api.exception.FTApiNoContentException
import com.alrenix.sdk.public_api.exception.FTApiOperationForbiddenException
import com.alrenix.sdk.public_api.exception.FTApiPinIncorrectException
import com.alrenix.sdk.public_api.exception.FTApiPinMissingException
import com.alrenix.sdk.public_api.exception.FTApiPinNotNeededException
import com.alrenix.sdk.public_api.exception.FTApiPreconditionFailedException
import com.alrenix.sdk.public_api.exception.FTApiRouteNotFoundException

import com.google.gson.annotations.SerializedName

/**
 * Gson fills these backing fields by reflection, which is why the annotations target the field;
 * the JSON keys are code and message, not the Kotlin property names.
 */
internal data class FTApiError(
    @field:SerializedName("code") val apiErrorCode: Int,
    @field:SerializedName("message") val message: String
) {

    /**
     * Builds a new exception on each call rather than throwing it. Every branch hands the same
     * three values, httpCode, apiErrorCode and message, to the chosen constructor, so callers can
     * still tell apart codes that share one exception type. For example, apiErrorCode 40162 with
     * httpCode 401 yields FTApiPinIncorrectException(401, 40162, message).
     */
    fun toException(httpCode: Int): FTApiException {
        // The constants all hold distinct values, so the order of the branches does not change
        // which one matches.
        return when (apiErrorCode) {
            // Thirteen bad-request codes share one exception type, so only apiErrorCode tells them
            // apart.
            CODE_BAD_REQUEST,
            CODE_BAD_REQUEST_PHONE_NUMBER,
            CODE_BAD_REQUEST_USERNAME,
            CODE_BAD_REQUEST_DISPLAY_NAME,
            CODE_BAD_REQUEST_TOTP,
            CODE_BAD_REQUEST_ENROLLMENT_DEVICE,
            CODE_BAD_REQUEST_HW_TOKEN_PASSCODE,
            CODE_BAD_REQUEST_HW_TOKEN_SERVICE,
            CODE_BAD_REQUEST_WEB_AUTH_CREDENTIAL,
            CODE_BAD_REQUEST_WEB_AUTH_SESSION,
            CODE_BAD_REQUEST_WEB_AUTH_CREDENTIAL_FAILED,
            CODE_BAD_REQUEST_WEB_AUTH_EXPIRED,
            CODE_BAD_REQUEST_WEB_AUTH_VALIDATION_FAILED -> {
                FTApiBadRequestException(httpCode, apiErrorCode, message)
            }

            // The two PIN codes, 40060 and 40061, are kept out of the bad-request group and get
            // their own exception types, so a caller can tell an unexpected PIN from a missing one
            // without parsing the message.
            CODE_BAD_REQUEST_PIN_UNEXPECTED -> {
                FTApiPinNotNeededException(httpCode, apiErrorCode, message)
            }

            CODE_BAD_REQUEST_PIN_MISSING -> {
                FTApiPinMissingException(httpCode, apiErrorCode, message)
            }

            CODE_INVALID_PUBLIC_KEY_FORMAT -> {
                FTApiInvalidPublicKeyException(httpCode, apiErrorCode, message)
            }

            CODE_FORBIDDEN -> {
                FTApiOperationForbiddenException(httpCode, apiErrorCode, message)
            }

            CODE_FORBIDDEN_BY_FLOW_BINDING -> {
                FTApiFlowBindingForbiddenException(httpCode, apiErrorCode, message)
            }

            CODE_FORBIDDEN_BY_ADAPTIVE -> {
                FTApiAdaptiveMigrationFailedException(httpCode, apiErrorCode, message)
            }

            // All seven SDK authorization codes, 40180 to 40186, plus the plain unauthorized code
            // 40100, map to a single authorization-failed exception.
            CODE_UNAUTHORIZED_SDK_PREFIX,
            CODE_UNAUTHORIZED_SDK_ENCODING,
            CODE_UNAUTHORIZED_SDK_FORMAT,
            CODE_UNAUTHORIZED_SDK_COMPONENTS,
            CODE_UNAUTHORIZED_SDK_IDENTIFIER_FORMAT,
            CODE_UNAUTHORIZED_SDK_IDENTIFIER,
            CODE_UNAUTHORIZED_SDK_CREDENTIALS,
            CODE_UNAUTHORIZED -> {
                FTApiAuthorizationFailedException(httpCode, apiErrorCode, message)
            }

            CODE_DEVICE_ARCHIVED -> {
                FTApiDeviceArchivedException(httpCode, apiErrorCode, message)
            }

            // The four wrong-PIN codes run downward, with attempt 1 at 40164 and attempt 4 at
            // 40161. All of them produce the same exception, so the attempt number survives only
            // in apiErrorCode.
            CODE_UNAUTHORIZED_PIN_WRONG_ATTEMPT_1,
            CODE_UNAUTHORIZED_PIN_WRONG_ATTEMPT_2,
            CODE_UNAUTHORIZED_PIN_WRONG_ATTEMPT_3,
            CODE_UNAUTHORIZED_PIN_WRONG_ATTEMPT_4 -> {
                FTApiPinIncorrectException(httpCode, apiErrorCode, message)
            }

            CODE_PRECONDITION_FAILED -> {
                FTApiPreconditionFailedException(httpCode, apiErrorCode, message)
            }

            CODE_INTERNAL_SERVER_ERROR -> {
                FTApiInternalServerException(httpCode, apiErrorCode, message)
            }

            CODE_NOT_FOUND -> {
                FTApiRouteNotFoundException(httpCode, apiErrorCode, message)
            }

            CODE_NO_CONTENT -> {
                FTApiNoContentException(httpCode, apiErrorCode, message)
            }

            CODE_CONTENT_NOT_MODIFIED -> {
                FTApiContentNotModifiedException(httpCode, apiErrorCode, message)
            }

            else -> {
                // Any code not matched above, zero or negative included, ends here with both codes
                // and the message kept.
                FTApiGenericException(httpCode, apiErrorCode, message)
            }
        }
    }

    /**
     * These constants are private, so outside code classifies errors through toException and the
     * resulting exception types, not by comparing these numbers.
     */
    companion object {
        private const val CODE_BAD_REQUEST = 40000
        private const val CODE_BAD_REQUEST_PHONE_NUMBER = 40001
        private const val CODE_BAD_REQUEST_USERNAME = 40002
        private const val CODE_BAD_REQUEST_DISPLAY_NAME = 40003
        private const val CODE_BAD_REQUEST_TOTP = 40004

        private const val CODE_BAD_REQUEST_ENROLLMENT_DEVICE = 40010
        private const val CODE_BAD_REQUEST_PIN_UNEXPECTED = 40060
        private const val CODE_BAD_REQUEST_PIN_MISSING = 40061

        private const val CODE_INVALID_PUBLIC_KEY_FORMAT = 40095

        private const val CODE_BAD_REQUEST_HW_TOKEN_PASSCODE = 40050
        private const val CODE_BAD_REQUEST_HW_TOKEN_SERVICE = 40051

        private const val CODE_BAD_REQUEST_WEB_AUTH_CREDENTIAL = 40090
        private const val CODE_BAD_REQUEST_WEB_AUTH_SESSION = 40091
        private const val CODE_BAD_REQUEST_WEB_AUTH_CREDENTIAL_FAILED = 40092
        private const val CODE_BAD_REQUEST_WEB_AUTH_EXPIRED = 40093
        private const val CODE_BAD_REQUEST_WEB_AUTH_VALIDATION_FAILED = 40094

        private const val CODE_UNAUTHORIZED = 40100
        private const val CODE_UNAUTHORIZED_PIN_WRONG_ATTEMPT_1 = 40164
        private const val CODE_UNAUTHORIZED_PIN_WRONG_ATTEMPT_2 = 40163
        private const val CODE_UNAUTHORIZED_PIN_WRONG_ATTEMPT_3 = 40162
        private const val CODE_UNAUTHORIZED_PIN_WRONG_ATTEMPT_4 = 40161

        private const val CODE_UNAUTHORIZED_SDK_PREFIX = 40180
        private const val CODE_UNAUTHORIZED_SDK_ENCODING = 40181
        private const val CODE_UNAUTHORIZED_SDK_FORMAT = 40182
        private const val CODE_UNAUTHORIZED_SDK_COMPONENTS = 40183
        private const val CODE_UNAUTHORIZED_SDK_IDENTIFIER_FORMAT = 40184
        private const val CODE_UNAUTHORIZED_SDK_IDENTIFIER = 40185
        private const val CODE_UNAUTHORIZED_SDK_CREDENTIALS = 40186

        private const val CODE_FORBIDDEN = 40300
        private const val CODE_FORBIDDEN_BY_ADAPTIVE = 40302
        private const val CODE_FORBIDDEN_BY_FLOW_BINDING = 40307

        private const val CODE_NOT_FOUND = 40400

        private const val CODE_DEVICE_ARCHIVED = 41002

        private const val CODE_PRECONDITION_FAILED = 41200

        private const val CODE_INTERNAL_SERVER_ERROR = 50000

        /**
         * These two codes come last though they are numerically the smallest; their position in
         * this block has no effect on matching.
         */
        private const val CODE_NO_CONTENT = 20400
        private const val CODE_CONTENT_NOT_MODIFIED = 30400
    }
}
