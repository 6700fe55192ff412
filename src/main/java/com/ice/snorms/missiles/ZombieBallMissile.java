/*
 * Builds a missile that draws with one shared sprite and has no power. Its hits revive any Enemy
 * they strike. When notifyListener runs, it also revives dead, revivable enemies lying near the
 * ball's position, then passes on to the parent's notifyListener.
 */
package com.ice.snorms.missiles;

import com.ice.a.draw.Entity;
import com.ice.a.particle.RandomJitter;
import com.ice.snorms.enemy.Enemy;
import com.ice.snorms.game.GameLevel;
import com.ice.engine.GameEngine;
import com.ice.unit.ai.CombatUnit;
import com.ice.unit.ai.Unit;

/**
 * Ball thrown by a Vile at a fallen enemy: the enemies it hits come back to life. It deals no
 * damage.
 */
public class ZombieBallMissile extends GameLevel
{
    /**
     * Shared by every ball and built on the first construction only, so all balls draw through one
     * Entity.
     */
    private static Entity sprite = null;

    public ZombieBallMissile()
    {
        if (sprite == null) sprite = new Entity("missile", "zombieball");
        renderer = sprite;
        power = 0f;
        // Each ball draws its own speed bonus once from a RandomJitter(5f, 1f).
        speedBonus = new RandomJitter(5f, 1f).nextJitter();
        setMaxLife(300f);
    }

    @Override
    public void onUnitHit(Unit unit)
    {
        // Only enemies react here; any other unit is struck with no effect.
        if (unit instanceof Enemy)
        {
            ((Enemy) unit).revive();
        }
    }

    /**
     * A corpse no longer blocks, so the ball never collides with it: where the ball ends, the
     * revivable corpses it lands on (within 3 units of their center) come back.
     */
    @Override
    public void notifyListener()
    {
        if (getPosition() != null)
        {
            // Walks every unit the engine lists in soundRegistry and measures from each unit's
            // center, so a corpse 2.9 away comes back and one 3.0 away does not.
            for (CombatUnit unit : GameEngine.instance.soundRegistry.getItems())
            {
                if (unit instanceof Enemy && unit.isDead() && ((Enemy) unit).canRevive()
                        && unit.getCenter().distanceTo(getPosition()) < 3f)
                {
                    ((Enemy) unit).revive();
                }
            }
        }
        // Runs after the scan, so the revive uses the ball's position before the parent's
        // handling.
        super.notifyListener();
    }
}
