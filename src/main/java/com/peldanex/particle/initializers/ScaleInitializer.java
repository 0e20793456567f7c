package com.peldanex.particle.initializers;

import com.peldanex.particle.Particle;

import java.util.Random;

/**
 * {@inheritDoc}
 * <p/>
 * This class implements a scale initializer. It allows the user to specify the
 * minimum and maximum values from which the initial scale is randomly
 * selected.
 */
public class ScaleInitializer implements ParticleInitializer {

    private float mMinScale;
    private float mMaxScale;

    /**
     * The constructor which specifies the minimum and maximum values between
     * the initial scale is chosen.
     *
     * @param minScale the minimum value of the initial scale
     * @param maxScale the maximum value of the initial scale
     */
    public ScaleInitializer(float minScale, float maxScale) {
        mMinScale = minScale;
        mMaxScale = maxScale;
    }

    @Override
    public void initParticle(Particle p, Random r) {
        // The scale lies in [min, max), since nextFloat is in [0, 1). For example, (0.5, 1.5) with
        // a draw of 0.2 gives 0.7.
        p.mScale = r.nextFloat() * (mMaxScale - mMinScale) + mMinScale;
    }
};
