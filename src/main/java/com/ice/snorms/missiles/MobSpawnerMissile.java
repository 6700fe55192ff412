/*
 * Carries a spawn type and an owner name set by its setters. On notifyListener it creates the
 * enemy through Enemy.createEnemy, registers it and places it at the missile's position. When the
 * firing weapon is a SpawnWeapon, it also hands the enemy over through addBullet.
 */
package com.ice.snorms.missiles;

import com.ice.a.draw.Entity;
import com.ice.a.particle.RandomJitter;
import com.ice.core.ShortVector3;
import com.ice.engine.GameEngine;
import com.ice.snorms.combat.weapon.SpawnWeapon;
import com.ice.snorms.enemy.Enemy;
import com.ice.snorms.game.GameLevel;

/**
 * Egg thrown by a spawner: where it ends, an enemy of its spawn type hatches, named after the
 * spawner's tag, and the spawner's weapon counts it among its live spawns.
 */
public class MobSpawnerMissile extends GameLevel
{
    private static Entity sprite = null;

    private String spawnType = null;
    private String ownerName = null;

    public MobSpawnerMissile()
    {
        if (sprite == null) sprite = new Entity("missile", "mobspawner_egg");
        renderer = sprite;
        power = 1f;
        speedBonus = new RandomJitter(5f, 2f).nextJitter();
        affectedByDrag = true;
        setMaxLife(120f);
    }

    public void setSpawnType(String spawnType)
    {
        this.spawnType = spawnType;
    }

    public void setOwnerName(String ownerName)
    {
        this.ownerName = ownerName;
    }

    @Override
    public void notifyListener()
    {
        // Without a spawn type or a position nothing hatches, but super.notifyListener below still
        // runs.
        if (spawnType != null && getPosition() != null)
        {
            // Owner name, or else the spawn type, plus the play time: owner "nest" at play time
            // 5120 gives "nest_5120".
            String name = (ownerName != null ? ownerName : spawnType) + "_" + GameEngine.instance.getPlayTime();
            Enemy enemy = Enemy.createEnemy(spawnType, name, null);
            // A null or already removed enemy is dropped without being registered.
            if (enemy != null && !enemy.isRemoved())
            {
                GameEngine.instance.soundRegistry.addItem(enemy);
                ShortVector3 cell = getPosition().toRoundedIntVector();
                // z is raised to at least 1, so a cell with z of 0 or below becomes z 1.
                cell.z = (short) Math.max(cell.z, 1);
                enemy.setPositionBox(cell);
                if (weapon instanceof SpawnWeapon)
                {
                    ((SpawnWeapon) weapon).addBullet(enemy);
                }
            }
        }
        super.notifyListener();
    }
}
