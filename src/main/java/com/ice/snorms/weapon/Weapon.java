package com.ice.snorms.weapon;

import com.ice.combat.Gauge;
import com.ice.combat.Missile;
import com.ice.combat.Turret;
import com.ice.combat.TurretState;
import com.ice.core.Vector32;
import com.ice.engine.GameEngine;
import com.ice.math.Force;
import com.ice.a.particle.ParticleEmitter;
import com.ice.a.particle.RandomJitter;
import com.ice.a.draw.Bitmap;
import com.ice.a.draw.ImageLoader;
import com.ice.snorms.data.StatMap;
import com.ice.snorms.data.WeaponConfig;
import com.ice.snorms.effects2.Flash;
import com.ice.snorms.level.Player;
import com.ice.snorms.level.WeaponSlot;
import com.ice.snorms.popup.MessageBox;
import com.lorvovia.util.Language;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Turret whose stats come from the stat tables, scaled by the slot's
 * level and upgrades.
 */
public class Weapon extends Turret
{
	final WeaponConfig config;
	protected int baseReloadTime = 0;

	// Stat belt.
	private final String baseKey, upgradeKey;
	private StatMap baseStat = null;
	private StatMap increaseStat = null;
	private StatMap addStat = null;
	private StatMap minStat = null;
	private StatMap maxStat = null;
	private StatMap upgradeStat = null;
	private final ArrayList<StatMap> upgradeStats = new ArrayList<>();

	private Bitmap iconImage = null;
	public boolean tracksTarget = false;

	protected BulletConfig shot = null;

	public final String weaponId;

	private final WeaponSlot spec;
	private final Player context;

	public Weapon (Player context, Class<? extends Missile> classType, Gauge clip,
				   WeaponSlot slot)
	{
		super (context, classType, clip);

		this.weaponId = slot.codename;
		this.spec = slot;
		this.context = context;

		config = (WeaponConfig)
				GameEngine.instance.getSpriteDefinitions().get(weaponId);

		//
		// Create the support belt.
		//
		this.baseKey = this.config.getAttribute("base", "").toString();
		this.upgradeKey = this.config.getAttribute("upgrade", "").toString();

		// Each stat table is looked up by the base key plus a suffix; getStat reads all five
		// without a null check, so every suffix must exist.
		this.baseStat = GameEngine.instance.getGameData().getActorEntries().get(this.baseKey);
		this.increaseStat = GameEngine.instance.getGameData().getActorEntries().get(this.baseKey + "_INCREASE");
		this.addStat = GameEngine.instance.getGameData().getActorEntries().get(this.baseKey + "_ADD");
		this.minStat = GameEngine.instance.getGameData().getActorEntries().get(this.baseKey + "_MIN");
		this.maxStat = GameEngine.instance.getGameData().getActorEntries().get(this.baseKey + "_MAX");

		// An empty upgrade key means no single upgrade table, and getStat skips that boost.
		if( this.upgradeKey.length() > 0 )
			this.upgradeStat = GameEngine.instance.getGameData().getActorEntries().get(this.upgradeKey);

		List<String> upgrades = slot.upgrades;
		// One table per slot upgrade, in slot order; getStat reads each without a null check.
		for( int i = 0, s = upgrades.size(); i < s; ++i )
		{
			String upgrade = upgrades.get(i);
			this.upgradeStats.add(GameEngine.instance.getGameData().getActorEntries().get(upgrade));
		}

		// Reload is cut to 90% of the stat and rounded down to an even tick count: 100 becomes 90,
		// 55 becomes 49 then 48.
		this.reloadTime = this.getStat("WEAP_RELOAD", 100);
		this.reloadTime *= 0.9f;
		this.reloadTime = this.reloadTime / 2 * 2;
		// Floor of 6 ticks; cheats force exactly 6 whatever the stats say.
		if( this.reloadTime < 6 )
			this.reloadTime = 6;
		if( GameEngine.instance.getSaveManager().isCheatsEnabled() )
			this.reloadTime = 6;
		// Kept so onShoot can restore the unboosted reload each shot after the invulnerable
		// discount.
		this.baseReloadTime = this.reloadTime;

		this.shotsPerVolley = this.getStat("WEAP_PELLET", 1);
		this.resourceType = this.getStat("WEAP_AMMONEEDED", 0);
		// Any positive homing stat gives the turret a search radius of 4.
		if( this.getStat("WEAP_HOMING", 0) > 0 )
			this.searchRadius = 4;

		//
		// Set bullet properties.
		//
		this.shot = new BulletConfig(this);
	}

	/**
	 * Plays the sound configured under the given key, if any.
	 */
	private void playSound (final String configName)
	{
		String name = this.config.getSound(configName, "").toString();
		if( name.length() > 0 )
			GameEngine.instance.getSoundPlayer().playSoundAt("wav", name, this.context.getPositionCopy(), true);
	}

	/**
	 * Computes a stat from the base, growth and clamp tables and the upgrades.
	 * @param codeName
	 * @param defaultValue returned when the base table has no such stat
	 * @return
	 */
	public int getStat (String codeName, int defaultValue)
	{
		// A stat counts as present only if the base table has a non-empty value; otherwise the
		// caller's default is returned unscaled.
		if( this.baseStat.getValue(codeName, "").toString().length() > 0 )
		{
			final float baseValue = this.baseStat.getValue(codeName, "0").getFloat();
			final float incrValue = this.increaseStat.getValue(codeName, "0").getFloat();
			final float addValue = this.addStat.getValue(codeName, "0").getFloat();
			final float maxValue = this.maxStat.getValue(codeName, String.valueOf(Float.MAX_VALUE)).getFloat();
			final float minValue = this.minStat.getValue(codeName, String.valueOf(Float.MIN_VALUE)).getFloat();

			// value = (1+incr)^level * base + add * level; with base 10, incr 0.1, add 2 and level
			// 3 this gives 13.31 + 6 = 19.31.
			float value = (float)(Math.pow(1+incrValue, this.spec.weaponLevel) * baseValue + addValue * this.spec.weaponLevel);

			// Clamp at min and max.
			if( value > maxValue )
				value = maxValue;
			// Min is checked after max, so a min above the max wins.
			if( value < minValue )
				value = minValue;

			// Single upgrade boost.
			if(this.upgradeStat != null)
			{
				float upgradeBoost = this.upgradeStat.getValue(codeName, "0").getFloat();
				// Boosts compound: two +50% upgrades turn 10 into 22.5, not 20.
				value += value * upgradeBoost;
			}

			// Bonus upgrades boost.
			int s = this.upgradeStats.size();
			for( int i = 0; i < s; ++i )
				value += value * this.upgradeStats.get(i).getValue(codeName, "0").getFloat();

			// Truncated toward zero, so 19.31 becomes 19.
			return (int)value;
		}
		return defaultValue;
	}

	/**
	 * Create a bullet as defined by the weapon proto.
	 * @param bullet
	 */
	@Override
	public void setupBullet (Missile bullet)
	{
		bullet.setSpeedJitter(this.shot.speed);
		bullet.setFriction(this.shot.airSlowDown);

		bullet.setBaseWeight(this.shot.weight);
		bullet.setAffectedByDrag(this.shot.gravity);
		bullet.setMaxLife(this.shot.lifetime);

		// Modify damage by pilot items.
		float power = this.shot.damage * Player.instance.getDamageMultiplier();
		if( Player.instance.hasDamageBoost() )
		{
			// Multipliers stack: damage boost and invulnerability together give 1.98x.
			power *= 1.80f;
		}

		if( Player.instance.isInvulnerable() )
			power *= 1.10f;

		// Make artillery bullets explosive.
		int boom = this.shot.explosionRadius;
		if( boom > 0 )
		{
			bullet.setPenetrating(true);
			bullet.setBlastJitter(new RandomJitter(power, power/5));
			bullet.setRange(boom);
			// Explosive shots put the full power into the blast and keep a third as direct hit
			// power.
			power = power / 3.0f;
		}

		// Make homer bullets track contact.
		float homingFactor = this.shot.homingFactor;
		// Homing stats of 10 or less (0.10 after the /100 in BulletConfig) leave the shot
		// unguided.
		if( homingFactor > 0.10f )
		{
			bullet.setTurnRate(homingFactor * 0.075f);
			bullet.setSplashLevel(12);
		}

		// Add trail if configured.
		if( this.shot.trail )
		{
			ParticleEmitter emitter = new ParticleEmitter(Flash.class, true);
			emitter.setScale(new RandomJitter(40.0f, 3f));
			emitter.setMaxParticles(10);
			emitter.setStartTime(2L);
			emitter.setGravity(Vector32.of(0.025f, 0.025f, 0.025f));
			emitter.setSpeed(new RandomJitter(0.25f, 0.1f));
			emitter.setDirection(new Force(Vector32.of(0, 0, 1), 0.05f));
			GameEngine.instance.emitterRegistry.addItem(emitter);
			bullet.setTile(emitter);
		}

		int r = this.shot.light;

		bullet.setPowerJitter(new RandomJitter(power, power/5));
		bullet.setLockDelay(this.shot.followMouse);

		bullet.setBounce(this.shot.bounceSpeedFactor);

		// Knock-back power, in percent.
		bullet.setWeight(this.shot.knockBack.nextJitter()/100f);

		bullet.setFollowsPath(this.shot.bounceOnTile);

		bullet.setDamageMultiplier(this.shot.hitPointReduction);
		bullet.setSpeedMultiplier(this.shot.lifeTimeReduction);

		// Precise weapons limit bullet jitter.
		float spreading = this.shot.spreadFactor;
		// Spreading stats above 100 give a negative factor, clamped to no jitter.
		if( spreading < 0 )
			spreading = 0;
		bullet.setAngleJitter(new RandomJitter(0, 0.2f*spreading));
	}

	/**
	 * Level of the weapon slot.
	 */
	public int getLevel2 ()
	{
		return this.spec.weaponLevel;
	}

	/**
	 * Large interface icon, loaded on first use.
	 */
	public Bitmap getIcon ()
	{
		// The icon is loaded once and cached; the "_big" variant is found by renaming ".png" in
		// the configured icon name.
		if( this.iconImage == null )
		{
			String codeName = this.config.getAttribute("icon", "").toString();
			codeName = codeName.replace(".png", "_big.png");

			InputStream stream = GameEngine.instance.resourceFactory.open("global", "ui", codeName);
			this.iconImage = Bitmap.createFrom(ImageLoader.create().load(stream));
		}
		return this.iconImage;
	}

	/**
	 * A weapon firing a run of shots per reload cycle (the minigun) fires for as long as the
	 * trigger is held; the others fire once per press.
	 */
	public boolean isAutomatic ()
	{
		return this.level > 1;
	}

	public WeaponConfig getConfig ()
	{
		return this.config;
	}

	public WeaponSlot getSpec ()
	{
		return this.spec;
	}

	//
	//	Events.
	//

	@Override
	protected void onReloadEnd ()
	{
		super.onReloadEnd();
		// Resets the volley counter that startReload raises toward level.
		this.priority = 0;
	}

	@Override
	protected void onReloadStart ()
	{
		super.onReloadStart();

		this.playSound("reload");
	}

	@Override
	protected void onShoot ()
	{
		super.onShoot();

		// Starts from the stored base reload so the invulnerable discount does not pile up over
		// shots.
		this.reloadTime = this.baseReloadTime;

		if( Player.instance.isInvulnerable() )
			this.reloadTime *= 0.60f;

		this.playSound("fire");
	}

	@Override
	protected void startReload ()
	{
		// While the priority count is below the level, wait and aim again.
		super.startReload();
		this.priority += 1;

		// Until priority reaches level the turret waits and aims again instead of fully reloading.
		if( this.priority < this.level )
		{
			this.cooldown = -1.0f;
			this.state = TurretState.Wait;
			if( this.getActiveBullet() != null )
				this.acquireTarget(this.getActiveBullet().copy2());
			if( this.getTarget() != null )
				this.setTarget(this.getTarget());
		}

		// Invulnerable mode only lasts for one re-loading period.
		Player.instance.setInvulnerable(false);
	}

	@Override
	protected void onNoAmmo ()
	{
		super.onNoAmmo();

		if( this.getAmmo().getMaxValue() >= 50 )
		{
			// The buy-ammo box is shown only for ammo gauges holding at least 50.
			GameEngine.instance.scriptHandler.setSubScreen(new MessageBox(Language.get("msg_buyammo")));
		}

		this.playSound("noammo");
	}

}
