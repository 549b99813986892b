package com.google.android.play.core.integrity;

import com.google.android.gms.tasks.Task;

/**
 * Stand-in for Play Integrity's IntegrityManager (com.google.android.play:integrity), which no
 * registry reachable here serves. Written from the callers in this project: one call asks for an
 * integrity token for a nonce; the answer comes as a Task.
 */
public interface IntegrityManager {

    Task<IntegrityTokenResponse> requestIntegrityToken(IntegrityTokenRequest request);
}
