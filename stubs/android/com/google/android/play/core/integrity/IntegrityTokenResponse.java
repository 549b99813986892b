package com.google.android.play.core.integrity;

/**
 * Stand-in for Play Integrity's IntegrityTokenResponse (com.google.android.play:integrity), which
 * no registry reachable here serves. Written from the callers in this project: it carries the
 * token string that is sent on to the backend.
 */
public abstract class IntegrityTokenResponse {

    public abstract String token();
}
