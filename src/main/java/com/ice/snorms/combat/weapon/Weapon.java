/*
 * Serves as the base for enemy weapons configured per slot. The constructor reads ammo, reload and
 * volley size from the owner's stat table using keys "STAT_W" + slot + suffix. It also looks up a
 * WeaponConfig by the slot's name stat and builds a WeaponStats from both. setupBullet copies
 * those stats onto every missile, and setSticky can override path following. A configured "fire"
 * sound plays after each shot ends.
 */
package com.ice.snorms.combat.weapon;

import com.ice.a.particle.RandomJitter;
import com.ice.combat.Missile;
import com.ice.combat.UpgradableTurret;
import com.ice.engine.GameEngine;
import com.ice.snorms.game.GameLevel;
import com.ice.snorms.data.WeaponConfig;
import com.ice.snorms.enemy.Enemy;

public class Weapon extends UpgradableTurret {
	protected Enemy owner;
	final WeaponConfig data;
	final String slotId;
	private Boolean sticky = null;

	private WeaponStats stats = null;

	public Weapon(Enemy owner, Class<? extends Missile> type, String name, String slot) {
		// For slot "1" the key is STAT_W1_AMMO, defaulting to 0; Limit turns any value above 500
		// into unlimited ammo.
		super(owner, type, new Limit(owner.getStatValue("STAT_W" + slot + "_AMMO", 0)));
		slotId = slot;
		this.owner = owner;
		// A name with no definition leaves data null, and the getAttribute calls below then throw
		// NullPointerException.
		data = (WeaponConfig) GameEngine.instance.getSpriteDefinitions()
				.get(owner.getStatTable().getValue("STAT_W" + slot + "_NAME", "").toString());

		reloadTime = owner.getStatValue("STAT_W" + slot + "_RELOAD", 120);
		shotsPerVolley = owner.getStatValue("STAT_W" + slot + "_BULLET", 1);

		// Speed, range and damage come from the config attributes shootWaitCooling,
		// shootWaitShooting and shootWaitPrepare, each defaulting to "1".
		setSpeed(data.getAttribute("shootWaitCooling", "1").getInt());

		setRange(data.getAttribute("shootWaitShooting", "1").getInt());
		setDamage(data.getAttribute("shootWaitPrepare", "1").getInt());
		// Must come last, because WeaponStats reads slotId, owner and data, all of which are set
		// above.
		stats = new WeaponStats(this);
	}

	public WeaponConfig getData() {
		return data;
	}

	@Override
	public void setupBullet(Missile bullet) {
		GameLevel gameLevel = null;
		// The trail emitter further down can only be spawned for bullets that are also a
		// GameLevel.
		if (bullet instanceof GameLevel) {
			gameLevel = (GameLevel) bullet;
		}
		bullet.setSpeedJitter(stats.velocity);
		bullet.setFriction(stats.airDrag);
		bullet.setDrag(stats.weight);
		bullet.setAffectedByDrag(stats.gravity);
		bullet.setMaxLife(stats.lifetime);
		float damage = stats.damage;
		// The power spread is a tenth of the damage, so a damage of 50 gives a spread of 5.
		bullet.setPowerJitter(new RandomJitter(damage, damage / 10f));
		// A knockback draw of 250 becomes a weight of 2.5.
		bullet.setWeight(stats.knockBack.nextJitter() / 100f);
		bullet.setDamageMultiplier(stats.bounceHitPenalty);
		bullet.setSpeedMultiplier(stats.bounceLifePenalty);
		bullet.setBounce(stats.bounceSpeedFactor);
		bullet.setFollowsPath(stats.bounceOnTile);
		int blastRadius = stats.radius;
		// A positive radius makes the bullet penetrating, with a blast spread of a fifth of the
		// damage and its range set to the radius.
		if (blastRadius > 0) {
			bullet.setPenetrating(true);
			bullet.setBlastJitter(new RandomJitter(damage, damage / 5f));
			bullet.setRange(blastRadius);
			float falloff = damage / 3f;
		}
		if (stats.trail && gameLevel != null)
			gameLevel.spawnEmitter();
		float spread = stats.spread;
		// A negative spread is clamped to 0. The angle jitter is 0.3 of the spread, so 0.5 gives
		// 0.15.
		float spreadLimit = spread < 0f ? 0f : spread;
		bullet.setAngleJitter(new RandomJitter(0, spreadLimit * .3f));

		// A non-null sticky overrides the bounceOnTile value set above; null keeps the config
		// value.
		if (sticky != null) {
			bullet.setFollowsPath(sticky.booleanValue());
		}
	}

	public void setSticky(Boolean sticky) {
		this.sticky = sticky;
	}

	protected void playSound(String name) {
		String audio = data.getSound(name, "").toString();
		// An empty sound name, which is also the default, plays nothing.
		if (audio.length() > 0)
			GameEngine.instance.getSoundPlayer().playSound("wav", audio,
					owner.getPrimaryPool());

	}

	@Override
	protected void onShootEnd() {
		// The fire sound plays after the base shoot-end handling.
		super.onShootEnd();
		playSound("fire");
	}
}
