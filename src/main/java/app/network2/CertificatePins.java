/*
 * Declares two constant lists, each built once when the class loads: four wildcard host patterns
 * and six base64 strings of equal length.
 */
package app.network2;

import kotlin.collections.CollectionsKt;

import java.util.List;

public final class CertificatePins {

    /**
     * Wildcard patterns; each covers subdomains of the named domain.
     */
    public static final List<String> trustedHosts = CollectionsKt.listOf(new String[]{
            "*.alrenix.com",
            "*.alrenix.ch",
            "*.mid.alrenix.com",
            "*.mid.alrenix.ch"});

    /**
     * There are six hashes for four hosts, so entries are not paired by index.
     */
    public static final List<String> pinHashes = CollectionsKt.listOf(new String[]{
            "6w6wE1+9xfpEErSOWjLCa3BTQkIfxZ/zuUFkzTghSTQ=",
            "7GSd6ZT+E9z1GWfcdF8o5FH7zVXCosyR80VrwkBDVOI=",
            "odn+JFtVuu+8OUJA6FQ7Ffrb0cJBUyv/eCJcv2xM9iw=",
            "jT2WhrTA4QvRUb7sUp3Z3OVkxJCs5VyXT97vje/K+Jo=",
            "L/QKgqjeUluwZCvMt/ua06JsWwDpPeQlCj5FxYkbw/k=",
            "RUNL7C0+HqUKNS4eia03S+R1JWY5i1yvdfa+RgPOaBs="});
}
