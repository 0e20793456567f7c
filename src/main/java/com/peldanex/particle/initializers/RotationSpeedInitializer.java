package com.peldanex.particle.initializers;

import com.peldanex.particle.Particle;

import java.util.Random;

/**
 * {@inheritDoc}
 * <p/>
 * This class implements a rotation speed initializer. It allows the user to
 * specify the minimum and maximum values from which the initial rotation speed
 * is randomly selected.
 */
public class RotationSpeedInitializer implements ParticleInitializer {

    private float mMinRotationSpeed;
    private float mMaxRotationSpeed;

    /**
     * The constructor which specifies the minimum and maximum values between
     * the initial rotation speed is chosen.
     *
     * @param minRotationSpeed the minimum value of the initial rotation speed
     * @param maxRotationSpeed the maximum value of the initial rotation speed
     */
    public RotationSpeedInitializer(float minRotationSpeed, float maxRotationSpeed) {
        mMinRotationSpeed = minRotationSpeed;
        mMaxRotationSpeed = maxRotationSpeed;
    }

    @Override
    public void initParticle(Particle p, Random r) {
        // nextFloat is in [0, 1), so the speed lies in [min, max). For example, (10, 30) with a
        // draw of 0.25 gives 15. Equal bounds always give the minimum.
        p.mRotationSpeed = r.nextFloat() * (mMaxRotationSpeed - mMinRotationSpeed)
                + mMinRotationSpeed;
    }

};
