package com.peldanex.particle.initializers;

import com.peldanex.particle.Particle;

import java.util.Random;

/**
 * Sets a start value of a particle when it is emitted.
 */
public interface ParticleInitializer {

    /**
     * Called once per particle, before its speed and start position are set.
     */
    void initParticle(Particle p, Random r);
}
