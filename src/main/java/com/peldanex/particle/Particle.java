package com.peldanex.particle;

/**
 * One particle of a {@link ParticleSystem}. Initializers set its start values, modifiers change
 * its position while it lives; the system moves it along its speed and draws it.
 */
public class Particle {

    /**
     * Current position in the particle view, in pixels.
     */
    public float mCurrentX;
    public float mCurrentY;

    /**
     * Scale of the drawable, 1 = its own size.
     */
    public float mScale = 1f;

    /**
     * Rotation at emission in degrees, and its change in degrees per second.
     */
    public float mInitialRotation;
    public float mRotationSpeed;

    /*values kept by the system*/
    float mInitialX;
    float mInitialY;
    float mSpeedX;
    float mSpeedY;
    float mRotation;
    /**
     * Fully opaque until the system's fade-out lowers it.
     */
    int mAlpha = 255;

    /**
     * Moves the particle to its state after the given milliseconds from emission.
     */
    void update(long elapsedTime) {
        // Straight-line motion from the emission point. At 0.2 px/ms, 500 ms moves the particle
        // 100 px. Modifiers then adjust this position.
        mCurrentX = mInitialX + mSpeedX * elapsedTime;
        mCurrentY = mInitialY + mSpeedY * elapsedTime;
        // Rotation speed is per second, hence the /1000. At 90 deg/s, 500 ms adds 45 degrees.
        mRotation = mInitialRotation + mRotationSpeed * elapsedTime / 1000f;
    }
}
