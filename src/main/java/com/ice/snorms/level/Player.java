/*
 * Runs the player's unit: a Turret that registers itself as the static Player.instance and takes
 * its life, armor, stamina, weapons, ammo and power-ups from the level config and the save game.
 * Input code queues movement with setTargetPosition, and update applies it once per tick through
 * updatePosition. Each tick, update also advances the timers, keeps a last safe floor tile to
 * teleport back to, runs and prunes the power-up effects, and follows a moving supporter. Damage
 * goes through takeDamage, which lets armor absorb part of it before passing the rest to the
 * parent. Death either resumes at an activated checkpoint or leads through endLevel and
 * deathCountdown to a saved game-over screen. Two health values exist side by side: super.health
 * is the life shown by the first bar, and this class's own health field holds stamina filled from
 * the stamina settings.
 */
package com.ice.snorms.level;

import com.badlogic.gdx.Gdx;
import com.ice.combat.Missile;
import com.ice.control.SteeringController;
import com.ice.core.Direction;
import com.ice.core.LcgRandom;
import com.ice.core.Log2;
import com.ice.core.ObjectStack;
import com.ice.core.ShortVector2;
import com.ice.core.ShortVector3;
import com.ice.core.Vector32;
import com.ice.a.draw.AnimatedItem;
import com.ice.a.draw.AnimationPlayer;
import com.ice.a.draw.ArgbColor;
import com.ice.a.draw.BoundingBox;
import com.ice.a.draw.Canvas;
import com.ice.a.draw.TileMath;
import com.ice.engine.BlockType;
import com.ice.engine.Entities;
import com.ice.engine.Entity;
import com.ice.engine.EntityKind;
import com.ice.engine.GameEngine;
import com.ice.engine.EntityDescriptor;
import com.ice.engine.PoolHolder;
import com.ice.a.material.MaterialDef;
import com.ice.math.Force;
import com.ice.script.ScriptRunner;
import com.ice.unit.ai.CombatUnit;
import com.ice.unit.ai.Turret;
import com.ice.unit.ai.Unit;
import com.ice.lighting.Tile2;
import com.ice.lighting.Tile;
import com.ice.lighting.TileMap;
import com.ice.lighting.WorldMap;
import com.ice.snorms.data.JsonInfo;
import com.ice.snorms.data.LoadedData;
import com.ice.snorms.data.SaveGame;
import com.ice.snorms.data.StatMap;
import com.ice.snorms.dialogs.LevelExitDialog;
import com.ice.snorms.effects.CountLabel;
import com.ice.snorms.effects.TextLabel;
import com.ice.snorms.enemy.Barrel;
import com.ice.snorms.enemy.DecoyEntity;
import com.ice.snorms.enemy.Enemy;
import com.ice.snorms.combat.spell.Boulder;
import com.ice.snorms.hud.HudMessages;
import com.ice.snorms.hud.HudRenderer;
import com.ice.snorms.popup.FailureBox;
import com.ice.snorms.objects.CheckPoint;
import com.ice.snorms.pickups.KeyPickup;
import com.ice.snorms.level.stats.StatsTypeB;
import com.ice.snorms.level.stats.StatsTypeC;
import com.ice.snorms.level.stats.StatsTypeA;
import com.ice.snorms.powerup.BarrelFirePowerUp;
import com.ice.snorms.powerup.BarrelPoisonPowerUp;
import com.ice.snorms.powerup.InvinciblePowerUp;
import com.ice.snorms.powerup.PowerUp;
import com.ice.snorms.powerup.PowerUpSlot;
import com.ice.snorms.weapon.TargetedWeapon;
import com.ice.snorms.weapon.MultiShotWeapon;
import com.ice.snorms.weapon.HeavyWeapon;
import com.ice.snorms.weapon.LightWeapon;
import com.ice.snorms.weapon.SpreadWeapon;
import com.ice.snorms.weapon.BasicWeapon;
import com.ice.snorms.weapon.HomingWeapon;
import com.ice.snorms.weapon.DevWeapon;
import com.ice.snorms.weapon.LaserWeapon;
import com.ice.snorms.weapon.DelayedWeapon;
import com.ice.snorms.weapon.ShellWeapon;
import com.ice.snorms.weapon.SoundWeapon;
import com.ice.snorms.weapon.ArcWeapon;
import com.ice.snorms.weapon.ScatterWeapon;
import com.ice.snorms.weapon.Weapon;
import com.ice.snorms.screens.GameOverScreen;
import com.ice.snorms.screens.GameScreen;
import com.ice.snorms.background.GameController;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class Player extends Turret {

	/**
	 * Set by the constructor to the most recently built player; several methods here act through
	 * it rather than through this.
	 */
	public static Player instance;

	/**
	 * The five stat tables are loaded together on the first readStat call, when this one is still
	 * null, and reused after that.
	 */
	private static StatMap addValues = null;
	private static StatMap baseValues = null;
	/**
	 * updatePosition adds 3 for each stuck move and update takes 1 away per tick, so four stuck
	 * moves in a row reach 12, which exceeds this limit and triggers a jump attempt.
	 */
	public static long chargeLimit = 10L;

	private static StatMap increaseValues = null;
	public static Direction defaultFacing = Direction.North;
	public static ShortVector3 defaultBounds = ShortVector3.obtain(80, 80, 4);
	/**
	 * Shared by all players and written only by canEnterCell for the poison and lava labels;
	 * takeDamage reads it to decide whether to show a hit indicator.
	 */
	private static long lastHazardTime = 0L;
	/**
	 * Number of deathCountdown calls after death before the stats are saved and the game-over
	 * screen opens.
	 */
	public static long respawnDelay = 90L;

	private static StatMap maxValues = null;

	private static StatMap minValues = null;
	public static boolean cutscene = false;
	/**
	 * Pixel position of the sprite's top-left corner. Short.MIN_VALUE in x means it has not been
	 * computed yet, and getSecondaryPool falls back to boundsCache in that case.
	 */
	protected ShortVector2 hitBox;
	public CheckPoint checkpoint = null;
	/**
	 * Counts deathCountdown calls; while it is zero, the next call still has to show the failure
	 * overlay.
	 */
	public long deathTimer;
	/**
	 * While positive, movement in update does not turn the player; aiming sets it to 15 and update
	 * counts it down one per tick.
	 */
	public long aimLockTimer;
	/**
	 * Starts true and is cleared for good by setKiller as soon as a second, different weapon is
	 * reported.
	 */
	public boolean soleWeaponKill;

	/**
	 * Zero while playing. It turns negative after death, after which update only runs
	 * deathCountdown and render draws nothing; a positive value is a level exit.
	 */
	public int exitNb;
	private final StatsTypeA pelletAmmo;
	private final StatsTypeB energyAmmo;
	private final StatsTypeC explosiveAmmo;
	/**
	 * Armor points, capped by maxArmor in addArmor and setArmor. It is separate from super.armor,
	 * which the constructor sets to a resistance fraction.
	 */
	private float armor;
	private final StatMap armorStats;

	/**
	 * Eased toward the facing direction scaled by 20 in update, and added to the camera point in
	 * getCenterPosition.
	 */
	private final Vector32 velocity;
	private final Vector32 force;

	/**
	 * The single vector that getCenterPosition returns; it is overwritten on every call, so
	 * callers must not keep it.
	 */
	private final Vector32 renderPosition;
	private int moveCount;

	/**
	 * Stuck-move pressure compared with chargeLimit; it decays by 1 per update.
	 */
	private long charge;

	private final ArrayList<PowerUpSlot> powerUps;
	private DecoyEntity controller;
	private Weapon currentWeapon;
	private int weaponIndex;
	private float damageMultiplier;
	private LoadedData loadedData;

	private long weaponSwitchTimer;
	/**
	 * Reused as the return value of getFirePosition and overwritten on every call.
	 */
	private final Vector32 aimOffset;
	public boolean damaged;

	private AnimationPlayer jumpAnimation;
	private final List<KeyPickup> pickups;
	private final List<Enemy> monsters;

	/**
	 * Elapsed value at the last getTimeScale call.
	 */
	private float lastUpdateTime;
	private CountLabel damageIndicator;
	private CountLabel hitIndicator;
	/**
	 * Ticks since the last jump. Starting at 1000 lets the first jump through the check of at
	 * least 20. render reads it for squash below 10 and for the jump animation below 15.
	 */
	private int jumpTimer;

	/**
	 * Ticks since the last setTargetPosition; render shows the run animation while this is below
	 * 5.
	 */
	private int moveTimer;
	private final boolean cheatsEnabled;
	/**
	 * Last floor tile that passed the safe test in update. Falling below z 0, staying blocked by a
	 * wall, or lingering in liquid teleports the player to two layers above its top.
	 */
	private Tile2 lastSafeTile;
	/**
	 * Unit the player is holding aim on; GameController.pausedFlag stays true while this is set.
	 */
	private CombatUnit heldEntity;
	private Direction facing;
	private boolean frozen;

	private int maxArmor;

	private int maxHealth;

	private Direction pendingFacing;
	private final LinkedList<ShortVector3> positionHistory;
	private final LevelConfig levelConfig;
	/**
	 * Queued movement delta. A z above -10 marks a pending move; update consumes it and sets z to
	 * -10 so that it is applied only once.
	 */
	private final Vector32 targetPosition;
	/**
	 * Updates since the last consumed move; after more than 3 of them, the camera point and hit
	 * box are recomputed from the real position.
	 */
	private int stillFrames;
	private ShortVector3 jumpPosition;
	private final ArrayList<PowerUp> activeEffects;
	private AnimationPlayer runAnimation;
	private boolean flying;
	/**
	 * Supporter position seen last time, null without a supporter. update compares it with the
	 * current one to carry the player along.
	 */
	private Vector32 groundPosition;
	private float health;
	private AnimationPlayer standAnimation;
	/**
	 * A z at or below -1000 marks it as unset, and getCenterPosition then fills it from the
	 * position. Otherwise it holds the position, or the projected position, shifted by 1 in x and
	 * y.
	 */
	private final Vector32 cameraOffset;
	private boolean invulnerable;
	/**
	 * Counts consecutive 30-tick checks that found a wall around the player; two in a row cause a
	 * teleport.
	 */
	private int teleportCounter;
	/**
	 * Consecutive liquid contacts in canEnterCell; any other material resets it, and more than 30
	 * cause a teleport.
	 */
	private int liquidTicks;
	/**
	 * Scratch cell and offset used only by the diagonal step test in update.
	 */
	private final ShortVector3 probe;
	private final Vector32 probeOffset;
	private int checkpointCount;
	// chance in percent of being knocked back by a hit, and the share of a knockback resisted
	protected float knockbackChance;
	protected float knockbackResistance;
	// ticks of stun after a hit
	protected int hitStunTicks = 30;
	private AnimationPlayer walkAnimation;

	/**
	 * Built in slot order 1 to 20, skipping empty or unknown slots, so weaponIndex is a position
	 * in this list and not a slot number.
	 */
	private final ArrayList<Weapon> weapons;
	/**
	 * Scratch vectors. positionTransform follows the real position through setPosition and
	 * setPositionBox, and is the base for projecting queued moves.
	 */
	private final Vector32 baseTransform;
	private final Vector32 tempTransform;
	private final Vector32 positionTransform;

	/**
	 * Level-scaled stat: pow(1 + increase, level) * base + add * level, clamped to max and then
	 * min and truncated. Example: base 100, increase 0.1, add 5, level 2 gives 1.21 * 100 + 10 =
	 * 131. Float.MIN_VALUE is the smallest positive float, so without a min entry a negative
	 * result is raised to it and truncates to 0.
	 */
	public static int readStat(final String value, final int defaultValue, final int playerLevel) {
		// Needs GameEngine.instance to have its game data loaded by the first call; all five
		// tables are fetched on that one call.
		if (Player.baseValues == null) {
			Player.baseValues = (StatMap) GameEngine.instance.getGameData().getActorEntries().get("PLAY_PLAYER");
			Player.increaseValues = (StatMap) GameEngine.instance.getGameData().getActorEntries().get("PLAY_PLAYER_INCREASE");
			Player.addValues = (StatMap) GameEngine.instance.getGameData().getActorEntries().get("PLAY_PLAYER_ADD");
			Player.minValues = (StatMap) GameEngine.instance.getGameData().getActorEntries().get("PLAY_PLAYER_MIN");
			Player.maxValues = (StatMap) GameEngine.instance.getGameData().getActorEntries().get("PLAY_PLAYER_MAX");
		}

		// A key counts as defined only when its base entry's text is non-empty; otherwise the
		// caller's default is returned unscaled.
		if (Player.baseValues.getValue(value, "").toString().length() > 0) {
			final float base = Player.baseValues.getValue(value, "0").getFloat();
			final float increase = Player.increaseValues.getValue(value, "0").getFloat();
			final float add = Player.addValues.getValue(value, "0").getFloat();
			float maxValue = Player.maxValues.getValue(value, "" + Float.MAX_VALUE).getFloat();
			float minValue = Player.minValues.getValue(value, "" + Float.MIN_VALUE).getFloat();
			float math = (float) (Math.pow(1.0F + increase, playerLevel) * base + add * playerLevel);

			// The max clamp runs before the min clamp, so when min exceeds max the result is min.
			math = math > maxValue ? maxValue : math;
			math = math < minValue ? minValue : math;

			return (int) math;
		}

		return defaultValue;

	}

	public Weapon killerWeapon;

	protected boolean hitMaterial;

	{
		// The instance initializer runs before the constructor body, so
		// GameEngine.instance.gameScreen must already exist when a player is built, because
		// levelConfig is read here.
		this.pelletAmmo = new StatsTypeA();
		this.energyAmmo = new StatsTypeB();
		this.explosiveAmmo = new StatsTypeC();
		this.armor = 0.0F;
		this.armorStats = null;
		this.velocity = Vector32.zero();
		this.force = Vector32.zero();
		this.renderPosition = Vector32.zero();
		this.moveCount = 0;
		this.charge = 0L;
		this.powerUps = new ArrayList<PowerUpSlot>();
		this.controller = null;
		this.currentWeapon = null;
		this.weaponIndex = 0;
		this.damageMultiplier = 1.0F;
		this.loadedData = null;
		this.deathTimer = 0L;
		this.weaponSwitchTimer = 0L;
		this.aimLockTimer = 0L;
		// Short.MIN_VALUE marks the hit box as not yet computed; see getSecondaryPool.
		this.hitBox = new ShortVector2().assignXY(Short.MIN_VALUE, Short.MIN_VALUE);
		this.exitNb = 0;
		this.aimOffset = Vector32.zero();
		this.damaged = false;
		this.jumpAnimation = null;
		this.pickups = new ArrayList<KeyPickup>();
		this.monsters = new ArrayList<Enemy>();
		this.lastUpdateTime = 0.0F;
		this.hitIndicator = null;
		this.damageIndicator = null;
		this.jumpTimer = 1000;
		this.moveTimer = 1000;

		this.cheatsEnabled = false;

		this.lastSafeTile = null;
		this.killerWeapon = null;
		this.heldEntity = null;

		this.facing = Direction.North;
		this.frozen = false;

		this.maxArmor = 200;
		this.maxHealth = 100;

		this.pendingFacing = null;
		this.soleWeaponKill = true;

		this.positionHistory = new LinkedList<ShortVector3>();
		this.levelConfig = GameEngine.instance.gameScreen;
		this.targetPosition = new Vector32();
		this.stillFrames = 0;
		this.jumpPosition = null;

		this.activeEffects = new ArrayList<PowerUp>();
		this.runAnimation = null;
		this.flying = false;
		this.groundPosition = null;
		this.health = 100.0F;
		this.hitMaterial = false;
		this.standAnimation = null;
		// A z of -1000 is the unset marker that getCenterPosition checks for.
		this.cameraOffset = new Vector32().setXYZ(0.0F, 0.0F, -1000.0F);
		this.invulnerable = false;
		this.teleportCounter = 0;
		this.liquidTicks = 0;
		this.probe = ShortVector3.zero();
		this.probeOffset = Vector32.zero();
		this.checkpointCount = 0;
		this.walkAnimation = null;
		this.weapons = new ArrayList<Weapon>();

		this.baseTransform = new Vector32();
		this.tempTransform = new Vector32();
		this.positionTransform = new Vector32();
	}

	/**
	 * Player.instance is set first because later steps, and the methods they call, reach the
	 * player through it. setPositionBox runs before updateFacing, which pushes the facing to
	 * getLevel().
	 */
	public Player() {
		super("player");
		Player.instance = this;

		GameEngine.instance.setRunning(true);

		this.subSteps = 1;
		GameEngine.instance.frameTimer.setOwner(this);
		// The player starts on the map's start tile (LevelObjectFactory records it).
		this.setPositionBox(Player.defaultBounds.copy4());
		this.updateFacing(Player.defaultFacing, true);

		this.gravityStrength = 10.0F;

		// Life comes from the start and max life settings. The class's own maxHealth and health
		// come from the max stamina setting, and getMaxHealth returns that stamina maximum.
		super.health = this.levelConfig.getStartLife();
		this.armor = this.levelConfig.getStartArmor();
		super.maxHealth = this.levelConfig.getMaxLife();
		this.maxHealth = this.levelConfig.getMaxStamina();
		this.health = this.getMaxHealth();
		this.maxArmor = this.levelConfig.getMaxArmor();
		// render uses this snapshot as the full length of the life bar.
		this.maxHealthSnapshot = super.maxHealth;

		// render uses this as the bar width in pixels, so both bars are 26 pixels wide; a value of
		// -1 would hide them.
		this.lastHitTick = 26;
		this.tint = ArgbColor.GREEN;

		// STAT_RES is a percentage, so a stat of 25 gives a resistance of 0.25.
		super.armor = this.readStat("STAT_RES", 0) / 100.0F;
		if (this.armorStats != null) {
			super.armor += this.armorStats.getValue("ARMO_PERC", "0").getFloat();
		}

		this.knockbackChance = this.readStat("STAT_KNOCKCHANCE", 50);
		this.knockbackResistance = this.readStat("STAT_KNOCKRES", 1) / 100F;
		// Weapon damage stat plus the level's bonus, as a fraction: 100 + 20 gives 1.2.
		this.damageMultiplier = (this.readStat("STAT_W1_DAMAGE", 100) + this.levelConfig.getDamageMultiplier()) / 100F;

		// Slots 1 to 20 inclusive are read. Each codename test is separate; a slot with an unknown
		// codename adds nothing, and a null slot is skipped.
		for (int i = 1; i <= 20; i++) {
			final WeaponSlot slot = (WeaponSlot) this.levelConfig.getWeapons().get(i);

			if (slot != null) {
				final String codename = slot.codename;

				if (codename.equals("WEAP_GUN")) {
					this.weapons.add(new DevWeapon(this, slot));
				}
				if (codename.equals("WEAP_SHOTGUN")) {
					this.weapons.add(new ScatterWeapon(this, slot));
				}
				if (codename.equals("WEAP_LASER")) {
					this.weapons.add(new LaserWeapon(this, slot));
				}
				if (codename.equals("WEAP_MISSILE")) {
					this.weapons.add(new ShellWeapon(this, slot));
				}
				if (codename.equals("WEAP_GRENADE")) {
					this.weapons.add(new HomingWeapon(this, slot));
				}
				if (codename.equals("WEAP_ARTILLERY")) {
					this.weapons.add(new TargetedWeapon(this, slot));
				}
				if (codename.equals("WEAP_MINIGUN")) {
					this.weapons.add(new DelayedWeapon(this, slot));
				}
				if (codename.equals("WEAP_RIFLE")) {
					this.weapons.add(new ArcWeapon(this, slot));
				}
				if (codename.equals("WEAP_DOUBLESHOTGUN")) {
					this.weapons.add(new SpreadWeapon(this, slot));
				}
				if (codename.equals("WEAP_BOUNCINGLASER")) {
					this.weapons.add(new HeavyWeapon(this, slot));
				}
				if (codename.equals("WEAP_FRAGMISS")) {
					this.weapons.add(new BasicWeapon(this, slot));
				}
				if (codename.equals("WEAP_BOMBARDMENT")) {
					this.weapons.add(new MultiShotWeapon(this, slot));
				}
				if (codename.equals("WEAP_RAILGUN")) {
					this.weapons.add(new SoundWeapon(this, slot));
				}
				if (codename.equals("WEAP_CHAINLIGHT")) {
					this.weapons.add(new LightWeapon(this, slot));
				}
			}
		}

		// Each weapon's ammo maximum is raised by its WEAP_AMMO stat (default 1): a maximum of 50
		// with a stat of 10 becomes 60.
		final int size = this.weapons.size();

		for (int i = 0; i < size; i++) {
			final Weapon weapon = this.weapons.get(i);
			final int add = ((Weapon) weapon).getStat("WEAP_AMMO", 1);
			final int max = ((Weapon) weapon).getAmmo().getMaxValue();
			((Weapon) weapon).getAmmo().setMaxValue(max + add);
		}

		// The config's ammo array is read as index 0 pellet, 1 explosive and 2 energy.
		this.pelletAmmo.setValue(this.levelConfig.getAmmoCounts()[0]);
		this.explosiveAmmo.setValue(this.levelConfig.getAmmoCounts()[1]);
		this.energyAmmo.setValue(this.levelConfig.getAmmoCounts()[2]);

		final SaveGame game = GameEngine.instance.saveGame.getSaveGame();
		// selectWeapon ignores an index past the end of the list, which leaves currentWeapon null
		// until getCurrentWeapon falls back to index 0.
		this.selectWeapon(game.currentWeapon);

		// Names that PowerUpSlot.forName does not recognise are reported and skipped, so the
		// remaining power-ups still load.
		final List<String> list = game.getPowerUpNames();
		for (int i = 0, len = list.size(); i < len; i++) {
			final String name = list.get(i);
			if (PowerUpSlot.forName(name) == null) {
				System.err.println("Unknown power up: " + name);
				continue;
			}
			this.powerUps.add(new PowerUpSlot(name));
		}

		GameEngine.instance.setStartTime(System.currentTimeMillis());

		// The save's max armor replaces the config value set earlier, after armor has already been
		// taken from the config's start armor.
		this.maxArmor = GameEngine.instance.saveGame.getSaveGame().getMaxArmor();
		this.clearPickups();
	}

	private void applyMovement(final Vector32 oldPosition, final boolean useStamina) {
		// Intentionally does nothing.
	}

	public int getArmor() {
		return (int) this.armor;
	}

	/**
	 * Returns 0.1 when the previous call came less than 60 elapsed units earlier, otherwise 1.
	 * Every call moves the mark: calls at 100 and 130 give 0.1 on the second, calls at 100 and 200
	 * give 1.
	 */
	public float getTimeScale() {
		float scale = 1.0F;

		if (this.elapsed - this.lastUpdateTime < 60F) {
			this.lastUpdateTime = this.elapsed;
			scale = 0.1F;
		}
		else {
			this.lastUpdateTime = this.elapsed;
		}

		return scale;
	}

	public DecoyEntity getController() {
		return this.controller;
	}

	/**
	 * Falls back to the first weapon when none is selected; with an empty list it still returns
	 * null, and attackWith and aimAt call methods on the result directly.
	 */
	public Weapon getCurrentWeapon() {
		if (this.currentWeapon == null && this.weapons != null && !this.weapons.isEmpty()) {
			this.selectWeapon(0);
		}
		return this.currentWeapon;
	}

	public int getWeaponIndex() {
		return this.weaponIndex;
	}

	public float getDamageMultiplier() {
		return this.damageMultiplier;
	}

	public long getDeathTimer() {
		return this.deathTimer;
	}

	public int getExitNb() {
		return this.exitNb;
	}

	/**
	 * Jump, run, stand and walk animations are each created on first request and kept afterwards.
	 */
	public AnimationPlayer getJumpAnimation() {
		if (this.jumpAnimation == null) {
			this.jumpAnimation = new AnimationPlayer(new com.ice.a.draw.Entity("spaceship", "mecha_jumping"));
		}
		return this.jumpAnimation;
	}

	public List<KeyPickup> getPickups() {
		return this.pickups;
	}

	public List<Enemy> getMonsters() {
		return this.monsters;
	}

	public int getPlayerLevel() {
		return this.levelConfig.getPlayerLevel();
	}

	public CombatUnit getHeldEntity() {
		return this.heldEntity;
	}

	public Direction getFacing() {
		return this.facing;
	}

	public int getMaxArmor() {
		return this.maxArmor;
	}

	public float getMaxHealth() {
		return this.maxHealth;
	}

	public List<PowerUp> getActiveEffects() {
		return this.activeEffects;
	}

	public AnimationPlayer getRunAnimation() {
		if (this.runAnimation == null) {
			this.runAnimation = new AnimationPlayer(new com.ice.a.draw.Entity("spaceship", "mecha_running"));
			this.runAnimation.setFixedDuration(5);
		}
		return this.runAnimation;
	}

	public AnimationPlayer getStandAnimation() {
		if (this.standAnimation == null) {
			this.standAnimation = new AnimationPlayer(new com.ice.a.draw.Entity("spaceship", "mecha_standing"));
		}
		return this.standAnimation;
	}

	/** Player modes and flags, as the game screen sets them when the level starts. */
	public static final int MODE_PLAY = 1;
	public static final int FLAG_ACTIVE = 1;
	private int mode = 0;

	public void setMode(final int mode) {
		this.mode = mode;
	}

	/** FLAG_ACTIVE makes the player an active unit or not. */
	public void setFlag(final int flag, final boolean value) {
		// Only FLAG_ACTIVE has an effect; any other flag is ignored.
		if (flag == FLAG_ACTIVE) {
			this.setActive(value);
		}
	}

	/** Back to a standing start: no pending forces and no motion. */
	public void resetState() {
		this.clearForces();
		this.resetVelocity();
	}

	/** Full stamina again. */
	public void resetStamina() {
		this.health = this.getMaxHealth();
	}

	public int getCheckpointCount() {
		return this.checkpointCount;
	}

	public AnimationPlayer getWalkAnimation() {
		if (this.walkAnimation == null) {
			this.walkAnimation = new AnimationPlayer(new com.ice.a.draw.Entity("spaceship", "mecha_walking"));
			this.walkAnimation.setFixedDuration(5);
		}
		return this.walkAnimation;
	}

	public void clearPickups() {
		this.pickups.clear();
	}

	public boolean isFrozen() {
		return this.frozen;
	}

	/**
	 * Same as the static readStat, using the player level from the level config.
	 */
	public int readStat(final String value, final int defaultValue) {
		return readStat(value, defaultValue, this.getPlayerLevel());
	}

	@Override
	public void update(final float delta) {
		// The queued delta is copied out and marked consumed before moving, so deltas gathered by
		// setTargetPosition since the last tick are applied together. result is a fresh copy of
		// position plus delta, and updatePosition frees it.
		if (this.targetPosition.z > -10.0F) {
			this.tempTransform.copyFrom(this.targetPosition);
			this.targetPosition.z = -10.0F;
			final Vector32 target = this.tempTransform;
			final Vector32 loc = this.positionTransform.copyFrom(this.getPosition()).add(target);

			Vector32 result = loc.copy2();

			// Movement turns the player only once aim lock has run out, and only toward a
			// direction other than the level's current one.
			if (this.aimLockTimer <= 0L) {
				final Direction direction = Direction.fromVector(target);
				if (direction != null && direction != this.getLevel().direction) {
					this.updateFacing(direction, false);
				}
			}

			// Diagonal moves that hit a step slide along one axis instead.
			if (target.x != 0.0F && target.y != 0.0F) {
				// Probe order: the full diagonal target; if it can be placed and the headroom
				// above exceeds the box's z by more than 1, the move becomes y-only; if that can
				// be placed, x-only; if that can be placed too, the full diagonal again. Each
				// replaced vector is freed before its replacement is made.
				this.probe.setFromVector(result);
				if (this.canPlaceAt(this.probe)) {
					if (this.findHeadroom(this.probe) - this.getEffectiveBox().z > 1) {
						result.free();
						this.probeOffset.copyFrom(target).setX(0.0F);
						result = Player.instance.getPosition().copy2().add(this.probeOffset);
						this.probe.setFromVector(result);
						if (this.canPlaceAt(this.probe)) {
							result.free();
							this.probeOffset.copyFrom(target).setY(0.0F);
							result = Player.instance.getPosition().copy2().add(this.probeOffset);
							this.probe.setFromVector(result);
							if (this.canPlaceAt(this.probe)) {
								result.free();
								result = Player.instance.getPosition().copy2().add(target);
							}
						}
					}
				}
			}

			// Passes false, so tick movement never costs stamina; updatePosition frees result.
			this.updatePosition(result, false);

			this.stillFrames = 0;
		}
		else {
			this.stillFrames++;
		}

		if (this.aimLockTimer > 0L) {
			this.aimLockTimer--;
		}

		if (this.weaponSwitchTimer > 0L) {
			this.weaponSwitchTimer--;
		}

		// After death only the countdown runs; super.update is skipped, so the parent's per-tick
		// update no longer runs.
		if (this.exitNb < 0) {
			this.deathCountdown();
		}
		else {
			super.update(delta);

			if (this.isOnGround() && this.groundHit instanceof Tile2) {
				final Tile2 tile = (Tile2) this.groundHit;
				// A tile is remembered as a safe respawn spot only if it is a solid floor
				// tile with no hit points, not above the player's block, within the map's layers,
				// and has a transparent tile directly above.
				if (tile.isSolid() && tile.isOnFloor() && tile.getMaterial().hitPoint <= 0.0F && tile.getTopIndex() <= this.getPrimaryPool().z && tile.getTopIndex() <= WorldMap.instance.getMaxLayers() && TileMap.getInstance().tileAt(tile.getLocation().x, tile.getLocation().y, tile.getLocation().z + 1).isTransparent()) {
					this.lastSafeTile = tile;
				}
			}

			// Falling below z 0 teleports the player only when a safe tile has been recorded;
			// otherwise this check repeats every tick.
			if (this.position.z < 0.0F) {
				Log2.logDebug("lastTeleportSafeLocation=" + this.lastSafeTile);
				if (this.lastSafeTile != null) {
					this.teleportTo(this.lastSafeTile.getPrimaryPool().copy4().addZ(this.lastSafeTile.computeTopLayer() + 2));
					this.teleportCounter = 0;
				}
			}

			// Exact float remainder, so this block runs only on ticks where elapsed is a whole
			// multiple of 30.
			if (this.elapsed % 30.0F == 0.0F) {
				if (this.heldEntity != null && this.heldEntity.isDead()) {
					this.setHeldEntity(null);
				}

				// A wall found on two checks in a row, about 60 elapsed units apart, teleports the
				// player; any clear check resets the count.
				if (this.isBlockedByWall()) {
					this.teleportCounter++;
					if (this.teleportCounter >= 2) {
						Log2.logDebug("lastTeleportSafeLocation=" + this.lastSafeTile);
						if (this.lastSafeTile != null) {
							this.teleportTo(this.lastSafeTile.getPrimaryPool().copy4().addZ(this.lastSafeTile.computeTopLayer() + 2));
							this.teleportCounter = 0;
						}
					}
				}
				else {
					this.teleportCounter = 0;
				}
			}

			this.moveTimer++;
			this.jumpTimer++;

			// Velocity moves 2% of the remaining gap toward facing * 20 while the squared gap
			// exceeds 1. From rest, facing (1,0,0), the first step adds 0.4 to x, the next 0.392.
			this.force.copyFrom(this.getFacing().toVector()).scale(20.0F);
			Vector32.TEMP.copyFrom(this.velocity).negate().add(this.force);
			if (Vector32.TEMP.lengthSquared() > 1.0F) {
				this.velocity.add(Vector32.TEMP.scale(0.02F));
			}

			// Run and walk advance every tick even while another animation is drawn.
			this.getRunAnimation().advance();
			this.getWalkAnimation().advance();

			// The size check outside the lock avoids locking when there is nothing to do; the lock
			// is the same one addEffect takes.
			if (this.activeEffects.size() > 0) {
				synchronized (this.activeEffects) {
					final int effectCount = this.activeEffects.size();

					int inactiveIndex = -1;
					for (int i = 0; i < effectCount; i++) {
						final PowerUp powerUp = this.activeEffects.get(i);
						powerUp.update();
						// Only the last inactive index is kept, so at most one effect is removed
						// per tick. With effects 1 and 3 inactive, 3 goes this tick and 1 the
						// next.
						inactiveIndex = powerUp.isActive() ? inactiveIndex : i;
					}

					if (inactiveIndex >= 0 && inactiveIndex < this.activeEffects.size()) {
						this.activeEffects.remove(inactiveIndex);
					}
				}
			}

			// Decays the stuck pressure that updatePosition builds up.
			if (this.charge > 0L) {
				this.charge--;
			}

			// Carried boulders and barrels are updated through the player every tick they support
			// it.
			if (this.hasSupporter()) {
				if (this.supporter instanceof Boulder) {
					((Boulder) this.supporter).updateCarried();
				}

				if (this.supporter instanceof Barrel) {
					((Barrel) this.supporter).updateCarried();
				}

				// Follow a moving supporter, lifting out of it when it moves up into the player.
				if (this.supporter.isFlagged() && !this.groundPosition.equalsVector(this.supporter.getPosition())) {
					final Vector32 newPosition = this.supporter.getPosition().copy2();
					// deltaPos is the supporter's movement since groundPosition, that is, current
					// position minus old position.
					final Vector32 deltaPos = this.groundPosition.copy2().add(this.supporter.getPosition().copy2().negated()).negated();
					if (deltaPos.z > 0.0F) {
						deltaPos.z = deltaPos.z * 1.0F;
						final Entity supporter = this.supporter;
						int checkCount = 0;
						// When moving up, the player is moved by the delta and retried with the z
						// step grown 1.5 times each attempt, for up to 10 attempts, until its box
						// no longer overlaps the supporter. A z of 2 gives steps of 2, 3, 4.5 and
						// so on.
						while (++checkCount <= 10) {
							this.updatePosition(Player.instance.getPosition().copy2().add(deltaPos), false);
							if (!supporter.getBoundingBox().intersects(this.getBoundingBox())) {
								break;
							}
							deltaPos.z = deltaPos.z * 1.5F;
						}
					}
					else {
						this.updatePosition(Player.instance.getPosition().copy2().add(deltaPos), false);
					}
					// Records the new supporter position so that the next tick measures only new
					// movement.
					this.groundPosition = newPosition;
				}
			}

			// hitBox is the pixel position minus half of size * 8 in each axis: a size x of 4
			// subtracts 16.
			if (this.stillFrames > 3) {
				this.positionTransform.copyFrom(this.getPosition());

				this.cameraOffset.copyFrom(this.getPosition());
				this.cameraOffset.x += 1.0F;
				this.cameraOffset.y += 1.0F;

				TileMath.entityToPixel(this.getPosition(), this.hitBox);
				this.hitBox.x -= this.getSize().x * 8 / 2;
				this.hitBox.y -= this.getSize().y * 8 / 2;
			}
		}
	}

	/**
	 * Example with armor 100 and 20 damage: absorb share 100 * 0.47 / 200 = 0.235, so 4.7 is
	 * absorbed and 15.3 remains. Penetration 100 * 0.4 / 200 + 0.4 = 0.6, so armor takes 9.18,
	 * leaving 90.82, and life takes 6.12.
	 */
	@Override
	public void takeDamage(final float amount, final boolean overrideInvulnerable) {
		final float defaultAbsorbPercent = 0.47F;
		if (!this.isShielded() || overrideInvulnerable) {
			this.damaged = true;
			float adjusted = amount;

			if (this.armor > 0.0F) {
				// The absorb share reaches its cap of 0.47 at 200 armor and above.
				final float armorFactor = this.armor * defaultAbsorbPercent / 200.0F + 0.0F;
				final float absorbPercent = armorFactor > defaultAbsorbPercent ? defaultAbsorbPercent : armorFactor;
				final float absorbed = adjusted * absorbPercent;
				adjusted -= absorbed;

				final float defaultPenetrationPercent = 0.4F;
				final float maxPenetration = 0.8F;
				// The penetration share grows from 0.4 and reaches its cap of 0.8 at 200 armor.
				float penetrationFactor = this.armor * defaultPenetrationPercent / 200.0F + defaultPenetrationPercent;
				penetrationFactor = penetrationFactor > maxPenetration ? maxPenetration : penetrationFactor;

				float armorDamage = penetrationFactor * adjusted;
				// Armor damage never exceeds the remaining armor, so armor never goes below zero
				// here.
				armorDamage = this.armor - armorDamage < 0.0F ? this.armor : armorDamage;

				this.armor -= armorDamage;
				adjusted = adjusted - armorDamage;

			}

			// Both tests can pass: a hit above 10% of max life vibrates for 100 ms, then for 1000
			// ms, and calls setJitter(2, 20) on the frame timer; above 5% only the short vibration
			// happens.
			if (adjusted > super.maxHealth / 20.0F) {
				Gdx.input.vibrate(100);
			}
			if (adjusted > super.maxHealth / 10.0F) {
				Gdx.input.vibrate(1000);
				((SteeringController) GameEngine.instance.frameTimer).setJitter(2, 20);
			}
			// A hit indicator appears only when more than a second has passed since the last
			// poison or lava label. A live label older than 20 elapsed units is added to;
			// otherwise a new one is made.
			if (System.currentTimeMillis() - Player.lastHazardTime > 1000L) {
				if (this.hitIndicator != null && !this.hitIndicator.isRemoved() && this.hitIndicator.getElapsed() > 20.0F) {
					this.hitIndicator.setCount(this.hitIndicator.getCount() + adjusted);
				}
				else {
					this.hitIndicator = new CountLabel(adjusted, this, true);
				}
			}

			// The parent receives the armor-reduced amount with the same override flag.
			super.takeDamage(adjusted, overrideInvulnerable);
		}
	}

	/**
	 * Unlike takeDamage, armor does not reduce this damage and invulnerability is never
	 * overridden. The label rule is the reverse of takeDamage's: a label no older than 20 is
	 * replaced, an older live one is added to.
	 */
	public void applyDamage(final int amount) {
		if (this.damageIndicator == null || this.damageIndicator.isRemoved() || this.damageIndicator.getElapsed() <= 20.0F) {
			this.damageIndicator = new CountLabel(amount, this, false);
		}
		else {
			this.damageIndicator.setCount(this.damageIndicator.getCount() + amount);
		}
		super.takeDamage(amount, false);
	}

	/**
	 * The player turns toward the target and locks aim for 15 ticks only if the weapon can shoot
	 * now; the target is handed to the weapon either way.
	 */
	public void attackWith(final Unit target) {
		if (this.getCurrentWeapon().canShoot()) {
			this.updateFacing(Direction.fromVector(Vector32.TEMP.copyFrom(this.getCenter()).negate().add(target.getCenter())), true);
			this.aimLockTimer = 15L;
		}
		this.getCurrentWeapon().setTarget(target);
	}

	/**
	 * Null releases the current unit. A dead unit is ignored and leaves the held unit unchanged; a
	 * live one replaces it, and the old one stops aiming first.
	 */
	public void setHeldEntity(final CombatUnit heldEntity) {
		if (heldEntity == null) {
			if (this.heldEntity != null) {
				this.heldEntity.setAiming(false);
			}
			this.heldEntity = null;
			GameController.pausedFlag = false;
		}
		else
			if (!heldEntity.isDead()) {
				if (this.heldEntity != null) {
					this.heldEntity.setAiming(false);
				}
				this.heldEntity = heldEntity;
				this.heldEntity.setAiming(true);
				GameController.pausedFlag = true;
			}
	}

	public void setPendingFacing(final Direction direction) {
		this.pendingFacing = direction;
	}

	/**
	 * The player turns only while the weapon is waiting, and aim is locked only when no stick is
	 * active, so stick movement can still turn the player.
	 */
	public void aimAt(final Vector32 target) {
		if (this.getCurrentWeapon().isWaiting()) {
			this.updateFacing(Direction.fromVector(Vector32.TEMP.copyFrom(this.getCenter()).negate().add(target)), true);
			if (!GameController.stickActive) {
				this.aimLockTimer = 15L;
			}
		}
		this.getCurrentWeapon().acquireTarget(target);
	}

	/**
	 * While a move is pending, new deltas are added to it: calls with (1,0,0) and (0,1,0) before
	 * the next update produce a single (1,1,0) move, which takes the diagonal path in update. The
	 * camera point and hit box jump ahead to the projected spot straight away.
	 */
	public void setTargetPosition(final Vector32 target, final boolean useDelta) {
		this.moveTimer = 0;
		this.moveCount++;
		if (this.targetPosition.z > -10.0F) {
			this.targetPosition.add(target);
		}
		else {
			this.targetPosition.copyFrom(target);
		}
		final Vector32 projected = this.positionTransform.copy2().add(this.targetPosition);
		this.cameraOffset.copyFrom(projected);
		this.cameraOffset.x += 1.0F;
		this.cameraOffset.y += 1.0F;
		TileMath.entityToPixel(projected, this.hitBox);
		this.hitBox.x -= this.getSize().x * 8 / 2;
		this.hitBox.y -= this.getSize().y * 8 / 2;
		projected.free();
	}

	/**
	 * Nothing at all is drawn once exitNb is negative, effects included.
	 */
	@Override
	public void render(final Canvas canvas, final int x, final int y) {
		if (this.exitNb >= 0) {
			final int effectCount = this.activeEffects.size();
			for (int i = 0; i < effectCount; i++) {
				this.activeEffects.get(i).render(canvas);
			}

			if (this.visible) {
				if (this.isHighlightRed()) {
					this.renderRed(canvas, x, y);
				}
				if (this.isHighlightBlue()) {
					this.renderBlue(canvas, x, y);
				}

				// Squash and stretch shortly after a jump.
				if (this.jumpTimer < 10) {
					// Alpha rises and falls by 0.06 per tick around 1: jumpTimer 3 gives 1.18, 7
					// gives 1.18, and 9 gives 1.06.
					if (this.jumpTimer < 5) {
						canvas.setAlpha(this.jumpTimer * 0.06F + 1.0F);
					}
					else {
						canvas.setAlpha((10 - this.jumpTimer) * 0.06F + 1.0F);
					}
				}

				// Jump frames show for 15 ticks after a jump while airborne and unsupported;
				// otherwise run frames show while a move came within 5 ticks, and standing frames
				// show after that.
				if (this.jumpTimer < 15 && !this.isOnGround() && !this.hasSupporter()) {
					this.getJumpAnimation().data.animation.draw(canvas, this.getFacing(), this.getJumpAnimation().frameIndex, false, x, y);
				}
				else
					if (this.moveTimer < 5) {
						this.getRunAnimation().data.animation.draw(canvas, this.getFacing(), this.getRunAnimation().frameIndex, false, x, y);
					}
					else {
						this.getStandAnimation().data.animation.draw(canvas, this.getFacing(), this.getStandAnimation().frameIndex, false, x, y);
					}

				if (this.isHighlightRed() || this.isHighlightBlue()) {
					this.renderEnd(canvas, x, y);
				}
			}

			// The life bar appears only while life differs from the snapshot, and its fill is
			// clamped to that snapshot. It is centred at (size x + size y) * 4 - width / 2 from x:
			// size 4 and 4 with width 26 puts it at x + 19.
			if (this.visible && !this.isDead() && this.lastHitTick > -1 && super.health != this.maxHealthSnapshot) {
				final int width = this.lastHitTick;
				final float currentLife = super.health;
				final float shownMax = this.maxHealthSnapshot;
				final float shownLife = currentLife > shownMax ? shownMax : currentLife;
				final int left = (this.getSize().x + this.getSize().y) * 4 - width / 2 + x;
				canvas.setColor(ArgbColor.BLACK);
				canvas.drawBorder(left, y, width, 2);
				canvas.setColor(this.tint);
				canvas.drawBorder(left, y, (int) (shownLife * width / shownMax), 2);
			}

			canvas.reset();

			// The stamina bar sits two pixels below the life bar and is filled in proportion to
			// health over getMaxHealth.
			if (this.visible && !this.isDead() && this.lastHitTick > -1 && this.health != this.getMaxHealth()) {
				final int top = y + 1;
				final int width = this.lastHitTick;
				final int left = (this.getSize().x + this.getSize().y) * 4 - width / 2 + x;
				canvas.setColor(ArgbColor.BLACK);
				canvas.drawBorder(left, top + 2, width, 2);
				canvas.applyColor(ArgbColor.fromRgb(70, 70, 255), true);
				canvas.drawBorder(left, top + 2, (int) (width * this.health / this.getMaxHealth()), 2);
			}
		}
	}

	@Override
	public void onHit(final Missile missile, final float amount) {
		super.onHit(missile, amount);
	}

	public void setController(final DecoyEntity controller) {
		this.controller = controller;
	}

	/**
	 * An active effect of exactly the same class, not a subclass, is taken out and the new one is
	 * added and started, so poison contact restarts the poison timer. The old effect is removed
	 * without calling stop on it here.
	 */
	public void addEffect(final PowerUp effect) {

		synchronized (this.activeEffects) {

			synchronized (this.activeEffects) {
				final int count = this.activeEffects.size();

				int existingIndex = -1;
				for (int i = 0; i < count; i++) {
					final PowerUp powerup = this.activeEffects.get(i);
					if (powerup.getClass() == effect.getClass()) {
						existingIndex = i;
						break;
					}
				}

				if (existingIndex >= 0 && existingIndex < this.activeEffects.size()) {
					this.activeEffects.remove(existingIndex);
				}
			}

			this.activeEffects.add(effect);
			effect.start();
		}
	}

	/**
	 * The first reported weapon is kept as the killer; any later weapon that differs clears
	 * soleWeaponKill, and the debug message is logged only the first time.
	 */
	public void setKiller(final Weapon cause) {
		if (this.killerWeapon == null) {
			this.killerWeapon = cause;
		}

		if (this.killerWeapon != cause) {
			if (this.soleWeaponKill) {
				Log2.logDebug("More than one weapon used to kill");
			}
			this.soleWeaponKill = false;
		}
	}

	/**
	 * Replaces any earlier checkpoint; die uses the stored checkpoint once and then clears it.
	 */
	public void activateCheckpoint(final CheckPoint checkpoint) {
		HudMessages.instance.show("Checkpoint activated");
		this.checkpoint = checkpoint;
	}

	/**
	 * Returns true when forced or when the facing differs; in both cases the level's direction is
	 * set as well.
	 */
	public boolean updateFacing(final Direction facing, final boolean forced) {
		boolean changed = true;
		if (forced || this.facing != facing) {
			this.facing = facing;
			this.getLevel().setDirection(facing);
		}
		else {
			changed = false;
		}

		return changed;
	}

	/**
	 * Returns true in every case except a liquid teleport, which returns false before
	 * super.canEnterCell runs.
	 */
	@Override
	public boolean canEnterCell(final MaterialDef effect, final Tile tile) {
		final boolean contactHandled = false;

		// hitPoint is written onto the passed material object itself. After more than 30 straight
		// liquid contacts the player is teleported, but only when a safe tile exists.
		if (effect.name.equals("liquid")) {
			effect.hitPoint = 0.7F;
			this.liquidTicks++;
			if (this.liquidTicks > 30) {
				Log2.logDebug("lastTeleportSafeLocation=" + this.lastSafeTile);
				if (this.lastSafeTile != null) {
					this.teleportTo(this.lastSafeTile.getPrimaryPool().copy4().addZ(this.lastSafeTile.computeTopLayer() + 2));
					return contactHandled;
				}
			}
		}
		else {
			this.liquidTicks = 0;
		}

		// Poison and lava share one timestamp, so at most one of their labels appears per 3
		// seconds; the effect itself is re-added on every contact, restarting at 165 or 195.
		if (effect.name.equals("poison_1")) {
			if (System.currentTimeMillis() - Player.lastHazardTime > 3000L) {
				Player.lastHazardTime = System.currentTimeMillis();
				new TextLabel("Poison", ArgbColor.RED, this);
			}
			this.addEffect(new BarrelPoisonPowerUp(165));
		}

		if (effect.name.equals("lava")) {
			if (System.currentTimeMillis() - Player.lastHazardTime > 3000L) {
				Player.lastHazardTime = System.currentTimeMillis();
				new TextLabel("Fire", ArgbColor.RED, this);
			}
			this.addEffect(new BarrelFirePowerUp(195));
		}

		super.canEnterCell(effect, tile);

		return true;
	}

	@Override
	public void onSupporterChanged() {
		super.onSupporterChanged();
		if (this.supporter == null) {
			this.groundPosition = null;
		}
		else {
			this.supporter.fireEnterOnce();
			this.supporter.fireEnter();
			this.groundPosition = this.supporter.getPosition().copy2();
		}
	}

	public boolean isFlying() {
		return this.flying;
	}

	public boolean isInvulnerable() {
		return this.invulnerable;
	}

	/**
	 * Once the hit box has been computed it is always returned. Before that, boundsCache is
	 * computed once from the position, and renderBox is set 30 pixels larger on every side, using
	 * the level's position as width and height.
	 */
	@Override
	public ShortVector2 getSecondaryPool() {
		ShortVector2 renderOffset;
		if (this.hitBox.x > Short.MIN_VALUE) {
			renderOffset = this.hitBox;
		}
		else {
			if (this.boundsCache == null) {
				this.boundsCache = ShortVector2.zero();
				TileMath.entityToPixel(this.position, this.boundsCache);
				this.boundsCache.setX(this.boundsCache.getX() - this.getSize().x * 8 / 2);
				this.boundsCache.setY(this.boundsCache.getY() - this.getSize().y * 8 / 2);

				final short width = this.getLevel().getPosition().getX();
				final short height = this.getLevel().getPosition().getY();
				this.renderBox.set(this.boundsCache.x - 30, this.boundsCache.y - 30, width + 60,
						height + 60);
			}
			renderOffset = this.boundsCache;
		}
		return renderOffset;
	}

	/**
	 * Scans the 3 x 3 x 3 cells starting at the primary pool corner and returns true at the first
	 * non-empty one.
	 */
	@Override
	public boolean isBlockedByWall() {
		boolean worldCheck = false;
		for (int xOffset = 0; xOffset < 3; xOffset++) {
			for (int yOffset = 0; yOffset < 3; yOffset++) {
				for (int zOffset = 0; zOffset < 3; zOffset++) {
					worldCheck = !WorldMap.instance.isEmpty(this.getPrimaryPool().x + xOffset,
							this.getPrimaryPool().y + yOffset, this.getPrimaryPool().z + zOffset);
					if (worldCheck) return true;
				}
			}
		}
		return worldCheck;
	}

	/**
	 * Never stuck during a cutscene. Outside the interior range of 1 to size * 4 - 5 the answer is
	 * stuck; with a map width of 10 the x range is 1 to 35.
	 */
	@Override
	public boolean isStuck() {

		boolean stuckCheck = true;
		if (Player.cutscene) {
			stuckCheck = false;
		}
		else {
			final ShortVector3 localBox = this.getEffectiveBox();
			if (localBox.x >= 1 && localBox.x <= WorldMap.instance.mapSize.getWidth() * 4 - 5) {
				if (localBox.y >= 1 && localBox.y <= WorldMap.instance.mapSize.getHeight() * 4 - 5) {
					stuckCheck = super.isStuck();
				}
			}
		}
		return stuckCheck;
	}

	public void showDamageNumber(final int number) {
		new TextLabel(new StringBuilder(String.valueOf(number)).toString(), ArgbColor.BLUE, this);
	}

	@Override
	public void setPositionBox(final ShortVector3 newBox) {
		super.setPositionBox(newBox);
		this.positionTransform.setFromIntVector(newBox);
		GameEngine.instance.setRunning(true);
	}

	/**
	 * Consumes and frees oldPosition, so callers pass a disposable copy. Example: stamina 6 with
	 * useStamina drops to 5, then the flag is cleared because 5 is not above 5.
	 */
	public void updatePosition(final Vector32 oldPosition, boolean useStamina) {
		if (useStamina && this.health > 0.0F) {
			this.health -= 1.0F;
		}
		if (useStamina && this.health <= 5.0F) {
			useStamina = false;
		}
		this.setOverridePosition(oldPosition);
		this.refreshSpriteGroup();
		// A stuck move adds 3 to charge. Once charge exceeds chargeLimit and the headroom over the
		// box is at most 1, the player jumps and charge resets.
		if (this.isStuck()) {
			this.charge += 3L;
			if (this.charge > Player.chargeLimit) {
				if (this.findHeadroom(this.getEffectiveBox()) - this.getEffectiveBox().z <= 1) {
					this.jump();
					this.charge = 0L;
				}
			}
			this.releaseResources();
		}
		else
			if (this.hasBlockingNeighbors()) {
				this.releaseResources();
			}
			else {
				// Only a move that is neither stuck nor next to blocking neighbours is applied and
				// has its position restored.
				this.applyMovement(oldPosition, useStamina);
				this.restorePosition();
			}

		oldPosition.free();
	}

	/**
	 * The message is released right after the parent handles it, so no caller may use it
	 * afterwards.
	 */
	@Override
	public void onMessage(final EntityDescriptor message) {
		super.onMessage(message);
		message.releaseResources();
		final EntityKind kind = EntityKind.Map;
	}

	/**
	 * Conditions: at least 20 ticks since the last jump, or fly mode; and either standing on
	 * ground or on a supporter that blocks the player, with zero z velocity and no queued forces;
	 * or a light press in fly mode. With gravity 10 the upward force is 0.4 for a light press in
	 * fly mode, 5 for a heavy press, and 0.7 otherwise.
	 */
	public void jump() {

		if ((this.jumpTimer >= 20 || GameEngine.flyMode)
				&& ((this.checkOnGround(true) || this.checkSupporter(true) && (this.supporter.interaction == BlockType.BlockPlayer || this.supporter.interaction == BlockType.BlockEveryone)) && this.velocity.z == 0.0F && this.forces.size() == 0
						|| GameEngine.instance.currentScreen.isLightPress() && GameEngine.flyMode)) {
			// Resetting the timer restarts the 20-tick wait and the jump animation window in
			// render.
			this.jumpTimer = 0;
			if (GameEngine.flyMode && GameEngine.instance.currentScreen.isLightPress()) {
				this.applyForce(new Force(Vector32.of(0.0F, 0.0F, 1.0F), this.gravityStrength * 0.04F));
			}
			else
				if (GameEngine.flyMode && GameEngine.instance.currentScreen.isHeavyPress()) {
					this.applyForce(new Force(Vector32.of(0.0F, 0.0F, 1.0F), this.gravityStrength * 0.5F));
				}
				else {
					this.applyForce(new Force(Vector32.of(0.0F, 0.0F, 1.0F), this.gravityStrength * 0.07F));
				}
			// Records the cell the jump started from.
			this.jumpPosition = this.getPrimaryPool();
			this.applyMovement(this.getPosition(), true);
		}
	}

	/**
	 * Burn and poison effects are stopped where they are; removing them is left to update's sweep
	 * of inactive effects.
	 */
	public void clearBurnEffects() {
		final List<PowerUp> effects = this.activeEffects;
		final int count = effects.size();

		for (int i = 0; i < count; i++) {
			final PowerUp effect = effects.get(i);
			if (effect instanceof BarrelFirePowerUp || effect instanceof BarrelPoisonPowerUp) {
				effect.stop();
			}
		}
	}

	public void setHealth(final float health) {
		this.health = health;
	}

	/**
	 * Caps armor at maxArmor; there is no lower bound, so a negative amount can take armor below
	 * zero.
	 */
	public void addArmor(final int amount) {
		this.armor += (float) amount;
		if (this.armor > this.maxArmor) {
			this.armor = this.maxArmor;
		}
	}

	/**
	 * Standing on a secret tile that is not yet revealed activates it.
	 */
	@Override
	public void setPosition(final Vector32 newPosition) {
		super.setPosition(newPosition);
		if (this.getGroundHit() != null && this.getGroundHit() instanceof Tile2) {
			final Tile2 tile = (Tile2) this.getGroundHit();
			if (tile.isSecret()) {
				if (!tile.isRevealed()) {
					tile.activate(true);
				}
			}
		}
		this.positionTransform.copyFrom(newPosition);

		GameEngine.instance.setRunning(true);
	}

	/**
	 * Returns false during a cutscene, true outside the interior range, and the parent's answer
	 * inside it; update's diagonal slide relies on this result.
	 */
	@Override
	public boolean canPlaceAt(final ShortVector3 position) {
		boolean blocked = true;
		if (Player.cutscene) {
			blocked = false;
		}
		else
			if (position.x >= 1 && position.x <= WorldMap.instance.mapSize.getWidth() * 4 - 5) {
				if (position.y >= 1 && position.y <= WorldMap.instance.mapSize.getHeight() * 4 - 5) {
					blocked = super.canPlaceAt(position);
				}
			}
		return blocked;
	}

	/**
	 * Only the starting cell is range-checked; outside the interior the move is allowed without
	 * asking the parent.
	 */
	@Override
	public boolean canPassThrough(final ShortVector3 from, final ShortVector3 to) {
		boolean free = true;
		if (from.x >= 1 && from.x <= WorldMap.instance.mapSize.getWidth() * 4 - 5) {
			if (from.y >= 1 && from.y <= WorldMap.instance.mapSize.getHeight() * 4 - 5) {
				free = super.canPassThrough(from, to);
			}
		}
		return free;
	}

	/**
	 * Wrapping handles one step: an index below zero becomes the last and an index equal to the
	 * size becomes zero. With three weapons, current 2 and offset +1 gives 0. A current weapon
	 * missing from the list counts as index 0.
	 */
	public Weapon getWeaponByOffset(final int offset) {
		int currentIndex = 0;
		final List<Weapon> weapons = this.getWeapons();

		for (int i = 0; i < weapons.size(); i++) {
			if (weapons.get(i) == this.currentWeapon) {
				currentIndex = i;
				break;
			}
		}

		currentIndex += offset;

		if (currentIndex < 0) {
			currentIndex = weapons.size() - 1;
		}
		if (currentIndex == weapons.size()) {
			currentIndex = 0;
		}

		final Weapon cycleWeapon = weapons.get(currentIndex);
		return cycleWeapon;
	}

	@Override
	public void init() {
		this.primaryEffect = new AnimatedItem(new com.ice.a.draw.Entity("spaceship", "spaceship_01_grey"));
	}

	/**
	 * Same index walk as getWeaponByOffset, then selection, which also restarts the 90-tick switch
	 * timer.
	 */
	public void cycleWeapon(final int offset) {
		int currentIndex = 0;
		final List<Weapon> weapons = this.getWeapons();

		for (int i = 0; i < weapons.size(); i++) {
			if (weapons.get(i) == this.currentWeapon) {
				currentIndex = i;
				break;
			}
		}

		currentIndex += offset;

		if (currentIndex < 0) {
			currentIndex = weapons.size() - 1;
		}
		if (currentIndex == weapons.size()) {
			currentIndex = 0;
		}

		this.selectWeapon(currentIndex);
	}

	/**
	 * Starts at the centre, drops by 0.5, moves forward half the height along the level direction,
	 * then shifts 0.5 along the facing rotated clockwise twice.
	 */
	@Override
	public Vector32 getFirePosition() {
		this.aimOffset.copyFrom(this.getCenter());
		final float height = this.getSize().z / 2.0F;
		this.aimOffset.add(Vector32.of(0.0F, 0.0F, -0.5F));
		this.aimOffset.add(this.getLevel().direction.toVector().copy2().scale(height));
		this.aimOffset.add(this.getFacing().rotateClockwise().rotateClockwise().toVector().copy2().scale(0.5F));
		return this.aimOffset;
	}

	public void setArmor(final int armor) {
		this.armor = (armor > this.maxArmor) ? this.maxArmor : armor;
	}

	public void setFlying(final boolean flying) {
		this.flying = flying;
	}

	// Power-up flags, switched on and off by the timed power-ups.
	private boolean invincible = false;
	private boolean invisible = false;
	private boolean deflector = false;
	private boolean damageBoost = false;

	public void setInvincible(final boolean invincible) {
		this.invincible = invincible;
	}

	/**
	 * While invincible, damage reaches the player only when it overrides invulnerability.
	 */
	public boolean isShielded() {
		return this.invincible;
	}

	public void setInvisible(final boolean invisible) {
		this.invisible = invisible;
	}

	public void setDeflector(final boolean deflector) {
		this.deflector = deflector;
	}

	public void setDamageBoost(final boolean damageBoost) {
		this.damageBoost = damageBoost;
	}

	public boolean hasDamageBoost() {
		return this.damageBoost;
	}

	/**
	 * endLevel(-1) sets exitNb negative and starts the death countdown.
	 */
	@Override
	public void onDeath() {
		super.onDeath();

		GameEngine.instance.getSoundPlayer().playSoundAt("wav", "sn_player_die", this.getPrimaryPool(), true);

		this.endLevel(-1);
	}

	public void setMoveCount(final int moveCount) {
		this.moveCount = moveCount;
	}

	public void setInvulnerable(final boolean invulnerable) {
		this.invulnerable = invulnerable;
	}

	/**
	 * A death with an activated checkpoint and life above -100000 restarts there; otherwise the
	 * parent's die runs.
	 */
	@Override
	public void die() {
		this.setHeldEntity(null);
		// The checkpoint is used once: it is cleared, counted, and its script is loaded. Life
		// returns to 100, stamina to full, burns stop, and 180 ticks of invincibility start.
		if (this.checkpoint != null && super.health > -100000.0F) {

			GameEngine.instance.getSoundPlayer().playSoundAt("wav", "sn_player_die", this.getPrimaryPool(), true);

			final String checkpointScript = "snormsMetaScript playerCheckpoint " + this.checkpoint.getName();
			Player.instance.resetState();
			Player.instance.resetStamina();
			Player.instance.clearBurnEffects();
			this.checkpoint = null;

			this.checkpointCount++;

			ScriptRunner.load(checkpointScript, this);

			super.health = 100.0F;
			HudMessages.instance.show("Checkpoint used, it is now deactivated.");

			final InvinciblePowerUp effect = new InvinciblePowerUp(180);
			Player.instance.addEffect(effect);
			effect.start();

			Unit.respawning = true;

			Player.instance.setHealth((float) Player.instance.getMaxHealth());

			final SaveGame.DifficultySetting setting = SaveGame.DifficultySetting.Normal;
			// Nightmare only: each dead enemy that can revive comes back with a chance of 1 in
			// (checkpointCount + 3), so 1 in 4 on the first use, since the count has already been
			// raised. Three of every four revived enemies are also set stuck.
			if (GameEngine.instance.saveGame.getSaveGame().difficultySetting == SaveGame.DifficultySetting.Nightmare) {
				final List<CombatUnit> units = GameEngine.instance.soundRegistry.getItems();
				for (int i = 0, len = units.size(); i < len; i++) {
					final CombatUnit unit = units.get(i);
					if (unit instanceof Enemy) {
						final Enemy enemy = (Enemy) unit;
						if (enemy.isDead() && enemy.canRevive()) {
							if (LcgRandom.instance.nextInt(this.getCheckpointCount() + 3) == 0) {
								enemy.revive();

								if (LcgRandom.instance.nextInt(4) != 0) {
									enemy.setStuck(true);
								}
							}
						}
					}
				}
			}
		}
		else {
			super.die();
		}
	}

	/**
	 * An index at or past the list size is ignored; otherwise the index and weapon are set and the
	 * 90-tick switch timer restarts.
	 */
	public void selectWeapon(final int nb) {
		if (this.weapons.size() > nb) {
			this.weaponSwitchTimer = 90L;
			this.weaponIndex = nb;
			this.currentWeapon = this.weapons.get(nb);
		}
	}

	/**
	 * Releases any held unit, kills every live unit in a 4 x 4 x 4 box at the target that can
	 * retreat now, using damage that overrides invulnerability, then stops all motion, refills
	 * stamina and places the player.
	 */
	public void teleportTo(final ShortVector3 target) {
		this.setHeldEntity(null);

		Log2.logWarning("Teleport player to " + target);
		// Dead units are skipped so they are not damaged again.
		final ObjectStack<Entity> killList = Entities.findInBox(new BoundingBox(target.x, target.y, target.z, 4, 4, 4));
		if (killList != null) {
			for (int i = 0, count = killList.getSize(); i < count; i++) {

				final PoolHolder poolItem = killList.get(i);
				if (poolItem instanceof Unit) {
					final Unit victim = (Unit) poolItem;

					if (victim.isDead()) {
						continue;
					}

					if (victim instanceof CombatUnit && ((CombatUnit) victim).canRetreatNow()) {
						victim.takeDamage(Float.MAX_VALUE, true);
					}
				}
			}
		}
		Player.instance.resetState();
		Player.instance.resetStamina();
		Player.instance.setPositionBox(target);
	}

	/**
	 * The pain sound and stun start only once hitCooldown is back to zero, so hits within the
	 * 30-tick stun play no extra sound.
	 */
	@Override
	protected void onHurt() {
		super.onHurt();
		if (this.hitCooldown == 0) {
			GameEngine.instance.getSoundPlayer().playSoundAt("wav", "sn_player_pain", this.getPrimaryPool(), true);
			this.hitCooldown = this.hitStunTicks;
		}
	}

	/**
	 * The exit number is stored in exitNb and in JsonInfo's static field, and save options are
	 * unlocked.
	 */
	public void endLevel(final int exit) {
		GameEngine.instance.getSoundPlayer().onStop();

		JsonInfo.staticLevelEndExitNb = exit;
		this.exitNb = exit;

		GameEngine.instance.saveGame.setOptionsLocked(false);

		// An exit of 1 or more is a finish: the time offset is stamped, and a dialog opens when
		// the tutorial is on. A negative exit starts the death countdown, and 0 opens the
		// game-over screen directly.
		if (exit >= 1) {
			GameEngine.instance.setTimeOffset(System.currentTimeMillis());

			if (GameEngine.settings.isTutorialEnabled()) {
				new LevelExitDialog();
			}
		}
		else
			if (exit < 0) {
				this.deathCountdown();
			}
			else {
				GameEngine.instance.physicsWorld.setCurrent(new GameOverScreen());
			}
	}

	/**
	 * Returns the camera point plus velocity in a reused vector; an unset camera offset is first
	 * filled from the position.
	 */
	@Override
	public Vector32 getCenterPosition() {
		if (this.cameraOffset.z <= -1000.0F) {
			this.cameraOffset.copyFrom(this.getPosition());
		}

		this.renderPosition.copyFrom(this.baseTransform.copyFrom(this.velocity).add(this.cameraOffset));
		return this.renderPosition;
	}

	public List<Weapon> getWeapons() {
		return this.weapons;
	}

	public boolean hasArmorRoom() {
		return this.armor < this.maxArmor;
	}

	/**
	 * The first call, while deathTimer is zero, shows the failure overlay; each call then adds
	 * one.
	 */
	public void deathCountdown() {
		if (this.deathTimer == 0L) {
			((HudRenderer) GameEngine.instance.drawContext.getState()).setOverlay(new FailureBox());
		}

		this.deathTimer += 1L;
		// At respawnDelay calls, the save records one more death, life 100, armor 0, the current
		// weapon index, the three ammo counts and the added play time, then the game-over screen
		// opens.
		if (this.deathTimer >= Player.respawnDelay) {
			GameEngine.instance.setTimeOffset(System.currentTimeMillis());
			final SaveGame save = GameEngine.instance.saveGame.getSaveGame();
			save.dead++;

			// Play time is the frame count divided by 30.
			final long playTimeSeconds = GameScreen.getInstance().ballState.getFrameCount() / 30L;

			save.life = 100.0F;
			save.armor = 0.0F;

			save.currentWeapon = this.weaponIndex;

			save.ammoPellet = Player.instance.getPelletAmmo().getValue();
			save.ammoExplosive = Player.instance.getExplosiveAmmo().getValue();
			save.ammoEnergy = Player.instance.getEnergyAmmo().getValue();

			save.timePlayed = playTimeSeconds + save.timePlayed;

			GameEngine.instance.saveGame.getGameStats().save(save);

			GameEngine.instance.physicsWorld.setCurrent(new GameOverScreen());
		}
	}

	public StatsTypeA getPelletAmmo() {
		return this.pelletAmmo;
	}

	public StatsTypeB getEnergyAmmo() {
		return this.energyAmmo;
	}

	public StatsTypeC getExplosiveAmmo() {
		return this.explosiveAmmo;
	}

}
