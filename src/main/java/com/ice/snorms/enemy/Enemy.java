/*
 * Base class for enemies: it builds each enemy from an EnemyDefinition plus five stat tables,
 * scales those stats by a computed level, and adds resistance rolls, floating damage and knockback
 * labels, hop forces, revival and loot drops on top of CombatUnit. The constructor may drop the
 * enemy at once when its "Difficulty" property does not suit the save's difficulty. Otherwise it
 * registers the enemy, equips weapons, reads resistances, colours, speed and weight from the
 * definition, and then applies stat-derived AI settings. Stats flow through getStatValue, which
 * lazily loads the tables keyed by getEnemyType() and scales them by getLevelFactor; that level is
 * computed once and cached.
 */
package com.ice.snorms.enemy;

import com.ice.combat.Missile;
import com.ice.combat.UpgradableTurret;
import com.ice.core.Direction;
import com.ice.core.LcgRandom;
import com.ice.core.ShortVector3;
import com.ice.core.Vector32;
import com.ice.config.PropertyConfig;
import com.ice.config.ValueConfig;
import com.ice.world.xml.XmlNode;
import com.ice.a.draw.AnimatedItem;
import com.ice.a.draw.ArgbColor;
import com.ice.a.draw.BitmapFont2;
import com.ice.a.draw.Canvas;
import com.ice.engine.BlockType;
import com.ice.engine.Entity;
import com.ice.engine.GameEngine;
import com.ice.a.particle.RandomJitter;
import com.ice.a.particle.RandomParticleFactory;
import com.ice.math.Force;
import com.ice.unit.ai.AiState;
import com.ice.unit.ai.CombatUnit;
import com.ice.unit.ai.Unit;
import com.ice.lighting.Tile2;
import com.ice.lighting.TileMap;
import com.ice.lighting.WorldMap;
import com.ice.snorms.game.DamageType2;
import com.ice.snorms.game.GameLevel;
import com.ice.snorms.data.EnemyDefinition;
import com.ice.snorms.data.SaveGame;
import com.ice.snorms.data.StatMap;
import com.ice.snorms.effects.CountLabel;
import com.ice.snorms.combat.spell.DarkElemental;
import com.ice.snorms.combat.spell.FireElementalBoss;
import com.ice.snorms.combat.spell.FireballCaster;
import com.ice.snorms.combat.spell.MaterialElementalEnemy;
import com.ice.snorms.missiles.BigFireballMissile;
import com.ice.snorms.level.missiles.BulletShot;
import com.ice.snorms.missiles.FireballMissile;
import com.ice.snorms.missiles.MobSpawnerMissile;
import com.ice.snorms.level.missiles.Railgun;
import com.ice.snorms.missiles.RedWaveMissile;
import com.ice.snorms.missiles.RingRocketMissile;
import com.ice.snorms.missiles.RocketMissile;
import com.ice.snorms.missiles.SmallFireballMissile;
import com.ice.snorms.creature.Slime;
import com.ice.snorms.combat.weapon.ArcWeapon;
import com.ice.snorms.combat.weapon.SlowWeapon;
import com.ice.snorms.combat.weapon.SoundWeapon;
import com.ice.snorms.combat.weapon.SpawnWeapon;
import com.ice.snorms.combat.weapon.SpreadWeapon;
import com.ice.snorms.combat.weapon.WakeWeapon;
import com.ice.snorms.level.Player;
import com.ice.snorms.weapon.Weapon;
import com.ice.snorms.pickups.AmmoPickup;
import com.ice.snorms.pickups.SmallArmorPickup;
import com.ice.snorms.pickups.SmallLifePickup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class Enemy extends CombatUnit
{
   public static HashMap<String, Integer> sharedCounts;

   /**
    * Null means no team. onHit ignores a missile whose getTarget() is an Enemy with the same team
    * string.
    */
   private String team = null;
   protected long spawnDelay = 2L;
   protected float ageTimer = 0.0F;
   /**
    * Each entry pairs a DamageType2 with a percent chance (getCount). onHit rolls against this
    * list for hits whose source is the Player, and against resistances for every other GameLevel
    * hit.
    */
   protected List<SpawnEntry> weaknesses = new ArrayList<SpawnEntry>();
   protected List<SpawnEntry> resistances = new ArrayList<SpawnEntry>();
   private EnemyDefinition data = null;
   private int expReward = 0;
   protected int intelligence = 0;
   protected boolean visible2 = true;
   /**
    * -1 means not yet computed; getLevelFactor fills it from findFreeSpot on first use.
    */
   private int level = -1;
   /**
    * The five tables are loaded together by loadStatTables, and a null statTable is the only
    * not-loaded marker.
    */
   private StatMap statTable = null;
   private StatMap increaseTable = null;
   private StatMap addTable = null;
   private StatMap minTable = null;
   private StatMap maxTable = null;
   private boolean stuck = false;
   /**
    * Largest downward step canPass allows, exclusive: with 2 a drop of one block passes and a drop
    * of two is refused. -1 refuses every drop, and 0 skips the height check entirely.
    */
   protected int jumpRange = 2;
   /**
    * Percent chance per tryAttackEffect call of starting a hop; 0 disables hops.
    */
   protected int effectChance = 30;
   /**
    * While 0, canPass refuses tiles whose material has a positive hitPoint.
    */
   protected int fleeLevel = 0;
   protected int fleeThreshold2 = 25;
   protected boolean active2 = true;
   protected boolean boss = false;
   /**
    * Ticks remaining after a hop. update counts it down and turns it into a forward push.
    */
   protected int effectTimer = 0;
   protected String dropType = null;
   protected int dropChance = 20;
   /**
    * Set only by reinitialize. While true, setTarget is ignored and update kills the enemy 300
    * ticks after convertTime.
    */
   protected boolean converted = false;
   private float convertTime = 0.0F;
   protected boolean enraged = false;
   private float enrageStart = 0.0F;
   private String displayName = "";
   /**
    * Live labels that accumulate repeated damage or knockback into one number instead of spawning
    * a label per hit.
    */
   private CountLabel damageText = null;
   private CountLabel knockbackText = null;
   /**
    * Cache for getDisplayName. reactivate, revive and levelUp clear it so the level shown is
    * rebuilt.
    */
   private String cachedDescription = null;
   /**
    * The last Weapon that hit this enemy through a Player-sourced shot; onDeath passes it to
    * Player.setKiller.
    */
   private Weapon lastAttacker = null;
   protected float moveSpeed = 0.0F;
   protected int effectInterval = 2;

   static
   {
      Enemy.sharedCounts = new HashMap<String, Integer>();
   }

   public Enemy(String name, Map<PropertyConfig, ValueConfig> properties)
   {
      super(name);
      // Properties must be set before the difficulty check below, because getProperty reads them.
      this.tracked = false;
      this.initDefaults();
      this.setProperties(properties);

      SaveGame.DifficultySetting difficultySetting = SaveGame.DifficultySetting.Normal;

      difficultySetting = GameEngine.instance.saveGame.getSaveGame().difficultySetting;

      // Any difficulty other than Hard or Nightmare removes an enemy whose Difficulty is positive.
      // Hard and Nightmare remove one whose Difficulty is negative. A zero or absent Difficulty
      // keeps the enemy in every mode. A removed enemy skips all remaining setup: no observer,
      // weapons or stats.
      if (difficultySetting != SaveGame.DifficultySetting.Hard && difficultySetting != SaveGame.DifficultySetting.Nightmare && this.getProperty("Difficulty") != null && this.getProperty("Difficulty").toInt() > 0)
      {
         this.unregister();
         this.remove();
      }
      else if ((difficultySetting == SaveGame.DifficultySetting.Hard || difficultySetting == SaveGame.DifficultySetting.Nightmare) && this.getProperty("Difficulty") != null && this.getProperty("Difficulty").toInt() < 0)
      {
         this.unregister();
         this.remove();
      }
      else
      {
         GameEngine.instance.observers.add(this);
         // Fills the inherited weapon list from the STAT_W1..3 names in the stat table.
         this.addWeapons(this.weapons);

         // Cleared before refilling. Each key must name a DamageType2 value, and a missing value
         // text defaults to "0", which gives a chance no roll can pass.
         this.resistances.clear();

         for (Map.Entry<String, XmlNode> item : this.fleeFromThreat().getResistances().entrySet())
         {
            this.resistances.add(new SpawnEntry(DamageType2.valueOf(item.getKey()), item.getValue().getText("0").getInt()));
         }

         this.weaknesses.clear();

         for (Map.Entry<String, XmlNode> item : this.fleeFromThreat().getWeaknesses().entrySet())
         {
            this.weaknesses.add(new SpawnEntry(DamageType2.valueOf(item.getKey()), item.getValue().getText("0").getInt()));
         }

         // A NoJump of exactly "true" refuses every downward step in canPass and stops random
         // hops.
         if (this.getProperty("NoJump") != null)
         {
            if (this.getProperty("NoJump").toString().equals("true"))
            {
               this.jumpRange = -1;
               this.effectChance = 0;
            }
         }

         // Each colour is "r/g/b" text, for example "255/128/0". Entries that do not split into
         // exactly three parts are skipped, and a non-numeric part makes Integer.parseInt throw.
         List<XmlNode> items = this.fleeFromThreat().getColors();

         int count = items.size();

         for (int i = 0; i < count; i++)
         {
            XmlNode colorStr = items.get(i);
            String text = colorStr.getText("0/0/0").toString();
            String[] teams = text.split("/");

            if (teams.length == 3)
            {
               this.particles.add(ArgbColor.fromRgb(Integer.parseInt(teams[0]), Integer.parseInt(teams[1]), Integer.parseInt(teams[2])));
            }
         }

         this.moveSpeed = this.fleeFromThreat().getSpeed();
         // Float division, so a definition speed of 15 gives 1.5.
         this.moveSpeed /= 10;
         this.mass = this.fleeFromThreat().get("weight", "1").getInt();
         // Runs last because it reads the definition and the level-scaled stats, and it resets
         // health from them.
         this.decayAggression();
      }
   }

   /**
    * Maps a config class string to a concrete enemy. The names are distinct, so at most one branch
    * matches, and an unknown name returns null. A null property map is replaced by an empty one,
    * so constructors can call getProperty safely.
    */
   public static Enemy createEnemy(String className, String name, Map<PropertyConfig, ValueConfig> properties)
   {
      Object object = null;

      if (properties == null)
      {
         properties = new HashMap<PropertyConfig, ValueConfig>();
      }

      if (className.equals("ENMY_BROWNIE"))
      {
         object = new BrownieEnemy(name, properties);
      }

      if (className.equals("ENMY_SMALL"))
      {
         object = new SmallEnemy(name, properties);
      }

      if (className.equals("ENMY_BLUECAN"))
      {
         object = new BlueCanEnemy(name, properties);
      }

      if (className.equals("ENMY_FATMAN"))
      {
         object = new FatmanEnemy(name, properties);
      }

      if (className.equals("ENMY_SMALLSENTRY"))
      {
         object = new SmallSentry(name, properties);
      }

      if (className.equals("ENMY_LASERTURRET"))
      {
         object = new LaserTurret(name, properties);
      }

      if (className.equals("ENMY_UZITURRET"))
      {
         object = new UziTurret(name, properties);
      }

      if (className.equals("ENMY_MISSILETURRET"))
      {
         object = new MissileTurret(name, properties);
      }

      if (className.equals("ENMY_RAILGUNTURRET"))
      {
         object = new RailGunTurret(name, properties);
      }

      if (className.equals("ENMY_SCRAILGUN"))
      {
         object = new ScrailGun(name, properties);
      }

      if (className.equals("ENMY_SCUZI"))
      {
         object = new ScUzi(name, properties);
      }

      if (className.equals("ENMY_SCSHOTGUN"))
      {
         object = new ScShotgun(name, properties);
      }

      if (className.equals("ENMY_FATMAN2"))
      {
         object = new FatmanTwoEnemy(name, properties);
      }

      if (className.equals("ENMY_SPIRIT"))
      {
         object = new Spirit(name, properties);
      }

      if (className.equals("ENMY_SMALL2"))
      {
         object = new FriedEggEnemy(name, properties);
      }

      if (className.equals("ENMY_FIRELEMENTAL"))
      {
         object = new FireElementalBoss(name, properties);
      }

      if (className.equals("ENMY_REDCAN"))
      {
         object = new RedCan(name, properties);
      }

      if (className.equals("ENMY_GROWNIE"))
      {
         object = new GrownieEnemy(name, properties);
      }

      if (className.equals("ENMY_MOBSPAWNER"))
      {
         object = new MobSpawner(name, properties);
      }

      if (className.equals("ENMY_DARKELEMENTAL"))
      {
         object = new DarkElemental(name, properties);
      }

      if (className.equals("ENMY_VILE"))
      {
         object = new Vile(name, properties);
      }

      if (className.equals("ENMY_ELMAT"))
      {
         object = new MaterialElementalEnemy(name, properties);
      }

      return (Enemy)object;
   }

   /**
    * Intelligence 0 clears following; 1 to 7 scales it, and any other value leaves the fields
    * untouched. Example: intelligence 3 gives followCount 4500 (45 when single-threaded) and
    * fleeThreshold (3*5+20)*4 = 140.
    */
   private void updateLevelStats()
   {
      if (this.intelligence == 0)
      {
         this.followCount = 0;
         this.followMax = 0;
         this.fleeThreshold = 0;
      }
      else if (this.intelligence >= 1 && this.intelligence <= 7)
      {
         this.followCount = this.intelligence * 1500;

         if (GameEngine.instance.singleThreaded)
         {
            this.followCount /= 100;
         }

         this.followMax = this.followCount;
         this.fleeThreshold = (this.intelligence * 5 + 20) * 4;
      }
   }

   private void playSound(String id)
   {
      // An empty sound entry in the definition means no sound is configured, so nothing plays.
      // Otherwise the wav plays at the enemy's primary pool position.
      String soundType = this.data.getSound(id, "").toString();

      if (soundType.length() > 0)
      {
         GameEngine.instance.getSoundPlayer().playSound("wav", soundType, this.getPrimaryPool());
      }
   }

   /**
    * Bosses only: resets hitCooldown and takes a sixth of the health snapshot with resistance
    * applied, so a 600-health boss loses 100 per impact.
    */
   protected void onImpact()
   {

      if (this.boss)
      {
         this.hitCooldown = this.respawnTicks;
         this.takeDamage(this.maxHealthSnapshot / 6.0F, false);
      }
   }

   @Override
   protected void startFiring()
   {
      super.startFiring();
   }

   @Override
   public void onWanderStart()
   {
      super.onWanderStart();
      this.tryAttackEffect();
   }

   @Override
   public void onWanderEnd()
   {
      super.onWanderEnd();
   }

   @Override
   public Unit getTarget()
   {
      // When the base target is the Player and the player has a controller the awake enemy can see
      // within attackRange, the controller becomes the target. In every other case the base target
      // is kept.
      Unit dTarget = super.getTarget();

      return this.isAwake() && Player.instance.getController() != null && dTarget == Player.instance ? (this.canSeeUnit(Player.instance.getController(), this.attackRange, false, true) ? Player.instance.getController() : dTarget) : dTarget;
   }

   /**
    * Returns (base * (1+increase)^level + add*level) clamped to the table's min and max, truncated
    * to int. A stat with an empty base entry returns defaultValue. Example: base 100, increase
    * 0.1, add 2 and level 5 give 1.1^5*100 + 10 ≈ 171.05, which becomes 171. The min default is
    * the smallest positive float and the max default is Float.MAX_VALUE.
    */
   public int getStatValue(String name, int defaultValue)
   {
      this.loadStatTables();

      if (this.statTable.getValue(name, "").toString().length() > 0)
      {
         float prmValue = this.statTable.getValue(name, "0").getFloat();
         float increase = this.increaseTable.getValue(name, "0").getFloat();
         float add = this.addTable.getValue(name, "0").getFloat();
         // Min and max come from separate tables, so a stat can have a bound on only one side.
         float max = this.maxTable.getValue(name, "3.4028235E38").getFloat();
         float min = this.minTable.getValue(name, "1.4E-45").getFloat();
         double value = add * this.getLevelFactor();

         // base * (1 + increase)^level + add * level, clamped to [min, max]
         float result = (float)(Math.pow(1.0F + increase, this.getLevelFactor()) * prmValue + value);

         if (result > max)
         {
            result = max;
         }

         if (result < min)
         {
            result = min;
         }

         return (int)result;
      }
      else
      {
         return defaultValue;
      }
   }

   /**
    * Returns the first entry in the resistances list with the given damage type, or null when none
    * matches.
    */
   public SpawnEntry getWeakness(DamageType2 forType)
   {
      SpawnEntry entry = null;

      for (int i = 0; i < this.resistances.size(); ++i)
      {
         SpawnEntry res = this.resistances.get(i);

         if (res.getEntry() == forType)
         {
            entry = res;
            break;
         }
      }

      return entry;
   }

   @Override
   public void update(float intervalTime)
   {
      super.update(intervalTime);

      // Checked only on ticks where tickTimer mod 60 equals 8, so a unit the base class reports as
      // stuck loses half its current health once per 60 ticks.
      if (this.tickTimer % 60.0F == 8.0F && super.isStuck())
      {
         this.takeDamage(this.health / 2.0F, true);
      }

      // Converted enemies die 300 ticks after conversion. Float.MAX_VALUE with resistance ignored
      // overrides any health.
      if (this.isConverted() && !this.isDead() && this.tickTimer - this.convertTime > 300.0F)
      {
         this.takeDamage(Float.MAX_VALUE, true);
      }

      Tile2 tile = TileMap.instance.entityAt(this.getPrimaryPool());

      // The enemy stands on a tile with a damaging material. An idle one with no forces and no
      // vertical motion turns in a random direction one time in ten, and the hop roll is attempted
      // while it stays there.
      if (tile != null && tile.getMaterial().hitPoint > 0.0F)
      {
         if (this.state == AiState.None && this.effectTimer == 0 && this.forces.size() == 0 && this.velocity.z == 0.0F && LcgRandom.instance.nextInt(10) == 0)
         {
            this.getLevel().setDirection(Direction.random(false));
         }

         this.tryAttackEffect();
      }

      // This checks the enemy's own stuck flag, not the base one. It drains a six-hundredth of max
      // health per tick before resistance, so 600 max health loses about 1 per tick.
      if (!this.isDead() && this.isStuck())
      {
         this.takeDamage(this.getMaxHealth() / 600.0F, false);
      }

      if (!this.isDead() && this.effectTimer > 0)
      {
         --this.effectTimer;

         // Once the hop force has been consumed and the tick falls on a multiple of
         // effectInterval, the timer ends early and a 0.3 push is added along the facing
         // direction.
         if (this.tickTimer % this.effectInterval == 0.0F && this.forces.size() == 0)
         {
            this.effectTimer = 0;
            this.forces.add(new Force(this.getLevel().direction.toVector().copy2(), 0.3F));
         }
      }
   }

   @Override
   public void takeDamage(float damage, boolean ignoreResistance)
   {
      // While the existing label is alive with life above 20, damage is added to it. Otherwise a
      // fresh label is created. Dead enemies get no label, but the damage is still forwarded.
      if (!this.isDead())
      {
         if (this.damageText != null && !this.damageText.isRemoved() && (double)this.damageText.getLife() > 20.0D)
         {
            this.damageText.setCount(this.damageText.getCount() + damage);
         }
         else
         {
            this.damageText = new CountLabel(damage, this, true);
         }
      }

      super.takeDamage(damage, ignoreResistance);
   }

   /**
    * Only updates the knockback label, with the same merge rule as takeDamage; no force is applied
    * here.
    */
   public void knockBack(int power)
   {
      if (this.knockbackText != null && !this.knockbackText.isRemoved() && (double)this.knockbackText.getLife() > 20.0D)
      {
         this.knockbackText.setCount(this.knockbackText.getCount() + power);
      }
      else
      {
         this.knockbackText = new CountLabel(power, this, false);
      }

   }

   @Override
   public void setTarget(Unit by)
   {
      // Keeps a converted enemy locked on the target reinitialize gave it.
      if (!this.converted)
      {
         super.setTarget(by);
      }
   }

   @Override
   public void render(Canvas g, int xPos, int yPos)
   {
      if (!this.isDead() && this.enraged)
      {
         // Pulses the tint every 90 ticks: 45 ticks into the rage the value is 50, giving
         // rgba(255,150,150,255), and the green and blue channels sweep from 100 to 199.
         int ammo = (int)((this.tickTimer - this.enrageStart) / 90.0F * 100.0F) % 100;

         g.applyColor(ArgbColor.fromRgba(255, ammo + 100, ammo + 100, 255), true);
      }
      else if (this.isBoss() || this.isConverted())
      {
         g.applyColor(ArgbColor.fromRgba(170, 100, 100, 255), true);
      }

      // -1 means draw normally with no alpha. 0 means fully faded, and drawing is skipped except
      // for the reset.
      float damage = -1.0F;

      // Corpses fade only when more than 300 sound items are registered. spawnTimer records the
      // first dead frame, and after 1800 ticks alpha falls linearly over 150 ticks, so at 1875
      // ticks it is (150-75)/150 = 0.5.
      if (this.isDead() && GameEngine.instance.soundRegistry.getItems().size() > 300)
      {
         if (this.spawnTimer == 0.0F)
         {
            this.spawnTimer = this.tickTimer;
         }

         if (this.tickTimer - this.spawnTimer > 1800.0F)
         {
            damage = (150.0F - (this.tickTimer - this.spawnTimer - 1800.0F)) / 150.0F;

            if (damage < 0.0F)
            {
               damage = 0.0F;
            }
         }
      }

      if (damage != 0.0F)
      {
         if (damage > 0.0F && damage < 1.0F)
         {
            g.setAlpha(damage);
         }

         // Name and level are drawn below the sprite at 16 pixels per size unit, horizontally
         // centred.
         if (this.highlighted)
         {
            BitmapFont2.INSTANCE.style.shadowEnabled = false;
            BitmapFont2.INSTANCE.style.tint = ArgbColor.WHITE;
            BitmapFont2.INSTANCE.drawTextCentered(this.displayName, this.getSize().x * 16 / 2 + xPos, this.getSize().y * 16 + yPos, g);
            BitmapFont2.INSTANCE.drawTextCentered("Level " + this.getLevelFactor(), this.getSize().x * 16 / 2 + xPos, this.getSize().y * 16 + yPos + BitmapFont2.INSTANCE.getCellHeight() + 2, g);
         }

         super.render(g, xPos, yPos);
      }

      g.reset();
   }

   @Override
   public void onHit(Missile shot, float damage)
   {
      // Hits are ignored entirely when the missile's getTarget() is an Enemy sharing this enemy's
      // non-null team.
      if (this.getTeam() == null || !(shot.getTarget() instanceof Enemy) || !this.getTeam().equals(((Enemy)shot.getTarget()).getTeam()))
      {
         if (shot instanceof GameLevel)
         {
            GameLevel dShot = (GameLevel)shot;
            Unit type = dShot.getTarget();
            List<SpawnEntry> targets = this.resistances;

            if (type instanceof Player)
            {
               targets = this.weaknesses;

               if (shot.getWeapon() instanceof Weapon)
               {
                  this.lastAttacker = (Weapon)shot.getWeapon();
               }
            }

            List<DamageType2> damageTypes = dShot.getItems();
            boolean match = false;
            int use = damageTypes.size();

            // Each damage type of the shot is rolled against every matching entry, and a type is
            // blocked when any roll falls under its percent. The hit lands if at least one type is
            // not blocked. Example: with Fire at 40, a pure Fire shot is stopped 40% of the time,
            // but a Fire plus Ice shot always lands because Ice matches nothing. An empty list or
            // a shot with no types always lands.
            if (!targets.isEmpty() && !damageTypes.isEmpty())
            {
               for (int i = 0; i < use; ++i)
               {
                  DamageType2 asset = damageTypes.get(i);
                  boolean localMatch = false;
                  int num = targets.size();

                  for (int j = 0; j < num; ++j)
                  {
                     SpawnEntry res = targets.get(j);
                     boolean rollMatch = res.getEntry() == asset && LcgRandom.instance.nextInt(100) < res.getCount();

                     if (rollMatch)
                     {
                        localMatch = true;
                     }
                  }

                  if (!localMatch)
                  {
                     match = true;
                  }
               }
            }
            else
            {
               match = true;
            }

            if (match)
            {
               super.onHit(shot, damage);
            }
         }
         else
         {
            // Missiles that are not GameLevel shots skip the rolls and always land.
            super.onHit(shot, damage);
         }
      }
   }

   /**
    * Turns the enemy into a converted follower of the spawner: it always shoots, never reacts,
    * wanders or retreats, and follows at full intelligence (followCount 10500). setTarget is
    * called before converted is set, because afterwards setTarget is ignored.
    */
   public void reinitialize(DarkElemental spawner)
   {
      this.pathStepScale = 1.0F;
      this.thinkSteps = 3;
      this.attackRange = -1;
      this.intelligence = 7;
      this.updateLevelStats();
      this.setTarget((Unit)spawner);
      this.followTarget();
      this.reactChance = 0;
      this.wanderChance = 0;
      this.retreatChance = 0;
      this.shootChance = 100;
      this.convertTime = this.tickTimer;
      this.converted = true;
   }

   /**
    * Reads weapon names from STAT_W1_NAME through STAT_W3_NAME and builds the matching weapon with
    * its missile class, passing the slot number as a string. Empty or unrecognised names add
    * nothing, so an enemy can have zero to three weapons. EWEA_LASER and EWEA_CONSLASER build the
    * same class and differ only in the name passed on.
    */
   public void addWeapons(ArrayList<UpgradableTurret> weapons2)
   {
      this.loadStatTables();

      for (int i = 1; i <= 3; ++i)
      {
         String wep = this.statTable.getValue("STAT_W" + i + "_NAME", "").toString();
         com.ice.snorms.combat.weapon.Weapon item = null;

         if (wep.equals("EWEA_GUN"))
         {
            item = new com.ice.snorms.combat.weapon.Weapon(this, BulletShot.class, wep, String.valueOf(i));
         }

         if (wep.equals("EWEA_FIREBALL"))
         {
            item = new com.ice.snorms.combat.weapon.Weapon(this, SmallFireballMissile.class, wep, String.valueOf(i));
         }

         if (wep.equals("EWEA_SPLITFIREBALL"))
         {
            item = new com.ice.snorms.combat.weapon.Weapon(this, FireballCaster.class, wep, String.valueOf(i));
         }

         if (wep.equals("EWEA_FIREBALL_HOMING"))
         {
            item = new com.ice.snorms.combat.weapon.Weapon(this, BigFireballMissile.class, wep, String.valueOf(i));
         }

         if (wep.equals("EWEA_LASER"))
         {
            item = new com.ice.snorms.combat.weapon.Weapon(this, RedWaveMissile.class, wep, String.valueOf(i));
         }

         if (wep.equals("EWEA_CONSLASER"))
         {
            item = new com.ice.snorms.combat.weapon.Weapon(this, RedWaveMissile.class, wep, String.valueOf(i));
         }

         if (wep.equals("EWEA_RAILGUN"))
         {
            item = new SoundWeapon(this, Railgun.class, wep, String.valueOf(i));
         }

         if (wep.equals("EWEA_UZI"))
         {
            item = new SlowWeapon(this, BulletShot.class, wep, String.valueOf(i));
         }

         if (wep.equals("EWEA_SHOTGUN"))
         {
            item = new SpreadWeapon(this, BulletShot.class, wep, String.valueOf(i));
         }

         if (wep.equals("EWEA_MISSILE"))
         {
            item = new com.ice.snorms.combat.weapon.Weapon(this, RocketMissile.class, wep, String.valueOf(i));
         }

         if (wep.equals("EWEA_FRAGMISSILE"))
         {
            item = new com.ice.snorms.combat.weapon.Weapon(this, RingRocketMissile.class, wep, String.valueOf(i));
         }

         if (wep.equals("EWEA_CORPSE"))
         {
            item = new WakeWeapon(this, FireballMissile.class, wep, String.valueOf(i));
         }

         if (wep.equals("EWEA_MULTIFIREBALL"))
         {
            item = new ArcWeapon(this, SmallFireballMissile.class, wep, String.valueOf(i));
         }

         if (wep.equals("EWEA_MULTISPLITFIREBALL"))
         {
            item = new ArcWeapon(this, FireballCaster.class, wep, String.valueOf(i));
         }

         if (wep.equals("EWEA_MULTIFIREBALL_HOMING"))
         {
            item = new ArcWeapon(this, BigFireballMissile.class, wep, String.valueOf(i));
         }

         if (wep.equals("EWEA_MOBSPAWNER"))
         {
            item = new SpawnWeapon(this, MobSpawnerMissile.class, wep, String.valueOf(i));
         }

         if (item != null)
         {
            weapons2.add(item);
         }
      }
   }

   @Override
   public String getDisplayName()
   {
      // Built once from displayName and the level. Anything that changes the level must null the
      // cache, or the old level stays on screen.
      if (this.cachedDescription == null)
      {
         this.cachedDescription = this.displayName + "\n" + "Level " + this.getLevelFactor();
      }

      return this.cachedDescription;
   }

   public void setLevel(int level2)
   {
      // Replaces the cached level; setting -1 makes getLevelFactor recompute it on the next call.
      this.level = level2;
   }

   @Override
   public boolean canPass(ShortVector3 from, ShortVector3 to)
   {
      // Dead units never move.
      if (this.isDead())
      {
         return false;
      }
      else
      {
         Tile2 wall = TileMap.instance.entityAt(to);
         Tile2 current = TileMap.instance.entityAt(from);
         // Used only when one of the tiles is missing: moving onto a tile from nowhere is allowed,
         // and moving onto no tile is allowed only from no tile.
         boolean allow = wall != null || current == null;

         if (wall != null && current != null)
         {
            if (wall.getTileId() != null && wall.getTileId().contains("teleport"))
            {
               return false;
            }

            if (this.fleeLevel == 0 && wall.getMaterial().hitPoint > 0.0F)
            {
               return false;
            }

            // height of the target tile relative to the unit's feet; drops deeper than the jump range are refused
            int difference = wall.getTopIndex() - (this.getPrimaryPool().z - 1);

            if (this.jumpRange != 0)
            {
               if (difference >= 0)
               {
                  return true;
               }

               if (difference > -this.jumpRange)
               {
                  return true;
               }

               return false;
            }
         }

         return allow;
      }
   }

   /**
    * Computes the enemy level, which is always 1 in the tutorial. Otherwise it starts from the
    * current level's recommended level. Normal adds 3, 6 or 9 for areas 2 to 4 and 10 beyond; Easy
    * subtracts 5, floored at 0; Hard adds 10; Nightmare adds 20, plus 10 more past area 13, and
    * never goes below the player's level plus 20. The map's Level, the enemy's own Level and the
    * map's AddLevel are then added. Example: Normal, recommended 8, area 3 gives 14; map Level 2
    * makes 16.
    */
   protected int findFreeSpot()
   {
      int level2;

      if (GameEngine.instance.getSaveManager().isTutorial())
      {
         level2 = 1;
      }
      else
      {
         ValueConfig mapProp = WorldMap.instance.getProperty("Level");
         ValueConfig levelProp = this.getProperty("Level");
         SaveGame.DifficultySetting difficultySetting = SaveGame.DifficultySetting.Normal;

         difficultySetting = GameEngine.instance.saveGame.getSaveGame().difficultySetting;
         int saveLevel = GameEngine.instance.saveGame.getCurrentLevel().recommendedLevel;
         int area = GameEngine.instance.saveGame.getCurrentLevel().order;

         if (difficultySetting == SaveGame.DifficultySetting.Normal && area >= 2)
         {
            saveLevel += area == 4 ? 9 : (area == 3 ? 6 : (area == 2 ? 3 : 10));
         }

         if (difficultySetting == SaveGame.DifficultySetting.Easy)
         {
            saveLevel -= 5;

            if (saveLevel < 0)
            {
               saveLevel = 0;
            }
         }

         if (difficultySetting == SaveGame.DifficultySetting.Hard)
         {
            saveLevel += 10;
         }

         if (difficultySetting == SaveGame.DifficultySetting.Nightmare)
         {
            saveLevel += 20;

            if (area > 13)
            {
               saveLevel += 10;
            }

            saveLevel = Math.max(saveLevel, GameEngine.instance.saveGame.getSaveGame().level + 20);
         }

         if (mapProp != null)
         {
            level2 = saveLevel + mapProp.toInt();
         }
         else
         {
            level2 = saveLevel;
         }

         if (levelProp != null)
         {
            level2 += levelProp.toInt();
         }

         ValueConfig modProp = WorldMap.instance.getProperty("AddLevel");

         if (modProp != null)
         {
            level2 += modProp.toInt();
         }
      }

      return level2;
   }

   /**
    * Drops the enemy to intelligence 0, which zeroes its follow count, follow max and flee
    * threshold.
    */
   public void updateTargeting()
   {
      this.intelligence = 0;
      this.updateLevelStats();
   }

   /**
    * Loads every AI and combat setting from the Specials property, the definition and the
    * level-scaled stats. Because it also resets health, calling it again heals the enemy.
    */
   public void decayAggression()
   {
      // When both team_A and team_B appear, B wins because it is applied last.
      if (this.getProperty("Specials") != null && this.getProperty("Specials").toString().contains("team_"))
      {
         if (this.getProperty("Specials").toString().contains("team_A"))
         {
            this.setTeam("A");
         }

         if (this.getProperty("Specials").toString().contains("team_B"))
         {
            this.setTeam("B");
         }
      }

      this.intelligence = this.getStatValue("STAT_INTELLIGENCE", 0);
      this.updateLevelStats();
      this.decayRate = this.fleeFromThreat().get("forgetHitPointPerTick", "0.0125").getFloat();

      // The map's lowInfight special multiplies the forget rate by 100, so the default 0.0125
      // becomes 1.25.
      if (WorldMap.instance.getProperty("Specials") != null && WorldMap.instance.getProperty("Specials").toString().contains("lowInfight"))
      {
         this.decayRate *= 100.0F;
      }

      this.friendlyRange = this.fleeFromThreat().get("noShootRadius", "0").getInt();
      this.displayName = this.fleeFromThreat().get("name", "").toString();
      this.hitStunTicks = this.fleeFromThreat().get("noShootImpactTime", "60").getInt();
      this.hitStunChance = this.fleeFromThreat().get("noShootImpactChance", "25").getInt();
      this.notifyStunTicks = this.fleeFromThreat().get("noShootKnockbackTime", "240").getInt();
      this.notifyChance = this.fleeFromThreat().get("noShootKnockbackChance", "50").getInt();
      this.reloadTicks = this.fleeFromThreat().get("noShootFireTime", "60").getInt();
      this.ammoWarnChance = this.fleeFromThreat().get("noShootFireChance", "10").getInt();

      float life = (float)this.getStatValue("STAT_LIFE", 10);

      // Max health is STAT_LIFE jittered by RandomJitter with a spread of a tenth of it; the
      // snapshot keeps this roll for onImpact and reactivate.
      this.maxHealth = (new RandomJitter(life, life / 10.0F)).nextJitter();
      this.maxHealthSnapshot = this.maxHealth;
      this.health = this.maxHealth;
      this.hitChance = this.getStatValue("STAT_KNOCKCHANCE", 50);
      this.damageThreshold = (float)this.getStatValue("STAT_KNOCKRES", 1) / 100.0F;
      this.expReward = this.getStatValue("STAT_EXP", 1);
      this.shootChance = this.getStatValue("STAT_FLEE", 50);
      // Both thresholds shrink as the flee stat grows. Example: a flee stat of 50 with max health
      // 200 gives 100 and 300.
      this.threatThreshold = (100.0F - this.shootChance) * this.maxHealth / 100.0F;
      this.aggressionThreshold = (100.0F - this.shootChance) * this.maxHealth / 100.0F * 3.0F;
      this.armor = (float)this.getStatValue("STAT_RES", 50) / 100.0F;
      this.retreatChance = this.getStatValue("STAT_RANDOMMOVE", 50);
      this.sightRange = this.getStatValue("STAT_DETECTION", 10);
      this.attackRange = this.sightRange;
      // Derived from detection: with 10, attack range is 10, wander range 15 and flee distance 20.
      this.wanderRange = (int)((double)this.sightRange * 1.5D);
      this.clearRange = 0;
      this.wanderRadius = 20;
      this.wanderJitter = 30.0F;
      this.fleeDistance = this.sightRange * 2;

      // STAT_SPEED is read twice with different defaults, but the second read happens only when
      // the first was positive. For example, 15 gives a mobility of 0.5.
      if (this.getStatValue("STAT_SPEED", 0) > 0)
      {
         this.mobility = (float)this.getStatValue("STAT_SPEED", 1) / 30.0F;
      }
      else
      {
         this.mobility = 0.0F;
      }

      this.reactChance = this.shootChance;

      ValueConfig prmData2 = this.getProperty("Activated");

      // An explicit Activated property overrides whatever active the base class set.
      if (prmData2 != null)
      {
         this.active = prmData2.isTrue();
      }
   }

   /**
    * Lazily fetches the definition from the actor cache by getEnemyType(). The result is kept only
    * when non-null, so a failed lookup is retried on the next call.
    */
   public EnemyDefinition fleeFromThreat()
   {
      if (this.data == null)
      {
         this.data = (EnemyDefinition)GameEngine.instance.getActorCache().get(this.getEnemyType());
      }

      return this.data;
   }

   /**
    * Computed on first use and reused afterwards, so map or save changes after that point do not
    * affect this enemy.
    */
   public int getLevelFactor()
   {
      if (this.level == -1)
      {
         this.level = this.findFreeSpot();
      }

      return this.level;
   }

   /**
    * Key for both the actor-cache definition and the stat tables, which use the suffixes
    * _INCREASE, _ADD, _MIN and _MAX.
    */
   public abstract String getEnemyType();

   protected void initDefaults()
   {
      // Brings a dead enemy back to full health; used on creation and on activation.
      this.health = this.maxHealth;
   }

   public void loadStatTables()
   {
      if (this.statTable == null)
      {
         String enemyType = this.getEnemyType();

         this.statTable = (StatMap)GameEngine.instance.getGameData().getActorEntries().get(enemyType);
         this.increaseTable = (StatMap)GameEngine.instance.getGameData().getActorEntries().get(enemyType + "_INCREASE");
         this.addTable = (StatMap)GameEngine.instance.getGameData().getActorEntries().get(enemyType + "_ADD");
         this.minTable = (StatMap)GameEngine.instance.getGameData().getActorEntries().get(enemyType + "_MIN");
         this.maxTable = (StatMap)GameEngine.instance.getGameData().getActorEntries().get(enemyType + "_MAX");
      }
   }

   public StatMap getStatTable()
   {
      this.loadStatTables();
      return this.statTable;
   }

   /**
    * Works only when active2 is true. It restores the enemy to a dormant, blocking, full-health
    * state with no target, the standing animation and 50 stun ticks, and emits a burst of slime
    * particles two units below its position. It returns whether anything happened, so callers can
    * check success.
    */
   public boolean reactivate()
   {
      boolean active2 = false;

      if (this.active2)
      {
         this.setBlocking(true);
         this.locked = true;
         this.visible = true;
         this.active = true;
         this.setInteraction(BlockType.BlockEveryone);
         this.state = AiState.Dormant;
         this.maxHealth = this.maxHealthSnapshot;
         this.target = null;
         this.resetState();
         this.lastBehavior = null;
         this.currentBehavior = this.primaryEffect;
         this.resetVelocity();
         this.stunTicks = 50;
         this.initDefaults();

         RandomParticleFactory factory = new RandomParticleFactory(Slime.class, true, this.getParticles());

         factory.setScale(new RandomJitter(60.0F, 3.0F));
         factory.setMaxParticles(10);
         factory.setStartTime(4L);
         factory.setMaxCount(8);
         factory.setMinCount(3);
         factory.setMaxDuration(25.0F);
         factory.setJitter(4);
         factory.setGravity(Vector32.SCRATCH.setXYZ(1.0F, 1.0F, 1.0F).scale(0.15F));
         factory.setSpeed(new RandomJitter(1.0F, 0.1F));
         factory.setDirection(new Force(Vector32.of(0.0F, 0.0F, 1.0F), 0.2F));
         factory.addOffset(Vector32.SCRATCH.copyFrom(this.getPosition()).addZ(-2.0F));
         factory.start();
         GameEngine.instance.emitterRegistry.addItem(factory);
         this.cachedDescription = null;
         active2 = true;
      }

      return active2;
   }

   /**
    * Revives the enemy as a boss-flagged, mindless unit: intelligence 0, no stun, notify or
    * ammo-warning chances, reactChance 120, wanderChance 8000 and an always-shoot setting.
    * Clearing spawnTimer restarts the corpse fade clock.
    */
   public boolean revive()
   {
      boolean revived = false;

      if (this.reactivate())
      {
         this.wanderRandomly(true);
         this.spawnTimer = 0.0F;
         this.hitStunChance = 0;
         this.notifyChance = 0;
         this.ammoWarnChance = 0;
         this.reactChance = 120;
         this.wanderChance = 8000;
         this.retreatChance = 0;
         this.intelligence = 0;
         this.updateLevelStats();
         this.shootChance = 100;
         this.cachedDescription = null;
         revived = true;
      }

      return revived;
   }

   /**
    * Raises the cached level by 40 and reruns decayAggression, so every level-scaled stat and max
    * health is recomputed at the new level.
    */
   public boolean levelUp()
   {
      boolean revived = false;

      if (this.reactivate())
      {
         this.level += 40;
         this.decayAggression();
         this.cachedDescription = null;
         revived = true;
      }

      return revived;
   }

   public void addAttackEffect()
   {
      // Hops only from the ground or a supporter, with no vertical velocity and no pending forces,
      // so hops cannot stack. Strength grows with mass: mass 20 gives 0.1 + 20/200 = 0.2.
      if ((this.isOnGround() || this.hasSupporter()) && this.velocity.z == 0.0F && this.forces.size() == 0)
      {
         this.forces.add(new Force(Vector32.of(0.0F, 0.0F, 1.0F), 0.1F + this.mass / 200.0F));
         this.effectTimer = 10;
      }
   }

   public void tryAttackEffect()
   {
      // Requires an awake, living enemy. The effectChance percent is rolled on every call, so
      // frequent callers hop more often.
      if (!this.isDead() && this.isAwake() && this.effectChance > 0 && LcgRandom.instance.nextInt(100) < this.effectChance)
      {
         this.addAttackEffect();
      }
   }

   public boolean canRevive()
   {
      return this.active2;
   }

   public int getKillValue()
   {
      return this.expReward;
   }

   public boolean isBoss()
   {
      return this.boss;
   }

   public boolean isVisible()
   {
      return this.visible2;
   }

   public boolean isConverted()
   {
      return this.converted;
   }

   public boolean isEnraged()
   {
      return this.enraged;
   }

   public void enrage()
   {
      if (!this.enraged)
      {
         this.enraged = true;
         this.enrageStart = this.tickTimer;
         this.reactChance = 0;
         this.wanderChance = 0;
         this.retreatChance = 0;
         this.pathStepScale = 1000.0F;
      }
   }

   public boolean isStuck()
   {
      return this.stuck;
   }

   public String getTeam()
   {
      return this.team;
   }

   @Override
   public boolean canPassThrough(ShortVector3 atFrom, ShortVector3 atTo)
   {
      return false;
   }

   @Override
   public float getScale()
   {
      return super.getScale();
   }

   /**
    * An animation entry must be exactly "sheet/name"; an empty or differently shaped entry returns
    * null.
    */
   protected AnimatedItem loadAnimation(String id)
   {
      String data = this.fleeFromThreat().getAnimation(id, "").toString();

      if (data.length() > 0)
      {
         String[] items = data.split("/");

         if (items.length == 2)
         {
            return new AnimatedItem(new com.ice.a.draw.Entity(items[0], items[1]));
         }
      }

      return null;
   }

   @Override
   public void init()
   {
      this.primaryEffect = this.loadAnimation("standing");
      this.onDeathAction = this.loadAnimation("die");
      this.deathEffect = this.loadAnimation("walk");

      // Up to three shoot animations are kept in order. Missing ones are skipped, so a list index
      // can differ from the shootN number.
      AnimatedItem shoot1 = this.loadAnimation("shoot1");

      this.effects = new ArrayList<AnimatedItem>();

      if (shoot1 != null)
      {
         this.effects.add(shoot1);
      }

      shoot1 = this.loadAnimation("shoot2");

      if (shoot1 != null)
      {
         this.effects.add(shoot1);
      }

      shoot1 = this.loadAnimation("shoot3");

      if (shoot1 != null)
      {
         this.effects.add(shoot1);
      }
   }

   public void setTeam(String team2)
   {
      this.team = team2;
   }

   @Override
   public void onDeath()
   {
      super.onDeath();
      this.playSound("die");

      // Bosses neither credit a killer nor drop loot.
      if (!this.isBoss())
      {
         if (Player.instance != null && this.lastAttacker != null)
         {
            Player.instance.setKiller(this.lastAttacker);
         }

         Entity item = null;
         // A roll of 0 to 129: 0 drops a small life pickup, 1 a small armor pickup, and 2 to 70
         // ammo when dropType is set. Any other roll drops nothing, so each pickup has about a
         // 1-in-130 chance.
         int drop = LcgRandom.instance.nextInt(130);

         if (drop == 0)
         {
            item = new SmallLifePickup(LcgRandom.instance.systemRandom() + "", "items", "small_life");
         }
         else if (drop == 1)
         {
            item = new SmallArmorPickup(LcgRandom.instance.systemRandom() + "", "items", "small_armor");
         }
         else if (drop <= 70 && this.dropType != null)
         {
            item = AmmoPickup.createAmmo(this.dropType, this.dropChance);
         }

         if (item != null)
         {
            item.setPosition(this.getPosition().copy2().addZ(1.0F));
         }
      }

      // Visible enemies are added to the player's monster list only once.
      if (this.visible2 && Player.instance != null && !Player.instance.getMonsters().contains(this))
      {
         Player.instance.getMonsters().add(this);
      }
   }

   @Override
   protected void onHurt()
   {
      super.onHurt();

      // Plays the hit sound only when hitCooldown is zero, then sets hitCooldown to respawnTicks,
      // so rapid hits do not repeat the sound.
      if (this.hitCooldown == 0)
      {
         this.playSound("hit");
         this.hitCooldown = this.respawnTicks;
      }
   }

   /**
    * Despite the name, this only sets the boss flag. revive uses it to mark revived enemies.
    */
   public void wanderRandomly(boolean boss2)
   {
      this.boss = boss2;
   }

   public void setStuck(boolean stuck2)
   {
      this.stuck = stuck2;
   }

   public void setVisible(boolean visible)
   {
      this.visible2 = visible;
   }

   @Override
   protected void onReset()
   {
      // The wake sound plays after the base reset.
      super.onReset();
      this.playSound("wake");
   }
}
