/*
 * Asks the given provider's storage to check its pending uploads.
 */
package account

private suspend fun unlockOnSuccess(callback: AuthTypeProvider) {
    callback.storage.checkPendingUploads();
}
