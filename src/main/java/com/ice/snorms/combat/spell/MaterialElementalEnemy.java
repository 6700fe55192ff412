/*
 * An enemy that layers a sub-state in state2 over its ordinary AI state. In RockMode hits deal a
 * tenth of their damage and it slowly heals; in Teleport it follows a built route while hidden and
 * unable to aim. onHit may enter rock mode below a health threshold, and think drives
 * updateRockMode or onTeleportArrive while state is Custom. Rock mode can start a teleport, and
 * arrival queues the elemental attack, while pickWeapon otherwise rolls among four spell turrets
 * from distance, health and the time stored by recordSlamTime. The "miniboss" and "normalguy"
 * specials halve health and rescale the tuning values, and a mini-boss ends itself below 65
 * health.
 */
package com.ice.snorms.combat.spell;

import com.ice.unit.ai.AiState;
import com.ice.combat.Missile;
import com.ice.combat.UpgradableTurret;
import com.ice.core.Direction;
import com.ice.core.LcgRandom;
import com.ice.core.Log2;
import com.ice.core.PoolableStack;
import com.ice.core.ShortVector3;
import com.ice.core.Vector32;
import com.ice.config.PropertyConfig;
import com.ice.config.ValueConfig;
import com.ice.a.draw.AnimatedItem;
import com.ice.a.draw.Canvas;
import com.ice.a.draw.Entity;
import com.ice.engine.BlockType;
import com.ice.engine.GameEngine;
import com.ice.math.Force;
import com.ice.a.particle.ParticleEmitter;
import com.ice.a.particle.RandomJitter;
import com.ice.snorms.enemy.Enemy;
import com.ice.snorms.effects.DebrisParticle;
import com.ice.snorms.effects.StoneParticle;
import com.ice.snorms.effects2.Explosion;
import com.ice.snorms.effects2.Teleport;

import java.util.ArrayList;
import java.util.Map;

public class MaterialElementalEnemy extends Enemy
{
  protected AnimatedItem rockModeAnimation;
  protected AnimatedItem rockBallAnimation;
  protected AnimatedItem rockRainAnimation;

  private final ProjectileSpell   projectileAttack = new ProjectileSpell  (this);
  private final ElementalAttack   elementalAttack  = new ElementalAttack  (this);
  private final RockWaveAttack    rockWaveAttack   = new RockWaveAttack   (this);
  private final RockRainSpell     rockRainAttack   = new RockRainSpell    (this);

  /**
   * Sub-state layered on state; any value other than None forces state to Custom in think.
   */
  private ElementalState state2 = ElementalState.None;
  private boolean isMiniBoss = false;
  private float lastShotTime = 0;

  private final int nearRange        = 16;
  private int noRushRange     = 16;
  private int rushRange       = 40;
  private int closeRange      = 32;
  private int teleportChance  = 1;
  private int rockModeChance  = 20;
  /**
   * Rock-mode ticks after which updateRockMode may teleport even when the target is within
   * closeRange.
   */
  private int maxIdleTicks    = 300;
  private int rockModeTicks   = 0;
  private int rockModeHealthThreshold = 60;
  private final int minimumCount         = 5;
  private final int idleRange            = 25;
  /**
   * Counts down once per update; reaching zero turns retargetOnSight back on.
   */
  private int cooldownTicks   = 0;
  private final int extraCount           = 2;
  private final int cooldownDuration     = 750;

  /**
   * Tile seen at the last update; standTime grows while the primary pool stays on it and resets
   * when it changes.
   */
  private final ShortVector3 standingTile   = ShortVector3.zero();
  /**
   * Holds -1 in x until the first setPositionBox records the spawn placement; startTeleport jumps
   * back here after a long stand.
   */
  private final ShortVector3 teleportTarget = ShortVector3.obtain(-1,-1,-1);

  private float standTime = 0f;

  public MaterialElementalEnemy(String name,Map<PropertyConfig,ValueConfig> props)
  {
    super(name,props);

    canRetreat = false;
    visible = false;

    stunTicks = 30;
    effectChance = 0;
    stopWhenIdle = false;
    retreatChance = 0;
    pathRetryInterval = 0;

    active2 = false;

    resetMovement();

    if (getSpecials().contains("miniboss"))
    {
      visible2 = false;
      isMiniBoss = true;
    }
    if (getSpecials().contains("normalguy") || isMiniBoss)
    {
      // With either special the defaults become: rockModeChance 20 to 6, maxIdleTicks 300 to 100,
      // threshold 60 to 20, rushRange 40 to 80, noRushRange 16 to 32, closeRange 32 to 16,
      // teleportChance 1 to 2.
      health /= 2;
      maxHealth = health;
      maxHealthSnapshot = health;
      rockModeChance /= 3;
      maxIdleTicks /= 3;
      rockModeHealthThreshold /= 3;
      rushRange *= 2;
      noRushRange *= 2;
      closeRange /= 2;
      teleportChance *= 2;
    }

    path.clear();
  }

  private void spawnRockDrop()
  {
    ParticleEmitter emitter = new ParticleEmitter(Teleport.class,true);
    emitter.setScale(new RandomJitter(60,0));
    emitter.setMaxParticles(5);
    emitter.setStartTime(0);
    emitter.setMaxDuration(5);
    emitter.setJitter(4);
    emitter.setGravity(Vector32.SCRATCH.setXYZ(1.0f,1.0f,1.0f).scale(0.01f));
    emitter.setSpeed(new RandomJitter(5,0.1f));
    emitter.setDirection(new Force(Vector32.of(0,0,0),0.01f));
    emitter.addOffset(getPosition());
    emitter.start();
    GameEngine.instance.emitterRegistry.addItem(emitter);
  }

  private void startTeleport()
  {
    // Standing still for too long: jump back to the first known position
    if (standTime > 15*60 && teleportTarget.x != -1)
    {
      // standTime is accumulated from delta in update while the tile is unchanged; the rock drop
      // effect plays at the old position before the jump.
      spawnRockDrop();
      setPositionBox(teleportTarget.copy4());
      state2 = ElementalState.None;
      return;
    }

    // The teleport needs canPass from the current tile to the target's tile; otherwise the
    // sub-state drops back to None.
    ShortVector3 targetTile = getTarget().getPrimaryPool().copy4();
    if (!canPass(getPrimaryPool(),targetTile))
    {
      Log2.logDebug("Movement not allowed to " + targetTile);
      state2 = ElementalState.None;
      return;
    }

    state = AiState.Custom;
    state2 = ElementalState.Teleport;
    path.clear();

    PoolableStack<ShortVector3> route = buildRoute(position.toIntVector(),targetTile);
    // A route of 8 or fewer steps returns here with state2 already Teleport and the path empty, so
    // the next think reaches the arrival branch at once and queues the elemental attack without
    // moving.
    if (route.isEmpty() || route.getSize() <= 8)
      return;

    for (int i = 0; i < route.getSize(); ++i)
    {
      path.set(route.get(i).toVector());
    }

    // Fast stepping for the trip; resetMovement restores the slow values on arrival.
    pathStepScale = 1.0f;
    mobility = 1.0f;

    // No blocking and unlocked while in transit; arrival restores BlockEveryone and locks again.
    setInteraction(BlockType.NoBlock);
    locked = false;

    spawnTeleportEffect();
  }

  private void spawnTeleportEffect()
  {
    // Can't shoot while teleporting.
    setAiming(false);

    // Instantiate the rock sprite animation.
    MaterialElemental elemental = new MaterialElemental();
    elemental.setVelocity(Vector32.of(0,0,0));
    elemental.setPosition(getPosition().copy2());
    elemental.setOwner(getFacing());

    GameEngine.instance.pathRegistry.addItem(elemental);
  }

  private void onTeleportArrive()
  {
    // Debris bursts when exactly four path entries remain, offset 2 units in x and y from the
    // first remaining point.
    if (path.getSize() == 4)
    {
      //spawn the material sprite
      ParticleEmitter emitter = new ParticleEmitter(DebrisParticle.class,true);
      emitter.setScale(new RandomJitter(60,3));
      emitter.setMaxParticles(20);
      emitter.setStartTime(4);
      emitter.setMaxDuration(50);
      emitter.setJitter(5);
      emitter.setGravity(Vector32.SCRATCH.setXYZ(1.0f,1.0f,1.0f).scale(.2f));
      emitter.setSpeed(new RandomJitter(.5f,.1f));
      emitter.setDirection(new Force(Vector32.of(0.0f,0.0f,1),0.5f));
      emitter.addOffset(Vector32.SCRATCH.copyFrom(path.get(0)).addX(2.0f).addY(2.0f));
      emitter.start();
      GameEngine.instance.emitterRegistry.addItem(emitter);
    }

    if (path.isEmpty())
    {
      state2 = ElementalState.None;
      resetMovement();
      setInteraction(BlockType.BlockEveryone);

      //Finish teleport effect and set to cast spell on target
      moveTo(getFirePosition().copy2().addZ(4.0f));

      //Make sure that we move on to the next attack pretty quick
      cooldownTicks = 30;
      // pickWeapon returns pendingTarget before anything else, so the elemental attack is the next
      // weapon used.
      pendingTarget = elementalAttack;

      state = AiState.Shooting;
      locked = true;
    }
    else
    {
      // Can't shoot while teleporting.
      setAiming(false);
    }
  }

  private void resetMovement()
  {
    // Slow walking values used outside teleports; startTeleport raises both to 1.0 for the trip.
    pathStepScale = 10.0f;
    mobility = 0.13333334f;
  }

  private void updateRockMode()
  {
    // Check to see if this has been in "rock mode"
    // for too long.
    rockModeTicks++;
    // Each rock-mode tick rolls for a 5-point heal, which passes on rolls below 25.
    if (LcgRandom.instance.nextInt(100) < 25)
      heal(5);

    // True when the target is farther than closeRange.
    boolean enemiesNearby = getTarget().getPosition().distanceTo(getPosition()) > closeRange;
    // A teleport needs a far target or an overlong stay, and then a roll of at most
    // teleportChance.
    if ((enemiesNearby || rockModeTicks > maxIdleTicks) && LcgRandom.instance.nextInt(100) <= teleportChance)
    {
      // Teleport towards the target
      startTeleport();
    }
  }

  @Override
  protected void updateBehavior()
  {
    // The animation is only reconsidered every 10th tick; only the rock-mode branch applies it
    // here, and the shooting branches just select it.
    if (tickTimer%10 == 0)
    {
      if (state2 == ElementalState.RockMode)
      {
        currentBehavior = rockModeAnimation;
        applyBehavior();
      }
      else if (state == AiState.Shooting && currentWeapon == rockWaveAttack)
        currentBehavior = rockBallAnimation;
      else if (state == AiState.Shooting && currentWeapon == projectileAttack)
        currentBehavior = rockRainAnimation;
      else if (state == AiState.Shooting && currentWeapon == rockRainAttack)
        currentBehavior = rockRainAnimation;
      else
        super.updateBehavior();
    }
  }

  @Override
  protected UpgradableTurret pickWeapon()
  {
    int crystal  = 30;
    int rockRain = 10;
    UpgradableTurret potential;

    // A queued weapon wins, then the last weapon if it is not waiting; only otherwise is a new
    // choice rolled.
    if (pendingTarget != null)
      potential = pendingTarget;
    else if (lastWeapon != null && !lastWeapon.isWaiting())
      potential = lastWeapon;
    else
    {
      //Cache a range of attacks and then pick one of them
      ArrayList<UpgradableTurret> choices = new ArrayList<UpgradableTurret>();

      //Close to the target the elemental attack is favoured
      int extra = getTarget().getPosition().distanceTo(getPosition()) < 16.0 ? 80 : 10;
      // Rock rain weight: 0 within noRushRange, 10 between noRushRange and rushRange, 50 beyond
      // rushRange.
      if (getTarget().getPosition().distanceTo(getPosition()) > noRushRange)
      {
        if (getHealth() < 50) {}
      }
      else
      {
        rockRain = 0;
      }
      if (getTarget().getPosition().distanceTo(getPosition()) > rushRange)
      {
        rockRain = 50;
      }
      if (getHealth() < 50)
      {
        crystal = 60;
      }
      //Don't want to cast rock rain too much.
      if (rockRain > 0 && tickTimer - lastShotTime < 150)
        rockRain = 0;
      // Measured from recordSlamTime: under 150 ticks removes rock rain, and 150 to 299 ticks
      // halves it, for example 50 to 25.
      if (rockRain > 0 && tickTimer - lastShotTime < 300)
        rockRain /= 2;

      // Worked case: target 10 units away with 40 health gives extra 80, rockRain 0 and crystal
      // 60. A roll of 50 offers projectile and elemental, 70 offers only elemental, and 85 offers
      // nothing, which leaves rock wave.
      int motion = LcgRandom.instance.nextInt(100);
      if (motion < crystal)
        choices.add(projectileAttack);

      if (motion < extra)
        choices.add(elementalAttack);

      if (motion < 0)
        choices.add(rockWaveAttack);

      if (motion < rockRain)
        choices.add(rockRainAttack);

      // make it default to the rock wave spell
      potential = rockWaveAttack;
      // With several candidates one is drawn at random; with none the rock wave default stands.
      if (!choices.isEmpty())
        potential = choices.get(LcgRandom.instance.nextInt(choices.size()));

      // Rock wave is withheld when the target can't be seen, so the result can be null, and that
      // null is still stored in lastWeapon.
      if (!canSeeTarget(attackRange,false,true) && potential == rockWaveAttack)
      {
        potential = null;
      }

      lastWeapon = potential;
    }

    return potential;
  }

  @Override
  public void update(float delta)
  {
    // The mini-boss ends itself below 65 health instead of being killed; health -1 keeps it
    // counted as dead, and isMiniBoss is cleared so this runs once.
    if (isMiniBoss && getHealth() < 65)
    {
      // onDeath and the Dead state are applied here directly, and spawnTeleportEffect places the
      // rock sprite at the exit point.
      isMiniBoss = false;
      spawnTeleportEffect();
      setInteraction(BlockType.NoBlock);
      locked = false;
      resetVelocity();
      onDeath();
      state2 = ElementalState.None;
      state = AiState.Dead;
      health = -1.0f;
    }

    if (cooldownTicks > 0)
    {
      --cooldownTicks;
      if (cooldownTicks == 0)
        retargetOnSight = true;
    }
    // On every 30th tick while awake, a roll of at most 4 starts a 750-tick cooldown with
    // retargeting on sight turned off.
    if (isAwake() && tickTimer % 30 == 0 && LcgRandom.instance.nextInt(100) <= 4)
    {
      cooldownTicks = cooldownDuration;
      retargetOnSight = false;
    }

    // standTime feeds the fallback jump in startTeleport once it passes 15*60 on one tile.
    if (standingTile.equalsVector(getPrimaryPool()))
      standTime += delta;
    else
    {
      standTime = 0f;
      standingTile.setFrom(getPrimaryPool());
    }

    super.update(delta);
  }

  @Override
  public void setDirection(Direction dir)
  {
    // Turn at most once every 30 ticks
    if (tickTimer - lastHitTime > 30)
    {
      // lastHitTime is also refreshed by updateFacing, so a facing update restarts this 30-tick
      // wait.
      lastHitTime = tickTimer;
      super.setDirection(dir);
    }
  }

  @Override
  public void render(Canvas g,int screenX,int screenY)
  {
    // Hidden while teleporting or dead.
    if (state2 != ElementalState.Teleport && state2 != ElementalState.MiniBossEnd && state != AiState.Dead && !isDead() && !isRemoved())
      super.render(g,screenX,screenY);
  }

  @Override
  public void onHit(Missile bullet,float power)
  {
    // Rock mode takes a tenth of the damage.
    if (state2 == ElementalState.RockMode)
    {
      super.onHit(bullet,power/10);
    }
    else
    {
      super.onHit(bullet,power);

      // Checked after the full hit lands; each conversion halves rockModeChance by integer
      // division (20, 10, 5, 2, 1, then 0), after which rock mode no longer triggers.
      if (getHealth() < rockModeHealthThreshold)
      {
        int roll = rockModeChance;
        if (LcgRandom.instance.nextInt(100) < roll)
        {
          // Execute the conversion into rock attack mode.
          updateLevelStats();
          rockModeChance /= 2; //Won't happen very often
        }
      }
    }
  }

  @Override
  public void addWeapons(ArrayList<UpgradableTurret> weapons)
  {
    weapons.add(new ProjectileSpell(this));
    weapons.add(new ElementalAttack(this));
  }

  @Override
  public ShortVector3 getPositionCopy()
  {
    return super.getPositionCopy();
  }

  @Override
  public void setPositionBox(ShortVector3 coords)
  {
    super.setPositionBox(coords);
    // Only the first placement is kept as teleportTarget, since later calls find x already set.
    if (teleportTarget.x == -1)
      teleportTarget.setFrom(coords);
  }

  @Override
  public String getEnemyType()
  {
    return "ENMY_ELMAT";
  }

  // Switches into "rock mode".
  public void updateLevelStats()
  {
    state = AiState.Custom;
    state2 = ElementalState.RockMode;
    // Resetting the counter makes maxIdleTicks count from this entry into rock mode.
    rockModeTicks = 0;
  }

  public void recordSlamTime()
  {
    // pickWeapon reads this time to throttle rock rain.
    lastShotTime = tickTimer;
  }

  @Override
  public void think(float delta)
  {
    // Any active sub-state keeps the ordinary AI in Custom.
    if (state2 != ElementalState.None)
      state = AiState.Custom;

    if (isAwake() && state == AiState.Custom)
    {
      // Rock mode runs before the teleport check, so a teleport started by updateRockMode gets its
      // first onTeleportArrive in the same tick.
      if (state2 == ElementalState.RockMode)
        updateRockMode();

      if (state2 == ElementalState.Teleport)
        onTeleportArrive();

      // Once the sub-state clears, the AI returns to None with the primary effect applied.
      if (state2 == ElementalState.None)
      {
        state = AiState.None;
        currentBehavior = primaryEffect;
        applyBehavior();
      }
    }

    super.think(delta);
  }

  @Override
  public void init()
  {
    super.init();
    // These animation fields stay null until init runs, and updateBehavior's rock branches read
    // them.
    rockModeAnimation = new AnimatedItem(new Entity("material_elemental","materialelemental_rockmode"));
    rockBallAnimation = new AnimatedItem(new Entity("material_elemental","materialelemental_rockball"));
    rockRainAnimation = new AnimatedItem(new Entity("material_elemental","materialelemental_rockrain"));
  }

  /**
   * Reused result vectors: getFirePosition returns one of them, so a caller that keeps the result
   * sees it change on the next call.
   */
  Vector32 transform  = Vector32.zero();
  Vector32 altTransform  = Vector32.zero();
  @Override
  public Vector32 getFirePosition()
  {
    Vector32 item;

    if (currentWeapon == rockWaveAttack)
    {
      // Rock wave fires from 2.5 units ahead along the facing plus 1.5 units along the facing
      // turned clockwise twice.
      transform.copyFrom(getPosition());
      // Vector32.SCRATCH is used as shared scratch space here; it is overwritten before each add.
      Vector32.SCRATCH.copyFrom(getFacing().toVector()).scale(2.5f);
      transform.add(Vector32.SCRATCH);
      Vector32.SCRATCH.copyFrom(getFacing().rotateClockwise().rotateClockwise().toVector()).scale(1.5f);
      transform.add(Vector32.SCRATCH);
      item = transform;
    }
    else
    {
      // Every other spell fires from 2.5 units above the position.
      altTransform.copyFrom(getPosition()).addZ(2.5f);
      item = altTransform;
    }

    return item;
  }

  @Override
  public void onDeath()
  {
    super.onDeath();
  }

  @Override
  public void die()
  {
    super.die();

    //Execute a nice graphic effect to spawn an enemy.
    ParticleEmitter emitter = new ParticleEmitter(Explosion.class,true);
    emitter.setScale(new RandomJitter(60,4));
    emitter.setMaxParticles(20);
    emitter.setStartTime(5);
    emitter.addOffset(getPosition());
    emitter.setMaxDuration(16.0f);
    emitter.setGravity(Vector32.SCRATCH.setXYZ(2.0f,2.0f,2.0f));
    emitter.setSpeed(new RandomJitter(25,30));
    emitter.setDirection(new Force(Vector32.of(0,0,0),0.15f));
    GameEngine.instance.emitterRegistry.addItem(emitter);
    emitter.start();

    // Spawn some dirt
    emitter = new ParticleEmitter(StoneParticle.class,true);
    // Sixty stone particles get no z gravity component and an upward force of 0.5.
    emitter.setScale(new RandomJitter(180,40));
    emitter.setMaxParticles(60);
    emitter.setStartTime(5);
    emitter.addOffset(getPosition());
    emitter.setMaxDuration(16.0f);
    emitter.setJitter(2);
    emitter.setGravity(Vector32.SCRATCH.setXYZ(1.0f,1.0f,0.0f).scale(0.4f));
    emitter.setSpeed(new RandomJitter(35,0));
    emitter.setDirection(new Force(Vector32.of(0,0,1.0f),0.5f));
    GameEngine.instance.emitterRegistry.addItem(emitter);
    emitter.start();
  }

  @Override
  public void resetState()
  {
    super.resetState();
  }

  private float lastHitTime = 0;
  @Override
  protected void updateFacing()
  {
    // Records the time of each facing update for the 30-tick limit in setDirection.
    lastHitTime = tickTimer;
    super.updateFacing();
  }
}
