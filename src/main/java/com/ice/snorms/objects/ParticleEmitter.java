/*
 * Thin subclass that passes the particle class and reuse flag straight to the library particle
 * emitter.
 */
package com.ice.snorms.objects;

import com.ice.a.particle.Particle;

public class ParticleEmitter extends com.ice.a.particle.ParticleEmitter {
    public ParticleEmitter( Class<? extends Particle> particleClass, boolean reuseParticles ) {
        super( particleClass, reuseParticles );
    }
}
