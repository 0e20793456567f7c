package com.peldanex.particle.modifiers;

import com.peldanex.particle.Particle;

/**
 * {@inheritDoc}
 * <p/>
 * This class implements a simple accelerator which changes the speed of the
 * x/y position by the given amount and in the specified direction. Simply
 * create several instances of this class and add them to the particle
 * system(s) of your choice to achieve several animation effects.
 */
public class AccelerationModifier implements ParticleModifier {

    /**
     * The velocity in the x-axis.
     */
    private float mVelocityX;

    /**
     * The velocity in the y-axis.
     */
    private float mVelocityY;

    /**
     * The constructor which specifies the amount to accelerate the particle's
     * x/y values and the direction this acceleration occurs. Note that the
     * direction is <strong>NOT</strong> an angle of rotation.
     *
     * @param rate      the rate at which the particle should accelerate
     * @param direction the direction of the acceleration
     */
    public AccelerationModifier(float rate, float direction) {
        // The direction is in degrees and is converted to radians. 0 accelerates along +x and 90
        // along +y. For example, rate 2 and direction 90 give x ≈ 0 and y = 2.
        mVelocityX = (float) (rate * Math.cos((float) (direction * Math.PI / 180f)));
        mVelocityY = (float) (rate * Math.sin((float) (direction * Math.PI / 180f)));
    }

    @Override
    public void apply(Particle p, long elapsedTime) {
        // The offset grows with the square of elapsedTime, so the time unit the caller passes
        // scales the effect quadratically.
        p.mCurrentX += mVelocityX * elapsedTime * elapsedTime;
        p.mCurrentY += mVelocityY * elapsedTime * elapsedTime;
    }

};
