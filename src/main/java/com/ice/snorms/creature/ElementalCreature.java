/*
 * Base class for elemental particles that hurt whatever they touch and then settle into a
 * stationary hazard. Each entity collision is routed by type: players go to applyBurn, enemies to
 * applyFireDamage (both supplied by subclasses), and barrels take a fixed 20 damage, after which
 * the parent collision handling runs. update first freezes a bouncing particle once it is nearly
 * still and shortens its life if too many elementals are crowded nearby. Once its speed drops
 * below a threshold, it switches to a dying phase that counts life down by delta and kills it
 * below zero.
 */
package com.ice.snorms.creature;

import com.ice.a.particle.CollisionResult;
import com.ice.a.particle.Particle;
import com.ice.core.Direction;
import com.ice.core.ObjectStack;
import com.ice.core.ShortVector3;
import com.ice.engine.Entity;
import com.ice.engine.GameEngine;
import com.ice.a.draw.Canvas;
import com.ice.unit.ai.Unit;
import com.ice.snorms.enemy.Barrel;
import com.ice.snorms.enemy.Enemy;
import com.ice.snorms.level.Player;

import java.util.List;

public abstract class ElementalCreature extends Particle {

    public ElementalCreature() {
        this.affectedByDrag = true;
        this.friction = 0.999f;
        this.setMaxLife(15f * 60f);
        this.drag = 5f;
        this.gravityOn = true;
        this.bounce = 0.1f;
        this.followsPath = true;
        this.checkEntities = true;
        this.canExpire = true;
        this.checkTiles = true;
    }

    public abstract void applyFireDamage(Enemy enemy);

    public abstract void applyBurn(Player p);

    /**
     * This flag ensures the freeze and crowd check run only once, on the first update where a
     * bouncing particle has nearly stopped.
     */
    private boolean initialized = false;
    protected boolean canExpire = true;
    /**
     * Once true, update no longer calls super.update. The particle stays put and only drains life
     * and checks segments.
     */
    private boolean dying = false;

    @Override
    public CollisionResult collideEntities(ObjectStack<Entity> entities, ShortVector3 before, ShortVector3 after) {

        if (!entities.isEmpty()) {
            int length = entities.getSize();

            for (int i = 0; i < length; i++) {
                Entity entity = entities.get(i);

                // Catch fire rolling over the player
                if (entity instanceof Player) {
                    applyBurn((Player)entity);
                }

                // All enemies around acquire fire damage
                if (entity instanceof Enemy) {
                   applyFireDamage((Enemy)entity);
                }
                if (entity instanceof Barrel) {
                   ((Unit)entity).takeDamage(20f, false);
                }
            }
        }
       return super.collideEntities(entities, before, after);
   }

    @Override
    public void update(float delta) {

        if (!dying) {
            if (bouncing && !initialized) {
                // A squared length below 0.01 means a speed below 0.1.
                if (getVelocity().lengthSquared() < 0.01) {
                    try {
                        // Too many elementals close together: let this one expire soon
                        List<Particle> oo = GameEngine.instance.pathRegistry.getItems();
                        int ll = oo.size();
                        int pp = 0;
                        for (int i = 0; i < ll; i++) {
                            Particle p = oo.get(i);
                            if (p instanceof ElementalCreature || p instanceof FireElemental) {
                                // A squared distance below 3 means within about 1.73 units.
                                if (p.getPosition().distanceSquaredTo(this.getPosition()) < 3) {
                                    pp++;
                                }
                                // Once the count passes two, any further elemental in the list
                                // whose life exceeds 1, near or far, cuts this particle's life to
                                // 1.
                                if (pp > 2 && p.getLife() > 1) {
                                    this.life = 1;
                                }
                            }
                        }
                    } catch (Exception ex) {
                        // Any exception during the registry scan also cuts life to 1.
                        this.life = 1;
                    }

                    // Settling switches off drag, path-following and bounce and zeroes the
                    // velocity, so the particle becomes a fixed hazard.
                    this.affectedByDrag = false;
                    this.followsPath = false;
                    this.getVelocity().setXYZ(0, 0, 0);
                    initialized = true;
                    bounce = 0;
                }
            }

            // A squared length below 0.03 means a speed below about 0.17. A particle frozen just
            // above always meets this in the same update, so it enters the dying phase at once.
            if (getVelocity().lengthSquared() < 0.03) {
                dying = true;
                this.canExpire = false;
            }
            super.update(delta);
        } else {
            // For example, life 1 with delta 1 reaches 0, which is not below 0. The kill therefore
            // happens one update later.
            life -= delta;

            if (life < 0) {
                this.kill();
            } else {
                // Segment checks run only on updates where the truncated life is even, so the
                // settled hazard keeps checking while it sits still.
                if ((int)life % 2 == 0) {
                    this.checkSegment(getPrimaryPool(), getPrimaryPool());
                }
            }
        }

        
    }
    @Override
    public void render(Canvas canvas, int px, int py) {
        // The particle is drawn at 40% alpha using frame 0 facing East, whatever its heading, and
        // alpha is restored to 1 afterwards.
        canvas.setAlpha(0.4f);
        renderer.animation.draw(canvas, Direction.East,0, true, px, py);
        canvas.setAlpha(1f);
    }
}
