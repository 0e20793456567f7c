/*
 * Stand-in for the Audience Network ads SDK, whose classes cannot run on this host (they fail the
 * JVM's bytecode verifier): the error handed to
 * AdListener.onError. This stand-in only ever reports "no fill".
 */
package com.facebook.ads;

/**
 * Why an ad did not load.
 */
public class AdError {

    /**
     * No ad to show for the request: the only answer of this stand-in.
     */
    static final AdError NO_FILL = new AdError(1001, "No fill");

    /**
     * Unlike the SDK, no getters expose these.
     */
    private final int errorCode;
    private final String errorMessage;

    AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return errorCode + ": " + errorMessage;
    }
}
