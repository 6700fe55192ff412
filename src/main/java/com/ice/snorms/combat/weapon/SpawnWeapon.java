/*
 * Fires MobSpawnerMissile bullets that carry an enemy type and owner tag. Spawned units are
 * registered from outside through addBullet and tracked in a list capped at 20; hasAmmo prunes
 * dead or removed units before checking room. Each shot leaves from a random horizontal direction,
 * 4 out from the owner and 3 up, then is tilted upward. The type "title" picks from a weighted
 * pool instead of the set type.
 */
package com.ice.snorms.combat.weapon;

import com.ice.a.particle.RandomJitter;
import com.ice.combat.Missile;
import com.ice.core.LcgRandom;
import com.ice.core.ShortStack;
import com.ice.core.Vector32;
import com.ice.snorms.enemy.Enemy;
import com.ice.snorms.missiles.MobSpawnerMissile;
import com.ice.unit.ai.CombatUnit;

import java.util.ArrayList;

public class SpawnWeapon extends Weapon {
	/**
	 * Static, so every SpawnWeapon shares this scratch stack; hasRoom clears it before each use.
	 */
	private final static ShortStack removalQueue = new ShortStack(20);
	private final int maxBullets = 20;
	private String enemyType = "ENMY_BROWNIE";
	private String enemyTag = null;
	private final ArrayList<CombatUnit> bullets = new ArrayList<CombatUnit>();

	public SpawnWeapon(Enemy owner, Class<? extends Missile> type, String name, String slot) {
		super(owner, type, name, slot);
		// The level takes the volley count the base constructor loaded from STAT_W<slot>_BULLET.
		// The volley is then forced to 1, so each volley fires one spawner.
		this.level = (int) shotsPerVolley;
		this.shotsPerVolley = 1;
		bullets.clear();
	}

	// drops dead or removed spawns, then checks whether another one may be added
	public boolean hasRoom() {   
		int end = bullets.size();
		removalQueue.clear();
		  
		// Indices are pushed in ascending order and popped in descending order. With dead units at
		// 2 and 5, index 5 is removed before 2, so the lower index still points at the right unit.
		for (int i = 0; i < end; i++) {
			CombatUnit unit = bullets.get(i);
			if (unit.isDead() || unit.isRemoved()) {
				removalQueue.push((short) i);
			}
		}
		
		if (!removalQueue.isEmpty())
			for(int i = 0, queued = removalQueue.getSize(); i < queued; i++) {
				short idx = removalQueue.pop();
				// The short widens to int, so ArrayList.remove(int) removes by index rather than
				// remove(Object).
				bullets.remove(idx);
			}
		
		// Room remains while fewer than maxBullets (20) live spawns are tracked.
		return bullets.size() < maxBullets;
	}

	public String getEnemyType() {
		return this.enemyType;
	}

	@Override
	protected void fireVolley(int idx, Vector32 origin, Vector32 target) {
		// random horizontal direction, spawned a little away from the owner
		Vector32 direction = target.copy2();
		// A random angle from nextDouble times 2π; an angle of π/2 gives the direction (0, 1, 0).
		float origin2 = (float) (LcgRandom.instance.nextDouble() * Math.PI * 2);
		direction.x = (float) Math.cos(origin2);
		direction.y = (float) Math.sin(origin2);
		direction.z = 0;
		direction.normalize();

		// The spawn point is the owner's pool position plus 4 along the horizontal direction and 3
		// up.
		Vector32 origin3 = this.owner.getPrimaryPool().toVector().add(
				Vector32.SCRATCH.copyFrom(direction).scale(4f)).addZ(3f);


		// The upward tilt comes after the origin is computed. Normalizing (x, y, 0.7), where x and
		// y form a unit horizontal vector, gives z about 0.57 and horizontal length about 0.82.
		direction.z = 0.7f ;
		direction.normalize();
		// Clears the target before the base call, which then fires along the direction passed in.
		this.target = null;
		super.fireVolley(idx, origin3, direction);
		origin3.free();
		direction.free();
	}

	public void addBullet(CombatUnit unit) {
		bullets.add(unit);
	}

	@Override
	public void setupBullet(Missile bullet) {
		super.setupBullet(bullet);
		// Speed jitter is centred on the bullet's existing speed bonus with half of it as spread,
		// and max life is re-rolled the same way.
		bullet.setSpeedJitter(new RandomJitter(bullet.getSpeedBonus(), bullet.getSpeedBonus() / 2f));
		bullet.setMaxLife((new RandomJitter(bullet.getMaxLife(), bullet.getMaxLife() / 2f)).nextJitter());
		if (getEnemyType().equals("title")) {
			// The pool is weighted 3 brownie, 2 bluecan, 1 fatman and 1 small out of 7 entries.
			String[] pool = new String[] {"ENMY_BROWNIE", "ENMY_BROWNIE", "ENMY_BROWNIE", "ENMY_BLUECAN", "ENMY_BLUECAN",
						"ENMY_FATMAN", "ENMY_SMALL"
					};
			int idx = LcgRandom.instance.nextInt(pool.length);
			((MobSpawnerMissile) bullet).setSpawnType(pool[idx]);
		} else {
			((MobSpawnerMissile) bullet).setSpawnType(getEnemyType());
		}
		((MobSpawnerMissile) bullet).setOwnerName(enemyTag);
		// Each setup raises priority by one when nextInt(3) is 0; nothing here lowers it.
		if (LcgRandom.instance.nextInt(3) == 0)
			priority++;
		
	}

	public void setEnemyType(String enemyType) {
		this.enemyType = enemyType;
	}
	
	public void setEnemyTag(String tag) {
		this.enemyTag = tag;
	}
	
	@Override
	public boolean hasAmmo() {
		// Because of short-circuiting, hasRoom and its pruning run only when the base reports
		// ammo.
		return super.hasAmmo() && hasRoom();
	}

}
