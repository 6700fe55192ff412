/*
 * Opens connected doors when entered or clicked. fireClick reads the texture of the tile under the
 * door, requires a matching coloured key among the player's pickups, then flood-fills neighbouring
 * door tiles with collectDoors. Each found tile gets an id sharing one prefix, a script is loaded
 * to open them all, and every found door is disabled and removed. The door itself draws nothing.
 */
package com.ice.snorms.objects;

import com.ice.a.draw.Canvas;
import com.ice.core.ObjectStack;
import com.ice.core.ShortVector3;
import com.ice.core.Log2;
import com.ice.engine.BlockType;
import com.ice.engine.Entities;
import com.ice.engine.GameEngine;
import com.ice.engine.PoolHolder;
import com.ice.engine.Entity;
import com.ice.lighting.Tile;
import com.ice.lighting.Tile2;
import com.ice.lighting.TileMap;
import com.ice.resource.TextureTile;
import com.ice.script.ScriptRunner;
import com.ice.snorms.pickups.KeyPickup;
import com.ice.snorms.level.Player;
import com.ice.snorms.popup.MessageBox;
import com.lorvovia.util.Language;

import java.util.ArrayList;
import java.util.List;

public class Door extends Button {
	
	public Door( String spriteSheetName, String objectTypeName, String spriteName ) {
		
		super( spriteSheetName, objectTypeName, spriteName );
		
		setInteraction( BlockType.Pickable );
		
		enabled = false;
		active = false;
		
	}
	
	/**
	 * Flood fill in steps of 4 units along x and y. A tile is added only if it is a Tile2 not yet
	 * in outTiles and a Door stands near it; the visited check stops the recursion from bouncing
	 * between neighbours.
	 */
	private static void collectDoors( ShortVector3 placeAt, ArrayList<Tile2> outTiles,
			ArrayList<Door> outDoors ) {
		
		Tile tile = TileMap.instance.tileAtPosition( placeAt );
		
		if ( tile != null && tile instanceof Tile2 && !outTiles.contains( tile ) ) {
			
			boolean atDoor = false;
			
			ObjectStack<Entity> entities = Entities.findNear( placeAt );
			
			if ( entities != null ) {
				
				for ( int i = 0, count = entities.getSize(); i < count; i++ ) {
					
					PoolHolder found = entities.get( i );
					
					if ( found instanceof Door ) {
						
						atDoor = true;
						
						outDoors.add( (Door)found );
						
						// Only the first door near a position is recorded.
						break;
						
					}
					
				}
				
				if ( atDoor ) {
					
					outTiles.add( (Tile2)tile );
					
					collectDoors( placeAt.copy4().addX( 4 ), outTiles, outDoors );
					collectDoors( placeAt.copy4().addX( -4 ), outTiles, outDoors );
					collectDoors( placeAt.copy4().addY( -4 ), outTiles, outDoors );
					collectDoors( placeAt.copy4().addY( 4 ), outTiles, outDoors );
					
				}
				
			}
			
		}
		
	}
	
	public void render( Canvas gc, int x, int y ) {}
	
	/**
	 * Entering behaves the same as clicking.
	 */
	public void fireEnter() {
		
		fireClick();
		
	}

	public void fireClick() {

    	if ( enabled2 ) {

    		Tile a = TileMap.instance.tileAtPosition( getPrimaryPool() );

    		if ( a != null && a instanceof Tile2 ) {

    			// Check if door needs key.

    			TextureTile m = ( (Tile2)a ).findTileType();

    			String tileTextureName = ( m != null ) ? m.getType() : "";

    			Log2.logDebug( "tileTextureName=" + tileTextureName );

    			String keyColor = "";

    			// Later checks win, so a texture name containing both red and blue needs the blue
    			// key.
    			if ( tileTextureName.contains( "red" ) ) keyColor = "red";
    			if ( tileTextureName.contains( "green" ) ) keyColor = "green";
    			if ( tileTextureName.contains( "yellow" ) ) keyColor = "yellow";
    			if ( tileTextureName.contains( "blue" ) ) keyColor = "blue";

    			if ( keyColor.length() > 0 ) {

    				List<KeyPickup> keys = Player.instance.getPickups();

    				boolean bContains = false;

    				for ( int i = 0, count = keys.size(); i < count; i++ ) {

    					KeyPickup key = keys.get( i );

    					if ( key.getColorName().equalsIgnoreCase( keyColor ) ) {
    						bContains = true;
    						break;
    					}

    				}

    				// The message key is built from the colour, for example msg_needredkey for
    				// red.
    				if ( !bContains ) {

    					// Player does not possess key
    					// to open this door.

    					GameEngine.instance.scriptHandler.setSubScreen( new MessageBox( Language.get( "msg_need" + keyColor + "key" ) ) );

    					return;

    				}

    			}

    			// Open doors

    			ArrayList<Tile2> outTiles = new ArrayList<Tile2>();
    			ArrayList<Door> outDoors = new ArrayList<Door>();

    			collectDoors( getPrimaryPool(), outTiles, outDoors );

    			if ( ! outTiles.isEmpty() ) {

    				// Assign a tile id

    				String tileIdBase = getPrimaryPool().toString() + System.currentTimeMillis();

    				for ( int i = 0; i < outTiles.size(); i++ ) {

    					Tile2 tile = outTiles.get( i );

    					String tileId = tileIdBase + "_" + ( i + 1 );

    					tile.setTileId( tileId );

    					TileMap.instance.entitiesNamed( tileId ).add( tile );

    				}

    				ScriptRunner.load( "metaScript openDoors " + tileIdBase, this );

    				for ( int i = 0, count = outDoors.size(); i < count; i++ ) {

    					Door door = outDoors.get( i );

    					// Disables and removes every door in the group, which can include this
    					// one, so the group opens only once.
    					door.disableScripts();

    					door.remove();

    				}

    			}

    		}

    	}

    }
	
    public String getDisplayName() {
        return "Door";
    }

}
