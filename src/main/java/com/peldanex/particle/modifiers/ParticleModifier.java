package com.peldanex.particle.modifiers;

import com.peldanex.particle.Particle;

/**
 * Changes a particle while it lives; elapsedTime is in milliseconds since emission.
 */
public interface ParticleModifier {

    /**
     * Called each frame after the particle's straight-line update for that time.
     */
    void apply(Particle p, long elapsedTime);
}
