/*
 * Keeps the single active grid of tiles and per-cell entity lists, sized from WorldMap. World
 * positions map to cells by dividing each axis by 4, and cells map to a flat array slot as x +
 * y*gridX + z*gridX*gridY. Building a new TileMap despawns the previous instance's entity tiles
 * before replacing the static instance and reallocating through initialize. Writes to tiles
 * through setTile and all entity list changes run under the shared lock.
 */
package com.ice.lighting;

import com.ice.core.Log2;
import com.ice.core.ShortVector3;
import com.ice.engine.Entity;
import com.ice.engine.GameEngine;
import com.ice.engine.PoolHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TileMap {
	/**
	 * Monitor shared by setTile, removeEntity and moveEntity.
	 */
	public static Boolean lock       = new Boolean(true);
	public static TileMap instance   = null;
	
	/**
	 * A null slot reads as defaultTile in tileAt.
	 */
	private Tile[] tiles;
	/**
	 * Filled on demand: entitiesNamed adds an empty list for a name seen the first time.
	 */
	private final HashMap<String, ArrayList<Tile2>> entitiesByName = 
	                                          new HashMap<String, ArrayList<Tile2>>();
	private int gridX = 0;
	private int gridY = 0;
	private int gridZ = 0;
	private int sizeX;
	private int sizeY;

	/**
	 * Each cell's list stays null until listAt first touches it.
	 */
	private ArrayList<PoolHolder>[] entityLists  = null;

	public AirTile defaultTile = new AirTile();
	
	/**
	 * The old instance must be disposed before the static reference moves to this one.
	 */
	public TileMap() {
		if(instance != null) {
			instance.disposeAll();
		}
		
		instance = this;
		GameEngine.instance.setLevelListener(this);
		this.initialize();
	}
	
	public static TileMap getInstance() {
		return instance;
	}
	
	
	/**
	 * With gridX 10 and gridY 8, cell (2, 3, 1) is slot 2 + 30 + 80 = 112; there is no bounds
	 * check here.
	 */
	private int indexOf(int x, int y, int z) {
	  return x + (y * this.gridX) + (z*this.gridX*this.gridY);
	}
	
	/**
	 * Entities are filed by their ground box, other holders by their primary pool.
	 */
	private ShortVector3 positionOf(PoolHolder entity) {
		return entity instanceof Entity 
		               ? ((Entity)entity).getGroundBox() 
		               : entity.getPrimaryPool();
	}
	
	/**
	 * For an Entity this is the far corner of its footprint: size (2, 3) shifts the new position
	 * by +1 in x and +2 in y.
	 */
	private ShortVector3 positionAfterMove(PoolHolder entity, ShortVector3 newPosition) {
		ShortVector3 result;
		
		if(entity instanceof Entity) {
			Entity entity_ = (Entity)entity;
			result  = 
			  newPosition.copy4().addX(entity_.getSize().x - 1).addY(entity_.getSize().y - 1);
		}
		else {
			result = newPosition.copy4();
		}
		
		return result;
	}
	
	private int cellIndex(int x, int y, int z) {
		return x + (y * this.gridX) + (z*this.gridX*this.gridY);
	}
	
	/**
	 * Returns the entities arraylist for the specified 16-bit position position
	 */
	private ArrayList<PoolHolder> listAt(ShortVector3 position) {
		ArrayList<PoolHolder> result = null;
		
		// World (9, 4, 0) falls in cell (2, 1, 0).
		int x = position.getX() / 4;
		int y = position.getY() / 4;
		int z = position.getZ() / 4;
		
		// A slot index outside the array yields null instead of an exception, so every caller
		// checks for null.
		try {
			if(entityLists[this.cellIndex(x, y, z)] == null ) {
				entityLists[this.cellIndex(x, y, z)] = new ArrayList<PoolHolder>();
			}
			
			result = entityLists[this.cellIndex(x, y, z)];
		}
		catch(ArrayIndexOutOfBoundsException ex) {			
		}
		
		return result;
	}
	
	public Tile tileAt(int x, int y, int z) {
		Tile result = null;
		// Outside the grid the result is null, not the air tile.
		if(x >= 0 && x < this.gridX &&
		   y >= 0 && y < this.gridY &&
		   z >= 0 && z < this.gridZ) {
			result = this.tiles[this.indexOf(x, y, z)];	
			result = result == null ? this.defaultTile : result;
		}
		
		return result;
	}
	
	public Tile tileAtPosition(ShortVector3 position) {
		int x = position.getX() / 4;
		int y = position.getY() / 4;
		int z = position.getZ() / 4;
		
		return this.tileAt(x, y, z);
	}
	
	/**
	 * Returns the entity at the specified 16-bit position. If the 
	 * entity doesn't exist, a new entity is created there.
	 */
	public Tile2 createEntityAt(int x, int y, int z, ShortVector3 position) {
		// x, y and z are cell coordinates while position is in world units; an empty slot gets a
		// new actor and an air slot is turned into a Tile2 by asEntity, which stores it through
		// setTile before the cast reads it back.
		Tile2 result = null;
		
		if(x >= 0 && x < this.gridX &&
		   y >= 0 && y < this.gridY &&
		   z >= 0 && z < this.gridZ) {
			if(this.tiles[this.indexOf(x, y, z)] == null) {
				this.tiles[this.indexOf(x, y, z)] = GameEngine.instance.createActor(position.copy4().divide(4));
			}
			else if(this.tiles[this.indexOf(x, y, z)] instanceof AirTile) {
				this.tiles[this.indexOf(x, y, z)].asEntity(position);
			}
			
			result = (Tile2)this.tiles[this.indexOf(x, y, z)];
		}
		
		return result;
	}
	
	public ArrayList<Tile2> entitiesNamed(String name) {
		if(!this.entitiesByName.containsKey(name)) {
			this.entitiesByName.put(name, new ArrayList<Tile2>());
		}
		
		return this.entitiesByName.get(name);
	}
	
	public void setTile(int x, int y, int z, Tile tile) {
		// Placing a tile above the current layer count raises the world's max height before the
		// write.
		if(z > WorldMap.instance.getMaxLayers()) {
			WorldMap.instance.setMaxHeight(z);
		}

		synchronized (lock) {
			this.tiles[this.indexOf(x, y, z)] = tile;
		}
	}
	
	/**
	 * Removes the specified entity from the entity list at its position.
	 */
	public void removeEntity(PoolHolder entity) {
		// Skipped when the entity has no primary pool; List.remove drops one occurrence, so the
		// second check removes a second copy if it was added twice.
		synchronized (lock) {
			if(entity.getPrimaryPool() != null) {
				ShortVector3 position = this.positionOf(entity);
				List<PoolHolder> entityList = this.listAt(position);
				
				if(entityList != null &&
				   entityList.contains(entity)) {
					entityList.remove(entity);
				}
				
				if(entityList != null &&
				   entityList.contains(entity)) {
					entityList.remove(entity);
				}
			}			
		}
	}

	
	/**
	 * Removes the entity from the cell list at newPosition, shifted to the far corner for an
	 * Entity, then appends it to the cell list at its current position; the append does not check
	 * for an existing entry.
	 */
	public void moveEntity(PoolHolder entity, ShortVector3 newPosition) {
		synchronized (lock) {
			if(newPosition != null) {
				List<PoolHolder> entityList = this.listAt(this.positionAfterMove(entity, newPosition));
				if(entityList != null &&
				   entityList.contains(entity)) {
					entityList.remove(entity);
				}
			}
		
		
			if(entity.getPrimaryPool() != null) {
				List<PoolHolder> entityList = this.listAt(this.positionOf(entity));
				if(entityList != null) {
					entityList.add(entity);
				}
			}			
		}
	}


	
	/**
	 * Returns the upper-most entity at the specified 16-bit position.
	 */	
	public Tile2 entityAt(ShortVector3 position) {		
		Tile2 result = null;
		
		// Steps down one cell layer per 4 units from the given z and returns the highest non-transparent
		// Tile2, or null.
		for(int z = position.z ; z >= 0 ; z -= 4) {
			Tile tile = this.tileAt(position.getX() / 4, position.getY() / 4, z / 4);
			if(tile instanceof Tile2 && !tile.isTransparent()) {
				result = (Tile2)tile;
				break;
			}
		}
		
		return result;
	}
	
	/**
	 * Despawns all entity tiles of the current map.
	 */
	public void disposeAll() {
		// Only calls onDespawn; the arrays themselves are replaced by initialize.
		if(this.tiles != null) {
			for(int i = 0 ; i < tiles.length ; i++) {
				Tile tile = tiles[i];
				if(tile != null && tile instanceof Tile2) {
					((Tile2)tile).onDespawn();
				}
			}
		}
	}
	
	/**
	 * gridZ is maxHeight + 1 so that layer maxHeight is a valid index.
	 */
	public void initialize() {
		this.disposeAll();
		
		this.sizeX = WorldMap.instance.mapSize.getX();
		this.sizeY = WorldMap.instance.mapSize.getY();
		this.gridX = this.sizeX;
		this.gridY = this.sizeY;
		this.gridZ = WorldMap.instance.maxHeight + 1;
		
		Log2.logDebug("Creating ListChunk " + this.gridX + "/" + this.gridY + "/" + this.gridZ);
		this.tiles       = new Tile[this.gridX * this.gridY * this.gridZ];
		this.entityLists = new ArrayList[this.gridX * this.gridY * this.gridZ];
	}
}
