/*
 * Adapts ArpSpoofing's static HTTPS-redirect test to a Callable, so it can run in a FutureTask
 * with a time limit.
 */
package com.talvifen.www.cctv_care.secureWIFI.service;

import java.util.concurrent.Callable;

final class HttpsRedirectCallable implements Callable
{
    private ArpSpoofing spoofing;

    HttpsRedirectCallable(ArpSpoofing arpSpoofing) {
        this.spoofing = arpSpoofing;
    }

    public final Object call() {
        return ArpSpoofing.checkHttpsRedirect();

    }

}
