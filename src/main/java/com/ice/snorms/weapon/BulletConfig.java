package com.ice.snorms.weapon;

import com.ice.core.Vector32;
import com.ice.a.particle.RandomJitter;

/**
 * Bullet values read once from the owner's stats and config when the weapon is built; later stat
 * changes are not picked up.
 */
public class BulletConfig
{
	final Weapon owner;

	public final RandomJitter speed;

	public float airSlowDown;
	public final float weight;
	public boolean gravity;
	public int lifetime;

	public final int damage;
	public final int explosionRadius;
	public final float homingFactor;
	public final boolean trail;
	public final int light;
	public final Vector32 lightColor;
	public final int followMouse;
	public final float bounceSpeedFactor;
	public final RandomJitter knockBack;
	public final boolean bounceOnTile;
	public final float hitPointReduction;
	public final float lifeTimeReduction;
	public final float spreadFactor;

	public BulletConfig (Weapon owner)
	{
		this.owner = owner;
		// Speed stat is in percent: the default 120 gives a fixed speed of 1.2.
		this.speed = new RandomJitter(owner.getStat("WEAP_SPEED", 120) / 100f, 0);
		this.airSlowDown = this.owner.config.getAttribute("airSlowDown", "1").getFloat();
		this.weight = this.owner.config.getAttribute("weight", "1").getFloat();
		this.gravity = this.owner.config.getAttribute("gravity", "false").getBoolean();
		this.lifetime = owner.getStat("WEAP_LIFETIME", 120);

		this.damage = owner.getStat("WEAP_DAMAGE", 1);
		this.explosionRadius = owner.getStat("WEAP_EXPLOSION", 0);
		// Homing stat in percent; Weapon.setupBullet steers only above 0.10.
		this.homingFactor = owner.getStat("WEAP_HOMING", 0) / 100f;
		this.trail = this.owner.config.getAttribute("trail", "false").getBoolean();
		this.light = this.owner.config.getAttribute("light", "0").getInt();
		this.lightColor = Vector32.parse(this.owner.config.getAttribute("lightColor", "1/1/1").toString());
		this.followMouse = this.owner.config.getAttribute("followMouse", "-1").getInt();
		this.bounceSpeedFactor = this.owner.config.getAttribute("speedReductionOnBounce", "0.9").getFloat();
		// Parsed from a "base/amplitude" text; the default gives no knock-back.
		this.knockBack = new RandomJitter(this.owner.config.getAttribute("knockBackPower", "0/0").toString());
		this.bounceOnTile = this.owner.config.getAttribute("bounceOnTile", "false").getBoolean();
		this.hitPointReduction = this.owner.config.getAttribute("hitPointReductionOnBounce", "0").getFloat();
		this.lifeTimeReduction = this.owner.config.getAttribute("lifeTimeReductionOnBounce", "0").getFloat();
		// Accuracy inverted into spread: stat 50 gives 0.5, stat 100 gives none, above 100 goes
		// negative.
		this.spreadFactor = (100 - owner.getStat("WEAP_SPREADING", 50)) / 100f;
	}
}
