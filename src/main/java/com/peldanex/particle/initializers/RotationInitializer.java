package com.peldanex.particle.initializers;

import com.peldanex.particle.Particle;

import java.util.Random;

/**
 * {@inheritDoc}
 * <p/>
 * This class implements a rotation initializer. It allows the user to specify
 * the minimum and maximum values from which the initial angle is randomly
 * selected.
 */
public class RotationInitializer implements ParticleInitializer {

    private int mMinAngle;
    private int mMaxAngle;

    /**
     * The constructor which specifies the minimum and maximum values between
     * the initial rotation value are chosen.
     *
     * @param minAngle the minimum value of the initial rotation
     * @param maxAngle the maximum value of the initial rotation
     */
    public RotationInitializer(int minAngle, int maxAngle) {
        mMinAngle = minAngle;
        mMaxAngle = maxAngle;
    }

    @Override
    public void initParticle(Particle p, Random r) {
        // Equal bounds return the minimum directly, because nextInt(0) throws. The minimum must
        // not exceed the maximum. The result lies in [min, max), so (0, 360) gives 0 to 359.
        p.mInitialRotation = mMinAngle == mMaxAngle ? (float) mMinAngle : r.nextInt(mMaxAngle
                - mMinAngle) + mMinAngle;
    }

};
