/*
 * Emitter that configures each RandomTextureParticle it creates with the same color list, size
 * range and drag. Other particle types pass through unchanged. Both counts default to 3 and the
 * drag to 0.25.
 */
package com.ice.a.particle;

import com.ice.a.draw.ArgbColor;

import java.util.List;

public class RandomParticleFactory extends ParticleEmitter {
    private int minCount;
    private int maxCount;
    private float spread;
    private final List<ArgbColor> textures;

    public RandomParticleFactory(Class<? extends Particle> particleType, boolean burst, List<ArgbColor> tileList) {
        super(particleType, burst);
        this.minCount = 3;
        this.maxCount = 3;
        this.spread = 0.25f;
        this.textures = tileList;
    }

    public void setMinCount(int minCount) {
        this.minCount = minCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    @Override
    protected Particle createParticle() {
        Particle particle = super.createParticle();
        // Minimum is set before maximum because each setter redraws the size. With min 2 and max
        // 5, the first call uses the range 2 to 3 against the particle's default maximum 3, and
        // the second uses 2 to 5.
        if (particle instanceof RandomTextureParticle) {
            ((RandomTextureParticle) particle).setTextures(this.textures);
            ((RandomTextureParticle) particle).setMinSize(this.minCount);
            ((RandomTextureParticle) particle).setMaxSize(this.maxCount);
            ((RandomTextureParticle) particle).setDrag(this.spread);
        }
        return particle;
    }
}
