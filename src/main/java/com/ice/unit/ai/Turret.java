package com.ice.unit.ai;

import com.ice.a.material.MaterialDef;
import com.ice.combat.Missile;
import com.ice.core.Vector32;
import com.ice.engine.GameEngine;
import com.ice.lighting.Tile;

/**
 * A unit that registers itself with the engine when created.
 */
public abstract class Turret extends Unit {

    /** Name constructor */
    public Turret(String name) {
        super(name);
        // Registration happens in the constructor, before any subclass constructor code runs.
        GameEngine.instance.setScreen(this);
        team = 1;
    }

    /** Apply damage from a missile to the turret. */
    @Override
    public void onHit(Missile m, float magnifier) {
        if(!invulnerable) {
            super.onHit(m, magnifier);
            float modifier;
            if(magnifier < 0) {
                modifier = computeDamage(m);
            } else {
                modifier = (1 - armor) * magnifier;
            }
            // Apply damage
            takeDamage(modifier, false);
        }
    }

    /** Apply material-based damage from a hit source tile. */
    @Override
    public boolean canEnterCell(MaterialDef mat, Tile source) {
        // Unit's own hook is not called: it would take the hit points a second time.
        if(mat.hitPoint > 0) {
            // Turrets take the material's full hit points, twice what a CombatUnit takes.
            takeDamage(mat.hitPoint, false);
        }
        return true;
    }

    /** Return the base position vector. */
    public Vector32 getPosition() {
        return position;
    }

}
