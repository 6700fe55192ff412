/*
 * Holds the base state and behaviour of a placed world object: position, caches, ground and
 * supporter detection, collision probes against the map, and event scripts. The constructor
 * registers the instance with DrawableRegistry, which is where the queries in Entities find it.
 * setPosition and setPositionBox clamp z, free the cached bounds, ground box and centre, refresh
 * the render box, and tell TileMap and the support logic when the position changed. Ground and
 * supporter state are lazily computed Boolean caches, where null means not yet known, and
 * resetSupport clears them. Many getters return per-instance objects that the next call
 * overwrites: getCenter, getBoundingBox, getPositionCopy and findFreeSpace all do this.
 */
package com.ice.engine;

import com.ice.core.Direction;
import com.ice.core.ObjectStack;
import com.ice.core.ShortVector2;
import com.ice.core.ShortVector3;
import com.ice.core.Vector32;
import com.ice.core.VectorUtils;
import com.ice.config.GroupConfig;
import com.ice.config.PropertyConfig;
import com.ice.config.ValueConfig;
import com.ice.a.draw.AnimationPlayer;
import com.ice.a.draw.ArgbColor;
import com.ice.a.draw.BoundingBox;
import com.ice.a.draw.Canvas;
import com.ice.a.draw.DrawableRegistry;
import com.ice.a.draw.Rect;
import com.ice.a.draw.TileMath;
import com.ice.lighting.Tile;
import com.ice.lighting.TileMap;
import com.ice.lighting.WorldMap;
import com.ice.script.ScriptRunner;
import com.ice.unit.ai.Turret;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class Entity implements PoolHolder {
   protected boolean ready;
   /**
    * Null until the entity is first placed; most queries skip entities whose position is null.
    */
   public Vector32 position;
   /**
    * Float copy saved by setOverridePosition and used by restorePosition.
    */
   protected Vector32 ghostPosition;
   /**
    * Integer cell set by setOverridePosition. getEffectiveBox prefers it over the real position,
    * and every setPosition or setPositionBox call clears it.
    */
   private ShortVector3 overridePosition;
   public boolean visible;
   public boolean highlighted;
   /**
    * Cache for checkOnGround: null means not computed; resetSupport and clearOnGroundCache reset
    * it.
    */
   protected Boolean onGround;
   /**
    * Cache for checkSupporter, with the same null convention.
    */
   protected Boolean supporterChecked;
   protected Tile groundHit;
   /**
    * Makes onEnterOnce run at most once per instance.
    */
   protected boolean onEnterFired;
   public boolean enabled;
   protected Entity supporter;
   public BlockType interaction;
   private boolean collisionsEnabled;
   private Map<PropertyConfig, ValueConfig> properties;
   protected final Rect renderBox;
   private boolean highlightRed;
   private boolean highlightBlue;
   protected boolean flagged;
   protected boolean blocking;
   protected boolean locked;
   /**
    * Lazily computed by hasOnClick and never reset afterwards.
    */
   protected Boolean onClickDefined;
   protected boolean scriptsEnabled;
   /**
    * Loaded script runners, keyed by event name such as onEnter or onClick.
    */
   protected HashMap<String, ScriptRunner> scripts;
   /**
    * Distinct from getSize(), which returns the sprite tile extent. This field is filled from the
    * position through storeTo on each move, and getPrimaryPool returns it.
    */
   public final ShortVector3 size;
   private ShortVector3 cachedGroundBox;
   protected ShortVector2 boundsCache;
   private ShortVector3 centerCache;
   private final Vector32 centerPosition;
   Vector32 flatCenterPosition;
   /**
    * Static, so findSupporter calls on all entities share and overwrite the same box.
    */
   private static BoundingBox scratchBox = new BoundingBox();
   private final BoundingBox boundingBox;
   private final ShortVector3 positionCopy;
   private final BoundingBox queryBox;
   private final ShortVector3 probeBox;
   public ShortVector3 renderOffset;
   protected Direction alignment;
   /**
    * Reused result of findFreeSpace; the next call overwrites it.
    */
   ShortVector3 freeSpace;
   private AnimationPlayer viewport;
   private String name;

   /**
    * Registration happens at the end of this constructor, so the registry holds the instance
    * before any subclass constructor body has run.
    */
   public Entity(String name, com.ice.a.draw.Entity data) {
      this.ready = false;
      this.position = null;
      this.overridePosition = null;
      this.ghostPosition = null;
      this.visible = true;
      this.highlighted = false;
      this.onGround = null;
      this.supporterChecked = null;
      this.groundHit = null;
      this.onEnterFired = false;
      this.enabled = true;
      this.supporter = null;
      this.interaction = BlockType.BlockEveryone;
      this.collisionsEnabled = true;
      this.properties = new HashMap<>();
      this.renderBox = new Rect();
      this.highlightRed = false;
      this.highlightBlue = false;
      this.flagged = false;
      this.blocking = true;
      this.locked = false;
      this.onClickDefined = null;
      this.scriptsEnabled = true;
      this.scripts = new HashMap<>();
      this.size = ShortVector3.obtain(0, 0, 0);
      this.cachedGroundBox = null;
      this.boundsCache = null;
      this.centerCache = null;
      this.centerPosition = Vector32.zero();
      this.flatCenterPosition = Vector32.zero();
      this.boundingBox = new BoundingBox();
      this.positionCopy = ShortVector3.zero();
      this.queryBox = new BoundingBox();
      this.probeBox = ShortVector3.zero();
      this.renderOffset = null;
      this.alignment = Direction.South;
      this.freeSpace = ShortVector3.zero();
      this.viewport = new AnimationPlayer(data);
      this.name = name;
      DrawableRegistry.instance.register(this);
   }

   /**
    * Resolves an event or property name to its key in the sprite group of the current render
    * buffer. The per-entity properties map is keyed by these keys.
    */
   public static PropertyConfig findPropertyKey(String key) {
      return GameEngine.instance.renderBuffer.getSprite().getProperty(key);
   }

   public void enableScripts() {
      this.scriptsEnabled = true;
   }

   public void disableScripts() {
      this.scriptsEnabled = false;
   }

   public Vector32 getCenterPosition() {
      return this.getCenter();
   }

   public BoundingBox fillBoundingBox(ShortVector3 origin, BoundingBox box) {
      box.set(origin.getX(), origin.getY(), origin.getZ(), this.getSize().x, this.getSize().y, this.getSize().z);
      return box;
   }

   /**
    * Replaces the whole map. It only ever hides the entity, when a "Visible" value is present and
    * not true; it never makes the entity visible.
    */
   public void setProperties(Map<PropertyConfig, ValueConfig> properties) {
      this.properties = properties;
      ValueConfig visibleValue = this.getProperty("Visible");
      if(visibleValue != null && !visibleValue.isTrue()) {
         this.setVisible(false);
      }

   }

   /**
    * Applies the red tint, then the blue tint, draws the current animation frame, and resets the
    * canvas only if a tint was applied.
    */
   public void render(Canvas canvas, int x, int y) {
      if(this.highlightRed) {
         this.renderRed(canvas, x, y);
      }

      if(this.highlightBlue) {
         this.renderBlue(canvas, x, y);
      }

      this.viewport.data.animation.draw(canvas, this.viewport.data.direction, this.viewport.frameIndex, this.viewport.data.visible, x, y);
      if(this.highlightRed || this.highlightBlue) {
         this.renderEnd(canvas, x, y);
      }

   }

   public void setViewport(AnimationPlayer viewport) {
      this.viewport = viewport;
   }

   public void setSprite(com.ice.a.draw.Entity data) {
      this.viewport = new AnimationPlayer(data);
   }

   public void setInteraction(BlockType interaction) {
      this.interaction = interaction;
   }

   /**
    * When the descriptor's factory contains the current screen, onEnterOnce runs before onEnter.
    */
   public void handleEvent(EntityDescriptor descriptor) {
      if(descriptor.getFactory() != null && descriptor.getFactory().contains(GameEngine.instance.screen)) {
         this.fireEnterOnce();
         this.fireEnter();
      }

   }

   /**
    * The lower bounds are inclusive and the upper bounds exclusive. For example, position x 10
    * with extent x 2 contains point x values 10 and 11 but not 12. Requires a non-null position.
    */
   public boolean intersects(ShortVector3 point) {
      boolean inside = false;
      if(point.x >= this.position.x) {
         if(point.y >= this.position.y) {
            if(point.z >= this.position.z) {
               ShortVector3 extent = this.getSize();
               if(point.x < this.position.x + extent.x) {
                  if(point.y < this.position.y + extent.y) {
                     if(point.z < this.position.z + extent.z) {
                        inside = true;
                     }
                  }
               }
            }
         }
      }

      return inside;
   }

   /**
    * Counts the neighbours that are neither this entity nor Pickable. For example, three
    * neighbours, one of them Pickable, leave 2, so the method returns true.
    */
   public boolean hasBlockingNeighbors() {
      ObjectStack<Entity> neighbors = this.findNeighbors();
      if(neighbors != null) {
         int total = neighbors.getSize();
         int remaining = total;

         for(int i = 0; i < total; ++i) {
            Entity other = neighbors.get(i);
            if(other == this) {
               --remaining;
            } else if(other.interaction == BlockType.Pickable) {
               --remaining;
            }
         }

         return remaining > 0;
      } else {
         return false;
      }
   }

   public void refreshSpriteGroup() {
      // A hit from the effective box against a non-transparent map tile is reported to this entity
      // first as a Map message.
      Tile tile = this.findCollisionAtEffective();
      if(tile != null) {
         this.onMessage(new EntityDescriptor(EntityKind.Map, null, tile));
      }

      // neighbors is the shared Entities.results stack, so any Entities query run before the loop
      // ends replaces its contents.
      ObjectStack<Entity> neighbors = this.findNeighbors();
      if(neighbors.contains(this)) {
         neighbors.remove(this);
      }

      if(neighbors != null && neighbors.getSize() > 0) {
         this.onMessage(new EntityDescriptor(EntityKind.Sprite, neighbors, null));
         int count = neighbors.getSize();

         for(int i = 0; i < count; ++i) {
            Entity other = neighbors.get(i);
            // Each neighbour receives its own one-element stack holding this entity, as a Sprite
            // event.
            ObjectStack self = new ObjectStack(PoolHolder.class, 1);
            self.push(this);
            other.handleEvent(new EntityDescriptor(EntityKind.Sprite, self, null));
         }
      }

   }

   public void clearOnGroundCache() {
      this.onGround = null;
   }

   public boolean isOnGround() {
      return this.checkOnGround(false);
   }

   public Entity findSupporter() {
      // Copies the bounding box so that lowering it does not touch this entity's own box.
      scratchBox.set(this.getBoundingBox().x, this.getBoundingBox().y, this.getBoundingBox().z, this.getBoundingBox().sizeX, this.getBoundingBox().sizeY, this.getBoundingBox().sizeZ);
      // The cast truncates toward zero. With z 5, the result is (int)4.9, which is 4, one cell
      // down. With z 0, the result is (int)-0.1, which is 0, so no shift happens at or below zero.
      scratchBox.z = (int)(scratchBox.z - 0.1F);
      ObjectStack<Entity> below = Entities.findAroundBox(this, scratchBox);
      // The first blocking entity found in registry order is the supporter.
      return below.getSize() > 0?below.get(0):null;
   }

   public boolean hasSupporter() {
      return this.checkSupporter(false);
   }

   public void onSupporterChanged() {
   }

   public void unregister() {
      DrawableRegistry.instance.unregister(this);
   }

   public String getName() {
      return this.name;
   }

   public com.ice.a.draw.Entity getLevel() {
      return this.viewport.data;
   }

   public String getSpecials() {
      // An absent "Specials" property yields an empty string rather than null.
      ValueConfig specials = this.getProperty("Specials");
      return specials == null?"":specials.getValue();
   }

   public Map<PropertyConfig, ValueConfig> getProperties() {
      return this.properties;
   }

   public boolean isHighlightRed() {
      return this.highlightRed;
   }

   public boolean isHighlightBlue() {
      return this.highlightBlue;
   }

   public void fireEnterOnce() {
      if(!this.onEnterFired) {
         if(this.scriptsEnabled) {
            this.runScript("onEnterOnce");
         }

         this.onEnterFired = true;
      }

   }

   public void fireEnter() {
      if(this.scriptsEnabled) {
         this.runScript("onEnter");
      }

   }

   public void fireClick() {
      // Unlike fireEnter, this does not check scriptsEnabled.
      this.runScript("onClick");
   }

   public boolean isLocked() {
      return this.locked;
   }

   public boolean isScriptsEnabled() {
      return this.scriptsEnabled;
   }

   public boolean hasOnClick() {
      // Computed once from the script source. Later changes to the properties do not update the
      // answer.
      if(this.onClickDefined == null) {
         this.onClickDefined = Boolean.valueOf(false);
         String source = this.getScriptSource("onClick");
         if(source != null) {
            this.onClickDefined = Boolean.valueOf(true);
         }
      }

      return this.onClickDefined.booleanValue();
   }

   public boolean isFlagged() {
      return this.flagged;
   }

   public Entity getSupporter() {
      return this.supporter;
   }

   public Tile getGroundHit() {
      return this.groundHit;
   }

   public AnimationPlayer getViewport() {
      return this.viewport;
   }

   @Override
   public ShortVector3 getPrimaryPool() {
      // Returns null while the entity is unplaced, which callers such as isBlockedByWall
      // dereference.
      return this.position != null?this.size:null;
   }

   @Override
   public ShortVector2 getSecondaryPool() {
      // Cached until the next move. For example, an extent x of 4 moves the pixel anchor left by
      // 4*8/2, which is 16 pixels. The render box extends 30 pixels past that anchor on each side,
      // with width and height taken from the level's position plus 60.
      if(this.boundsCache == null) {
         this.boundsCache = ShortVector2.zero();
         TileMath.entityToPixel(this.position, this.boundsCache);
         this.boundsCache.setX(this.boundsCache.getX() - this.getSize().x * 8 / 2);
         this.boundsCache.setY(this.boundsCache.getY() - this.getSize().y * 8 / 2);
         short pixelWidth = this.getLevel().getPosition().getX();
         short pixelHeight = this.getLevel().getPosition().getY();
         this.renderBox.set(this.boundsCache.x - 30, this.boundsCache.y - 30, pixelWidth + 60, pixelHeight + 60);
      }

      return this.boundsCache;
   }

   public boolean isBlockedByWall() {
      // Tests a 3x3x1 block of cells from the primary pool corner and returns true at the first
      // non-empty cell.
      boolean blocked = true;

      for(int dx = 0; dx < 3; ++dx) {
         for(int dy = 0; dy < 3; ++dy) {
            for(int dz = 0; dz < 1; ++dz) {
               if(!WorldMap.instance.isEmpty(this.getPrimaryPool().x + dx, this.getPrimaryPool().y + dy, this.getPrimaryPool().z + dz)) {
                  return blocked;
               }
            }
         }
      }

      return false;
   }

   public void tick() {
   }

   public String getDisplayName() {
      return null;
   }

   public ShortVector3 getGroundBox() {
      if(this.cachedGroundBox == null) {
         this.cachedGroundBox = this.computeGroundBox();
      }

      return this.cachedGroundBox;
   }

   public ShortVector3 computeGroundBox() {
      // Moves to the far x/y corner of the footprint. For example, an extent of (3,2,z) adds
      // (2,1,0) to the primary pool.
      return this.getPrimaryPool().copy().addX(this.getSize().x - 1).addY(this.getSize().y - 1);
   }

   /**
    * Rounded once and cached. setPosition and setPositionBox clear it.
    */
   public ShortVector3 getCenterBox() {
      if(this.centerCache == null) {
         this.centerCache = this.getCenter().toIntVector();
      }

      return this.centerCache;
   }

   public Vector32 getCenter() {
      // Overwrites the shared centerPosition. For example, position (10,4,0) with extent (2,2,3)
      // gives (11,5,1.5).
      this.centerPosition.copyFrom(this.position);
      this.centerPosition.x += this.getSize().x / 2.0F;
      this.centerPosition.y += this.getSize().y / 2.0F;
      this.centerPosition.z += this.getSize().z / 2.0F;
      return this.centerPosition;
   }

   public Vector32 getFlatCenter() {
      // z stays at the base height of the position.
      this.flatCenterPosition.copyFrom(this.getPosition());
      this.flatCenterPosition.x += this.getSize().x / 2.0F;
      this.flatCenterPosition.y += this.getSize().y / 2.0F;
      return this.flatCenterPosition;
   }

   public BoundingBox getBoundingBox() {
      // Uses the override cell when one is set, so the box follows a ghost placement rather than
      // the real position.
      this.boundingBox.set(this.getEffectiveBox().getX(), this.getEffectiveBox().getY(), this.getEffectiveBox().getZ(), this.getSize().x, this.getSize().y, this.getSize().z);
      return this.boundingBox;
   }

   public Rect getRenderBox() {
      if(this.boundsCache == null) {
         this.getSecondaryPool();
      }

      return this.renderBox;
   }

   public ShortVector3 getPositionCopy() {
      // Writes into the reused positionCopy field, so the next call changes a value returned
      // earlier.
      ShortVector3 copy = null;
      if(this.position != null) {
         this.positionCopy.setFromVector(this.position);
         copy = this.positionCopy;
      }

      return copy;
   }

   public Vector32 getPosition() {
      return this.position;
   }

   public ShortVector3 getSize() {
      return this.viewport.data.getTile();
   }

   public boolean isRenderable() {
      return this.visible && this.position != null;
   }

   public void restorePosition() {
      // Requires a ghost saved by setOverridePosition and not yet cleared by releaseResources,
      // since setPosition reads its argument.
      this.setPosition(this.ghostPosition);
   }

   public void releaseResources() {
      if(this.ghostPosition != null) {
         this.ghostPosition.free();
      }

      this.ghostPosition = null;
      if(this.overridePosition != null) {
         this.overridePosition.free();
      }

      this.overridePosition = null;
   }

   public void resetSupport() {
      // The ground cache is always cleared. Non-Turret entities always drop their supporter and
      // are notified; a Turret only does so when findSupporter now returns a different entity.
      this.onGround = null;
      if(!(this instanceof Turret)) {
         this.supporterChecked = null;
         this.supporter = null;
         this.onSupporterChanged();
      } else if(this.findSupporter() != this.supporter) {
         this.supporterChecked = null;
         this.supporter = null;
         this.onSupporterChanged();
      }

   }

   protected ShortVector3 getEffectiveBox() {
      ShortVector3 current = this.getPositionCopy();
      return this.overridePosition != null?this.overridePosition:current;
   }

   public boolean isStuck() {
      // True only when some footprint cell lies in a non-transparent map tile and some footprint
      // cell is non-empty in WorldMap.
      return this.findCollisionAtEffective() != null && this.findFreeSpaceAtEffective() != null;
   }

   public ShortVector3 findFreeSpaceAtEffective() {
      return this.findFreeSpace(this.getEffectiveBox());
   }

   public Tile findCollisionAtEffective() {
      return this.findCollision(this.getEffectiveBox());
   }

   public ObjectStack<Entity> findNeighbors() {
      return Entities.findAround(this);
   }

   public ValueConfig getProperty(String name) {
      PropertyConfig key = findPropertyKey(name);
      return (ValueConfig)this.getProperties().get(key);
   }

   public void onMessage(EntityDescriptor descriptor) {
   }

   public void setPositionBox(ShortVector3 target) {
      // Frees and clears the three cached derived values before the position changes.
      ShortVector3 previous = null;
      if(this.boundsCache != null) {
         this.boundsCache.free();
      }

      this.boundsCache = null;
      if(this.cachedGroundBox != null) {
         this.cachedGroundBox.free();
      }

      this.cachedGroundBox = null;
      if(this.centerCache != null) {
         this.centerCache.free();
      }

      this.centerCache = null;
      // Clamps z into the range -100 to maxLayers+100. For example, with 8 layers, 150 becomes
      // 108.
      if(target.z > WorldMap.instance.getMaxLayers() + 100) {
         target.z = (short)(WorldMap.instance.getMaxLayers() + 100);
      }

      if(target.z < -100) {
         target.z = -100;
      }

      if(this.overridePosition != null) {
         this.overridePosition.free();
      }

      this.overridePosition = null;
      if(this.position != null) {
         previous = this.position.toIntVector();
      }

      // Unlike setPosition, the integer target itself is converted; the target is freed at the
      // end, so callers must not use it after this call.
      this.position = target.toVector();
      this.position.storeTo(this.size);
      this.getSecondaryPool();
      // TileMap and the support state are only updated on first placement or when the integer cell
      // changes.
      if(previous == null || !previous.equalsVector(target)) {
         TileMap.instance.moveEntity(this, previous);
         this.resetSupport();
      }

      target.free();
   }

   public void setOverridePosition(Vector32 ghost) {
      if(this.ghostPosition != null) {
         this.ghostPosition.free();
      }

      // The ghost is copied, so the caller keeps ownership of its argument.
      this.ghostPosition = ghost.copy();
      if(this.overridePosition != null) {
         this.overridePosition.free();
      }

      this.overridePosition = ghost.toIntVector();
   }

   public String getScriptSource(String event) {
      GroupConfig group = GameEngine.instance.renderBuffer.getSprite();
      // Returns the value's text only when the group defines the event key and this entity sets
      // it; otherwise it returns null.
      if(group.getProperty(event) != null) {
         PropertyConfig key = group.getProperty(event);
         if(this.properties.containsKey(key)) {
            ValueConfig value = this.properties.get(key);
            return value.toString();
         }
      }

      return null;
   }

   public void setPosition(Vector32 target) {
      if(this.boundsCache != null) {
         this.boundsCache.free();
      }

      if(this.centerCache != null) {
         this.centerCache.free();
      }

      this.centerCache = null;
      this.boundsCache = null;
      if(this.cachedGroundBox != null) {
         this.cachedGroundBox.free();
      }

      this.cachedGroundBox = null;
      // Same clamp as setPositionBox, applied directly to the caller's vector before it is copied.
      if(target.z > WorldMap.instance.getMaxLayers() + 100) {
         target.z = WorldMap.instance.getMaxLayers() + 100;
      }

      if(target.z < -100.0F) {
         target.z = -100.0F;
      }

      if(this.overridePosition != null) {
         this.overridePosition.free();
      }

      this.overridePosition = null;
      Vector32 previous = null;
      if(this.position != null) {
         previous = this.position.copy();
         this.position.free();
      }

      // Stores a copy, so the caller keeps and may free its target.
      this.position = target.copy();
      this.position.storeTo(this.size);
      this.getSecondaryPool();
      // First placement passes a null previous cell to TileMap. Later moves notify TileMap only
      // when the integer coordinates change.
      if(previous == null) {
         TileMap.instance.moveEntity(this, null);
      } else if(!VectorUtils.sameIntCoords(previous, target)) {
         // ShortVector3.SCRATCH is shared scratch space that gets overwritten here.
         TileMap.instance.moveEntity(this, ShortVector3.SCRATCH.setFromVector(previous));
      }

      // Support is reset whenever the float position differs from the previous one, so moves
      // within a cell also clear the ground and supporter caches.
      if(previous == null || !previous.equalsVector(target)) {
         this.resetSupport();
      }

      if(previous != null) {
         previous.free();
      }

   }

   protected void renderRed(Canvas canvas, int x, int y) {
      canvas.applyColor(ArgbColor.fromRgbaFloat(1.0F, 0.5F, 0.5F, canvas.getAlpha()), true);
   }

   public boolean canPlaceAt(ShortVector3 origin) {
      // The same combined test as isStuck, applied to an arbitrary origin.
      return this.findCollision(origin) != null && this.findFreeSpace(origin) != null;
   }

   public float getScale() {
      return 1.0F;
   }

   public void runScript(String event) {
      // Loads a runner only when none is cached for the event or the cached one reports isRemoved.
      // A missing source or a failed load leaves the cache unchanged.
      if(!this.scripts.containsKey(event) || this.scripts.get(event).isRemoved()) {
         String source = this.getScriptSource(event);
         if(source != null) {
            ScriptRunner runner = ScriptRunner.load(source, this);
            if(runner != null) {
               this.scripts.put(event, runner);
            }
         }
      }

   }

   protected void renderBlue(Canvas canvas, int x, int y) {
      canvas.applyColor(ArgbColor.fromRgbaFloat(0.0F, 0.0F, 1.0F, canvas.getAlpha()), true);
   }

   // Map tiles cover four cells per axis, so cell coordinates are divided by four.
   public Tile findCollision(ShortVector3 origin) {
      // Returns the first non-transparent tile in x, then y, then z order. For example, origin x 6
      // with extent 2 checks cells 6 and 7, both of which fall in tile 1. Integer division
      // truncates toward zero, so cells -1 to -3 share tile 0 with cells 0 to 3.
      for(int dx = 0; dx < this.getSize().x; ++dx) {
         for(int dy = 0; dy < this.getSize().y; ++dy) {
            for(int dz = 0; dz < this.getSize().z; ++dz) {
               int tileX = (origin.getX() + dx) / 4;
               int tileY = (origin.getY() + dy) / 4;
               int tileZ = (origin.getZ() + dz) / 4;
               if(!WorldMap.instance.isTransparent(tileX, tileY, tileZ)) {
                  Tile tile = TileMap.instance.tileAt(tileX, tileY, tileZ);
                  return tile;
               }
            }
         }
      }

      return null;
   }

   protected void renderEnd(Canvas canvas, int x, int y) {
      canvas.reset();
   }

   public ShortVector3 findFreeSpace(ShortVector3 origin) {
      // Returns the first footprint cell that WorldMap reports as non-empty, written into the
      // reused freeSpace field, or null when every cell is empty. Cells outside the map are
      // skipped through the caught IndexOutOfBoundsException.
      for(int dx = 0; dx < this.getSize().x; ++dx) {
         for(int dy = 0; dy < this.getSize().y; ++dy) {
            for(int dz = 0; dz < this.getSize().z; ++dz) {
               int cellX = origin.x + dx;
               int cellY = origin.y + dy;
               int cellZ = origin.z + dz;

               try {
                  if(!WorldMap.instance.isEmpty(cellX, cellY, cellZ)) {
                     this.freeSpace.x = (short)cellX;
                     this.freeSpace.y = (short)cellY;
                     this.freeSpace.z = (short)cellZ;
                     return this.freeSpace;
                  }
               } catch (IndexOutOfBoundsException ignored) {
               }
            }
         }
      }

      return null;
   }

   // Highest occupied z reached by scanning upward from each occupied cell of the footprint.
   public int findHeadroom(ShortVector3 origin) {
      // Stays 0 when every footprint cell is empty or out of range.
      int highest = 0;

      for(int dx = 0; dx < this.getSize().x; ++dx) {
         for(int dy = 0; dy < this.getSize().y; ++dy) {
            for(int dz = 0; dz < this.getSize().z; ++dz) {
               int cellX = origin.x + dx;
               int cellY = origin.y + dy;
               short baseZ = origin.z;

               try {
                  int cellZ = baseZ + dz;
                  if(!WorldMap.instance.isEmpty(cellX, cellY, cellZ)) {
                     // For example, a column that is non-empty from z 2 to 5 and empty at 6 stops
                     // at 6 and records 5. The walk is capped at maxLayers*4 cells.
                     while(cellZ < WorldMap.instance.getMaxLayers() * 4) {
                        boolean empty = WorldMap.instance.isEmpty(cellX, cellY, cellZ);
                        if(!empty && cellZ > highest) {
                           highest = cellZ;
                        }

                        if(empty) {
                           break;
                        }

                        ++cellZ;
                     }
                  }
               } catch (IndexOutOfBoundsException ignored) {
               }
            }
         }
      }

      return highest;
   }

   public List<Entity> findNearbyEntities(ShortVector3 origin) {
      // Builds a new list, so the result is independent of the shared Entities.results stack.
      List<Entity> nearby = new ArrayList<>();
      List<Entity> all = DrawableRegistry.instance.all;
      int count = all.size();
      BoundingBox box = this.fillBoundingBox(origin, this.queryBox);

      for(int i = 0; i < count; ++i) {
         Entity other = all.get(i);
         // Uses the same filter as findAroundBox but over every registered entity. The distance
         // cutoff is measured from the current position, not from origin, while the box is placed
         // at origin.
         if(other != this && other != null && other.getPosition() != null && this.getPosition() != null && other.getPosition().distanceSquaredTo(this.getPosition()) < 60.0F && other.interaction.blocks(this) && box.intersects(other.getBoundingBox())) {
            nearby.add(other);
         }
      }

      return nearby;
   }

   // Probes just below the footprint, then below each remaining bottom corner.
   public boolean checkOnGround(boolean force) {
      // The result is cached until force is set or a reset clears it.
      if(this.onGround == null || force) {
         this.probeBox.set(this.getPosition().x, this.getPosition().y, this.getPosition().z - 0.1F);
         Tile tile = this.findCollision(this.probeBox);
         // The first probe at the near corner also requires a non-empty cell below, while the
         // corner probes below need only a solid, non-transparent tile.
         this.onGround = tile != null && !tile.isTransparent() && tile.getMaterial().solid && this.findFreeSpace(this.probeBox) != null;
         // The other corners are tried only when some cell below the footprint is non-empty.
         if(this.findFreeSpace(this.probeBox) != null) {
            if(!this.onGround) {
               this.probeBox.set(this.getPosition().x + this.getSize().x - 1.0F, this.getPosition().y, this.getPosition().z - 0.1F);
               tile = this.findCollision(this.probeBox);
               this.onGround = tile != null && !tile.isTransparent() && tile.getMaterial().solid;
            }

            if(!this.onGround) {
               this.probeBox.set(this.getPosition().x, this.getPosition().y + this.getSize().y - 1.0F, this.getPosition().z - 0.1F);
               tile = this.findCollision(this.probeBox);
               this.onGround = tile != null && !tile.isTransparent() && tile.getMaterial().solid;
            }

            if(!this.onGround) {
               this.probeBox.set(this.getPosition().x + this.getSize().x - 1.0F, this.getPosition().y + this.getSize().y - 1.0F, this.getPosition().z - 0.1F);
               tile = this.findCollision(this.probeBox);
               this.onGround = tile != null && !tile.isTransparent() && tile.getMaterial().solid;
            }
         }

         // groundHit records the tile from the last probe that succeeded, or null when no probe
         // did.
         if(this.onGround) {
            this.groundHit = tile;
         } else {
            this.groundHit = null;
         }
      }

      return this.onGround;
   }

   public boolean checkSupporter(boolean force) {
      // When the cache is empty or force is set, the cache is set to false first, so a failed
      // search caches false and leaves the earlier supporter field untouched.
      boolean found = true;
      if(this.supporterChecked == null || force) {
         this.supporterChecked = Boolean.valueOf(false);
         Entity below = this.findSupporter();
         if(below != null) {
            this.supporterChecked = Boolean.valueOf(found);
            this.supporter = below;
            this.onSupporterChanged();
            return found;
         }
      }

      found = this.supporterChecked.booleanValue();
      return found;
   }

   public void setHighlighted(boolean highlighted) {
      this.highlighted = highlighted;
   }

   public void setVisible(boolean visible) {
      this.visible = visible;
   }

   public void setFlagged(boolean flagged) {
      this.flagged = flagged;
   }

   public void setBlocking(boolean blocking) {
      this.blocking = blocking;
   }

   @Override
   public String toString() {
      // Always returns an empty string, so logged entities show no identity.
      return "";
   }
}
