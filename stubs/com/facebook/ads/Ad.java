/*
 * Stand-in for the Audience Network ads SDK, whose classes cannot run on this host (they fail the
 * JVM's bytecode verifier): an ad, as handed to the
 * listener callbacks.
 */
package com.facebook.ads;

/**
 * An ad (banner or interstitial).
 */
public interface Ad {
}
