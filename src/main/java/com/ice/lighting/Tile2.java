/*
 * Represents one tile of the world, at a location in tile coordinates, that covers a 4x4x4 block
 * of cubes in WorldMap starting at location times 4; the shadow map likewise gives each tile 4x4
 * pixels. Missile hits go through onMissileHit and tryEmitParticle, which check the tile's
 * resistance, clear cubes, relight the affected shadow-map pixel with resetPixel and
 * blendNeighbors, then refresh nearby tiles and clear every actor's ground cache. Texture type,
 * material, resistance and top and bottom layers are computed on first use and kept in fields. Ids
 * starting with "secret_" make a tile secret, and activate(true) reveals it and spreads to
 * adjacent secret tiles.
 */
package com.ice.lighting;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Pixmap.Blending;
import com.ice.combat.Missile;
import com.ice.core.ShortVector2;
import com.ice.core.LcgRandom;
import com.ice.core.Log2;
import com.ice.core.ShortVector3;
import com.ice.core.Vector32;
import com.ice.config.PropertyConfig;
import com.ice.config.ValueConfig;
import com.ice.resource.TextureTile;
import com.ice.world.xml.XmlNode;
import com.ice.a.draw.ArgbColor;
import com.ice.a.draw.Rect;
import com.ice.engine.GameEngine;
import com.ice.entity.Actor2;
import com.ice.a.material.MaterialDef;
import com.ice.math.PhysicalEntity;
import com.ice.a.particle.RandomJitter;
import com.ice.a.particle.RandomTextureParticle;
import com.ice.snorms.objects.Blocker;
import com.ice.snorms.background.GameController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class Tile2 extends Tile {

  public static long startTileCount = 4000;
  public static long processedCount = 0;
  public static long maxTileCount = 8000;
  public static long createdCount = 0;
  public static long removedCount = 0;
  public static long skippedCount = 0;
  public static boolean tilesReady = false;
  private static final ShortVector3 emptyLocation = ShortVector3.zero();
  /**
   * Shared list of tiles, sized up front to startTileCount.
   */
  public static ArrayList<Tile2> allTiles = new ArrayList<Tile2>((int) startTileCount);
  /**
   * Scratch colours shared by every instance and overwritten on each blendNeighbors call.
   */
  private static final ArgbColor blendColor = new ArgbColor();
  private static final ArgbColor sampleColor = new ArgbColor();

  /**
   * One above the highest cube layer that has any non-empty cube, from 0 to 4; -1 means
   * computeTopLayer has not run yet.
   */
  protected byte topLayer = -1;
  /**
   * 0 is an ordinary tile, 1 a secret tile not yet revealed, and 2 a tile revealed by
   * activate(true).
   */
  private byte secretState = 0;
  protected TextureTile cachedType = null;
  /**
   * Returned by getPrimaryPool and overwritten by each call, so a caller that keeps the value must
   * copy it, as setProperties does with copy4().
   */
  protected final ShortVector3 tmpLocation = ShortVector3.zero();
  protected MaterialDef cachedMaterial = null;
  protected byte bottomLayer = -1;
  protected ShortVector3 location = null;
  protected Map<PropertyConfig, ValueConfig> properties = null;
  /**
   * -1 until getResistance first computes it.
   */
  protected byte resistanceCache = -1;
  protected String tileId = null;

  public Tile2(ShortVector3 location) {
    this.location = location;
  }

  /**
   * Returns null without creating the map when no property was ever set; otherwise the name is
   * turned into a key through the render buffer's tile property lookup.
   */
  public ValueConfig getProperty(String name) {
    if (properties == null) {
      return null;
    } else {
      PropertyConfig key = GameEngine.instance.renderBuffer.getTile().getProperty(name);
      return getProperties().get(key);
    }
  }

  /**
   * Built once by createMaterial; a null result is retried on the next call.
   */
  @Override
  public MaterialDef getMaterial() {
    if (cachedMaterial == null) {
      cachedMaterial = createMaterial();
    }
    return cachedMaterial;
  }

  /**
   * Overwrites shadow-map pixel (ix, iy) of this tile with the average of its 8 neighbours.
   * Coloured samples always count, but pure black ones count only when their alpha is at most the
   * threshold. Example: ambient intensity 0.75 gives threshold 0.25, so a black neighbour with
   * alpha 0.5 is skipped, while one with alpha 0.2 adds 0.2 to alpha and zero to the colour sums,
   * darkening the average.
   */
  public void blendNeighbors(int ix, int iy) {
    float r = 0, g = 0, b = 0, a = 0;
    float threshold = 1 - WorldMap.instance.getAmbientLight().getIntensity();
    int count = 0;
    for (int intraDeltaX = -1; intraDeltaX <= 1; intraDeltaX++) {
      for (int intraDeltaY = -1; intraDeltaY <= 1; intraDeltaY++) {
        if (intraDeltaX != 0 || intraDeltaY != 0) {
          int sample = WorldMap.instance.shadowMap.pixmap
              .getPixel(location.x * 4 + ix + intraDeltaX, location.y * 4 + iy + intraDeltaY);
          sampleColor.setArgb(sample);
          if (sampleColor.getRed() == 0 && sampleColor.getGreen() == 0 && sampleColor.getBlue() == 0) {
            if (sampleColor.getAlphaFloat() <= threshold) {
              a += sampleColor.getAlphaFloat();
              count++;
            }
          } else {
            a += sampleColor.getAlphaFloat();
            r += sampleColor.getRedFloat();
            g += sampleColor.getGreenFloat();
            b += sampleColor.getBlueFloat();
            count++;
          }
        }
      }

    }
    // With nothing counted, the pixel becomes black at the threshold alpha, which also avoids
    // dividing by zero.
    if (count == 0) {
      blendColor.setRgbaFloat(0, 0, 0, threshold);
    } else {
      blendColor.setRgbaFloat(r / count, g / count, b / count, a / count);
    }
    // Blending is turned off so the pixel is overwritten rather than mixed. It is restored to
    // SourceOver afterwards because the other draws on the shadow map blend.
    WorldMap.instance.shadowMap.pixmap.setBlending(Blending.None);
    WorldMap.instance.shadowMap.setColor(blendColor);
    WorldMap.instance.shadowMap.drawPixel(location.x * 4 + ix, location.y * 4 + iy);
    WorldMap.instance.shadowMap.pixmap.setBlending(Blending.SourceOver);

  }

  /**
   * Each child element is one property: its tag is the name, its "category" attribute the category
   * and its text the value. A later child that maps to the same key replaces the earlier value. An
   * "id" child also sets the tile id and registers the tile under that name in TileMap.
   */
  public void setProperties(XmlNode node) {
    for (XmlNode n : node.getChildren("*")) {
      String changeName = n.getTagName();
      String category = n.getAttribute("category", "").toString();
      String changeValue = n.getText("").toString();
      PropertyConfig key = GameEngine.instance.renderBuffer.getTile().getProperty(category, changeName);
      if (properties == null) {
        properties = new HashMap<PropertyConfig, ValueConfig>();
      }
      properties.put(key, new ValueConfig().setValue(changeValue));

      if (changeName.equals("id")) {
        setTileId(changeValue);
        TileMap.instance.entitiesNamed(changeValue).add(this);
      }

    }
    // Runs after all children are read, so it sees the final id; a "door_" tile gets an
    // invisible-wall Blocker placed at the tile's cube origin raised 5 in z.
    if (hasTileId() && getTileId().startsWith("door_")) {
      new Blocker(getTileId() + "_iw", "items", "invisible_wall").setPositionBox(getPrimaryPool().copy4().addZ(5));
    }

  }

  /**
   * Does nothing when power is below resistance or the tile sits at z 0 or lower.
   */
  public void tryEmitParticle(ShortVector3 position, float power) {
    if (power < getResistance() || location.z <= 0) {
      return;
    }

    // Integer division rounds down to the 4-cube band holding the hit; for example z 7 scans cubes
    // 4 to 7.
    int startZ = position.z / 4 * 4;
    int endZ = startZ + 3;

    // Each non-empty cube in that band is cleared, and each clearing refreshes neighbours,
    // relights the hit pixel and clears ground caches; x % 4 and y % 4 give the pixel's offset
    // inside the tile.
    for (int relativeZ = startZ; relativeZ <= endZ; relativeZ++) {
      if (!WorldMap.instance.isEmpty(position.x, position.y, relativeZ)) {
        WorldMap.instance.clearCube(position.x, position.y, relativeZ);
        refreshNeighbors();
        onRefresh();
        resetPixel(position.x % 4, position.y % 4);
        blendNeighbors(position.x % 4, position.y % 4);
        for (PhysicalEntity entity : GameEngine.instance.actorRegistry.getItems()) {
          entity.clearOnGroundCache();
        }

        // Roughly one cleared cube in 40 sheds a particle in the door colour, with each velocity
        // axis in [-0.05, 0.05) and a lifetime jittered around 120.
        if (LcgRandom.instance.nextInt(40) == 0) {
          RandomTextureParticle particle = new RandomTextureParticle();
          ArrayList<ArgbColor> colors = new ArrayList<ArgbColor>();
          colors.add(getDoorColor());
          particle.setTextures(colors);
          particle.setMinSize(6);
          particle.setMinSize(9);
          particle.setVelocity(Vector32.of(
              (float) LcgRandom.instance.nextDouble() * .1f - .05f,
              (float) LcgRandom.instance.nextDouble() * .1f - .05f,
              (float) LcgRandom.instance.nextDouble() * .1f - .05f));
          particle.setMaxLife(new RandomJitter(120, 30).nextJitter(true));
          particle.setPosition(Vector32.of(position.x + .5f, position.y + .5f, position.z + .5f));
          GameEngine.instance.pathRegistry.addItem(particle);
        }
      }
    }

  }

  /**
   * A resistance of 127, which getResistance returns when no "resistance" property exists, makes
   * the tile immune to missiles.
   */
  public void onMissileHit(ShortVector3 position, Missile missile) {
    if (getResistance() >= 127) {
      return;
    }
    tryEmitParticle(position, missile.getPower());
  }

  public void refresh(boolean force) {
    refresh(force, false);
  }

  /**
   * Both flags are ignored; only the tile's 4x4 pixel rectangle is marked dirty.
   */
  public void refresh(boolean force, boolean ignoreVisible) {
    Rect rect = new Rect(location.x * 4, location.y * 4, 4, 4);
    WorldMap.instance.markDirty(rect, false);
  }

  /**
   * With layers > 0, for each of the 16 columns the value at layer y is copied down to layer y-1
   * for y from 1 to layers, then layer `layers` is cleared. For example, with layers 2, layer 0
   * takes layer 1, layer 1 takes layer 2, and layer 2 is cleared. With -1, no cube is touched and
   * only the refresh steps run. It returns true in every case.
   */
  public boolean removeLayers(int layers) {

    if (layers != -1) {
      if (layers > 0) {
        for (int z = 0; z < 4; z++) {
          for (int x = 0; x < 4; x++) {
            for (int y = 1; y <= layers; y++) {
              WorldMap.instance.setCube(location.x * 4 + z, location.y * 4 + x, location.z * 4 + y - 1,
                  WorldMap.instance.getLight(location.x * 4 + z, location.y * 4 + x, location.z * 4 + y));
            }
          }
        }
      }

      for (int z = 0; z < 4; z++) {
        for (int x = 0; x < 4; x++) {
          WorldMap.instance.clearCube(location.x * 4 + z, location.y * 4 + x, location.z * 4 + layers);
        }
      }
    }
    for (PhysicalEntity entity : GameEngine.instance.actorRegistry.getItems()) {
      entity.clearOnGroundCache();
    }
    refreshNeighbors();
    // Locks the input system while every actor in it is re-parented to this tile.
    synchronized (GameEngine.instance.inputSystem) {
      for (Actor2 entity : GameEngine.instance.inputSystem.getItems()) {
        entity.setParent(this);
      }
    }
    return true;
  }

  @Override
  public ShortVector3 getPrimaryPool() {
    tmpLocation.setFrom(location);
    tmpLocation.multiply(4);
    return tmpLocation;
  }

  @Override
  public ShortVector2 getSecondaryPool() {
    return null;
  }

  public void onSpawn() {
  }

  public void onDespawn() {
  }

  // Copies the light of a neighbouring pixel at the same height, if there is one.
  public void resetPixel(int ix, int iy) {
    byte z = WorldMap.instance.getHeight(location.x * 4 + ix, location.y * 4 + iy);
    WorldMap.instance.getCubeTexture(location.x * 4 + ix, location.y * 4 + iy, 0);
    byte light = WorldMap.instance.getLight(location.x * 4 + ix, location.y * 4 + iy, 0);
    boolean foundHole = false;
    // Neighbours are scanned row by row starting from (-1, -1), and the first one with the same
    // height supplies the light; with no match, the pixel keeps its own light.
    for (int intraDeltaX = -1; intraDeltaX <= 1; intraDeltaX++) {
      for (int intraDeltaY = -1; intraDeltaY <= 1; intraDeltaY++) {
        if (intraDeltaX != 0 || intraDeltaY != 0) {
          if (WorldMap.instance.getHeight(location.x * 4 + ix + intraDeltaX, location.y * 4 + iy + intraDeltaY) == z) {
            light = WorldMap.instance
                .getLight(location.x * 4 + ix + intraDeltaX, location.y * 4 + iy + intraDeltaY, 0);
            foundHole = true;
            break;
          }
        }
      }
      if (foundHole) {
        break;
      }
    }

    // A negative light value is stored as its magnitude.
    if (light < 0) {
      light = (byte) (-light);
    }
    WorldMap.instance.setCube(location.x * 4 + ix, location.y * 4 + iy, 0, light);
  }

  /**
   * Only the tile's lowest cube layer is checked, since the z loop runs once; blocked cubes in it
   * are made visible.
   */
  public void markRevealed() {
    for (int z = 0; z < 1; z++) {
      for (int y = 0; y < 4; y++) {
        for (int x = 0; x < 4; x++) {
          if (WorldMap.instance.isBlocked(location.x * 4 + x, location.y * 4 + y, location.z * 4 + z)) {
            WorldMap.instance.setCubeVisible(location.x * 4 + x, location.y * 4 + y, location.z * 4 + z, true);
          }
        }
      }
    }
  }

  public void refreshNeighbors() {
    // Refreshes the 3x3 tiles on this level and the level below, 18 positions including this tile,
    // then refreshes the tile directly below and this tile once more.
    GameController.instance.invalidateGrid();
    for (int deltaX = -1; deltaX <= 1; deltaX++) {
      for (int deltaY = -1; deltaY <= 1; deltaY++) {
        for (int deltaZ = -1; deltaZ <= 0; deltaZ++) {
          Tile aroundTile = TileMap.instance.tileAt(location.x + deltaX, location.y + deltaY, location.z + deltaZ);
          if (aroundTile == null) {
            continue;
          }
          if (aroundTile instanceof Tile2) {
            ((Tile2) aroundTile).markRevealed();
            ((Tile2) aroundTile).onUpdate();
            ((Tile2) aroundTile).refresh(false);
          }
        }
      }
    }

    Tile aroundTile = TileMap.instance.tileAt(location.x, location.y, location.z - 1);
    if (aroundTile != null && aroundTile instanceof Tile2) {
      ((Tile2) aroundTile).refresh(false, true);
    }
    refresh(false, true);
  }

  /**
   * Cached after the first call. bottomLayer becomes one above the highest layer whose 16 cubes
   * are all non-empty. Example: layers 0 and 1 full and layer 2 partly filled gives topLayer 3 and
   * bottomLayer 2.
   */
  public byte computeTopLayer() {
    if (topLayer >= 0) {
      return topLayer;
    }
    topLayer = 0;
    bottomLayer = 0;
    if (!isTransparent()) {
      for (int relativeZ = 0; relativeZ < 4; relativeZ++) {
        boolean fullLayer = true;
        boolean emptyLayer = true;
        for (int relativeX = 0; relativeX < 4; relativeX++) {
          for (int relativeY = 0; relativeY < 4; relativeY++) {
            if (!WorldMap.instance.isEmpty(location.x * 4 + relativeX, location.y * 4 + relativeY,
                location.z * 4 + relativeZ)) {
              fullLayer = false;
            } else {
              emptyLayer = false;
            }
          }
        }
        if (!fullLayer) {
          topLayer = (byte) (relativeZ + 1);
        }
        if (emptyLayer){
          bottomLayer = (byte) (relativeZ + 1);
        }
      }
    }
    return topLayer;
  }

  /**
   * The first matching substring wins, in the order red, green, blue, yellow, locked; otherwise
   * the texture's main colour is used, and grey when there is no texture.
   */
  public ArgbColor getDoorColor() {
    if (findTileType() == null) {
      return ArgbColor.GREY;
    }
    ArgbColor mainColor =
        findTileType().getType().contains("door_red")
            ? ArgbColor.RED : findTileType().getType().contains("door_green")
                ? ArgbColor.GREEN
                : findTileType().getType().contains("door_blue")
                    ? ArgbColor.BLUE
                    : findTileType().getType().contains("door_yellow")
                        ? ArgbColor.YELLOW
                        : findTileType().getType().contains("door_locked")
                            ? ArgbColor.BLACK
                            : findTileType() == null
                                ? ArgbColor.GREY
                                : findTileType().getMainColor();
    return mainColor;
  }

  @Override
  public boolean isTransparent() {
    return false;
  }

  @Override
  public boolean isSolid() {
    return getMaterial().solid;
  }

  // Prefers the first texture that is not a liquid; otherwise keeps the last texture found.
  public TextureTile findTileType() {
    // Only the tile's lowest cube layer is scanned. A null result is not cached, so a tile without
    // texture rescans on every call.
    if (cachedType == null) {
      TextureTile chosenType = null;
      for (int ix = 0; ix < 4; ix++) {
        for (int iy = 0; iy < 4; iy++) {
          int z = 0;
          TextureTile type =
              GameEngine.instance.getActiveLevel()
                  .getCubeTexture(location.x * 4 + ix, location.y * 4 + iy, location.z * 4 + z);
          if (type == null)
            continue;
          chosenType = type;
          // Types containing "poison", "water" or "lava" count as liquids and are passed over in
          // favour of the next texture.
          if (chosenType.getType().contains("poison") || chosenType.getType().contains("water")
              || chosenType.getType().contains("lava")) {} else {
            cachedType = chosenType;
            return cachedType;
          }
        }
      }
      cachedType = chosenType;
    }
    return cachedType;
  }

  /**
   * Example: location z 2 with topLayer 3 gives cube index 11.
   */
  public int getTopIndex() {
    return getLocation().z * 4 + computeTopLayer();
  }

  public byte getBottomLayer() {
    if (topLayer < 0) {
      computeTopLayer();
    }
    return bottomLayer;
  }

  public int getBottomIndex() {
    return getLocation().z * 4 + getBottomLayer();
  }

  public ShortVector3 getLocation() {
    return location;
  }

  public Map<PropertyConfig, ValueConfig> getProperties() {
    if (properties == null) {
      properties = new HashMap<PropertyConfig, ValueConfig>();
    }
    return properties;
  }

  public byte getResistance() {
    // Easy mode bypasses the cache and always returns 50.
    if (GameController.easyMode) {
      return 50;
    }
    if (resistanceCache == -1) {
      ValueConfig resistance = getProperty("resistance");
      if (resistance == null) {
        resistanceCache = 127;
      } else {
        // The property is halved, so 100 gives 50. Values above 255 are held at 126, which leaves
        // 127 only for tiles without the property.
        int result = resistance.toInt() / 2;
        if (result > 127) {
          result = 126;
        }
        resistanceCache = (byte) result;
      }
    }
    return resistanceCache;
  }

  public String getTileId() {
    return tileId;
  }

  /**
   * Lookup order is the texture's type, then its name, then "liquid" for water types, then
   * "default"; with no texture the material is "air".
   */
  public MaterialDef createMaterial() {
    MaterialDef material = null;
    if (findTileType() == null) {
      material = GameEngine.instance.assetManager.getMaterial("air");
    } else {
      TextureTile type = findTileType();
      if (GameEngine.instance.assetManager.hasMaterial(type.getType())) {
        material = GameEngine.instance.assetManager.getMaterial(type.getType());
      } else if (GameEngine.instance.assetManager.hasMaterial(type.getName())) {
        material = GameEngine.instance.assetManager.getMaterial(type.getName());
      } else if (type.getType().contains("water")) {
        material = GameEngine.instance.assetManager.getMaterial("liquid");
      } else {
        material = GameEngine.instance.assetManager.getMaterial("default");
      }
    }
    return material;
  }

  public boolean hasTileId() {
    return tileId != null;
  }

  /**
   * True only when every cube of the tile's top layer, layer 3, is non-empty.
   */
  public boolean isOnFloor() {
    return getBottomLayer() == 4;
  }

  @Override
  public String toString() {
    return "";
  }

  public boolean isSecret() {
    return secretState >= 1;
  }

  public boolean isRevealed() {
    return secretState == 2;
  }

  public void setTileId(String tileId) {
    // Only sets the secret flag; a later id without the prefix leaves secretState as it was.
    if (tileId != null && tileId.startsWith("secret_")) {
      secretState = 1;
    }
    this.tileId = tileId;

  }

  public void onUpdate() {
  }

  /**
   * Calls with user false change nothing. Because this tile is set to state 2 before it recurses
   * into adjacent same-level tiles in state 1, the chain spreads through connected secret tiles
   * and stops at tiles already revealed.
   */
  public void activate(boolean user) {
    if (user) {
      secretState = 2;
    }
    if (user) {
      Log2.logDebug(getPrimaryPool());
      refreshNeighbors();
      for (int deltaX = -1; deltaX <= 1; deltaX++) {
        for (int deltaY = -1; deltaY <= 1; deltaY++) {
          Tile entity = TileMap.instance.tileAt(getLocation().x + deltaX, getLocation().y + deltaY, getLocation().z);
          if (entity instanceof Tile2) {
            Tile2 zone = (Tile2) entity;
            if (zone.secretState == 1 && !zone.isRevealed()) {
              zone.activate(true);
            }
          }
        }

      }
    }

  }

  /**
   * For each pixel whose height is above the tile's base cube z (location.z times 4), the cube at
   * that base z is cleared and the pixel is relit. Example: for a tile at z 1 the base is 4, so a
   * pixel of height 6 has cube 4 cleared. The x offset comes from intraY and the y offset from
   * intraX.
   */
  public void clipLayers() {
    for (byte intraX = (byte) 0; intraX < 4; intraX++) {
      for (byte intraY = 0; intraY < 4; intraY++) {
        if (WorldMap.instance.getHeight(location.x * 4 + intraY, location.y * 4 + intraX) > getLocation().z * 4) {
          byte clipLayer = (byte) (getLocation().z * 4 - 1);
          WorldMap.instance.clearCube(getLocation().x * 4 + intraY, getLocation().y * 4 + intraX, clipLayer + 1);
          resetPixel(intraY, intraX);
          blendNeighbors(intraY, intraX);
        }
      }
    }
  }

  public boolean remove() {
    Log2.logDebug("removeTile " + this);
    boolean freedChannel = true;

    clipLayers();

    // The list and its size are read again on each pass through the loop.
    for (int index = 0; index < GameEngine.instance.actorRegistry.getItems().size(); index++) {
      PhysicalEntity entity2 = GameEngine.instance.actorRegistry.getItems().get(index);
      entity2.clearOnGroundCache();
    }
    refreshNeighbors();
    return freedChannel;
  }

  public void onRefresh() {
  }

}
