/*
 * Stand-in for the Audience Network ads SDK, whose classes cannot run on this host (they fail the
 * JVM's bytecode verifier): the banner sizes the
 * app picks from.
 */
package com.facebook.ads;

/**
 * A banner size.
 */
public final class AdSize {

    /**
     * No width or height, unlike the SDK.
     */
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();
    public static final AdSize RECTANGLE_HEIGHT_250 = new AdSize();

    private AdSize() {
    }
}
