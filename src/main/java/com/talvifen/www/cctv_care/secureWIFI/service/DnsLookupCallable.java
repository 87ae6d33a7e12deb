/*
 * Wraps DnsSpoofing.checkLookup as a Callable so a FutureTask can run it off the caller's thread.
 */
package com.talvifen.www.cctv_care.secureWIFI.service;

import java.util.concurrent.Callable;

final class DnsLookupCallable implements Callable
{
    private DnsSpoofing spoofing;

    DnsLookupCallable(DnsSpoofing dnsSpoofing) {
        this.spoofing = dnsSpoofing;
    }

    public final Object call() {
        return this.spoofing.checkLookup();
    }

};
