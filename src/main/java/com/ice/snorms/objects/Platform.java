/*
 * Moves a platform up and down between a floor and a ceiling found in the tile map. updateLimit
 * picks the target height on enable and on each click, and update steps toward that height by a
 * fixed amount each frame.
 */
package com.ice.snorms.objects;

import com.ice.core.ShortVector3;
import com.ice.engine.BlockType;
import com.ice.lighting.Tile;
import com.ice.lighting.Tile2;
import com.ice.lighting.TileMap;
import com.ice.lighting.WorldMap;

public class Platform extends GameObject {

    /**
     * Target height; -1 until updateLimit first runs.
     */
    private int limit = -1;

    public Platform( String spriteSheetName, String path, String tileName ) {

        super( spriteSheetName, path, tileName );

        setInteraction( BlockType.BlockEveryone );

        setFlagged( true );

        this.gravityEnabled = false;
        this.locked = true;
        this.onClickDefined = true;
        this.flagged = true;
        stopOnRest = false;
        blocking = false;

        getLevel().setTile( ShortVector3.obtain( 4, 4, 1 ) );

    }

    public void enableScripts() {
        super.enableScripts();
        updateLimit();
    }

    public void update( float delta ) {

        super.update( delta );

        // Negative means no target, so the platform stays where it is.
        if ( limit >= 0 ) {

            // Example: at z 8 with limit 12 it takes 80 updates, stopping once within 0.1.
            if ( Math.abs( limit - getPosition().z ) > 0.1f ) {

                // The step is 1/20 of a unit per update, whatever the delta.
                float direction = getPositionCopy().z < limit ? 1 : -1;
                setPosition( getPosition().copy2().addZ( direction / 20f ) );

            }

        }

    }

    public void fireClick() {
        super.fireClick();
        updateLimit();
    }

    public String getDisplayName() {
        return "Platform";
    }

    public ShortVector3 getGroundBox() {
        return super.getPrimaryPool().copy4();
    }

    public void updateLimit() {

        int downLimitFound = getPrimaryPool().z;
        // The default ceiling is the top layer in units, so 8 layers give 28.
        int upLimitFound = WorldMap.instance.getMaxLayers() * 4 - 4;

        // Look down for the wall.

        for ( int z = getPrimaryPool().z; z >= 0; z-- ) {

            // Positions use 4 units per tile, so dividing by 4 gives tile coordinates; z/4 visits
            // each layer four times during the scan.
            Tile t = TileMap.instance.tileAt( getPrimaryPool().x / 4, getPrimaryPool().y / 4, z / 4 );
            if ( t != null && ! t.isTransparent() ) {

                if ( t instanceof Tile2 ) {

                    // The floor becomes the top index of the first solid Tile2 below.
                    downLimitFound = ( (Tile2)t ).getTopIndex();
                    break;

                }

            }

        }

        // Look up for the wall.

        for ( int z = getPrimaryPool().z; z < WorldMap.instance.getMaxLayers() * 4; z++ ) {

            Tile t = TileMap.instance.tileAt( getPrimaryPool().x / 4, getPrimaryPool().y / 4, z / 4 );
            if ( t != null && ! t.isTransparent() ) {

                if ( t instanceof Tile2 ) {

                    // The ceiling is set 3 below the bottom index of the first solid Tile2 above.
                    upLimitFound = 	( (Tile2)t ).getBottomIndex() - 3;
                    break;

                }

            }

        }

        // Look for any obstructions.

        for ( int i = downLimitFound; i < upLimitFound; i++ ) {

            // Checks the tile one step ahead in the facing direction at each height; the first
            // empty or transparent one caps the ceiling there.
            ShortVector3 box = getPrimaryPool().copy4();
            box.x += getLevel().direction.toVector().x * 4.0f;
            box.y += getLevel().direction.toVector().y * 4.0f;

            Tile t = TileMap.instance.tileAt( box.x / 4, box.y / 4, i / 4 );

            if ( t == null || t.isTransparent() ) {

                upLimitFound = i;
                break;

            }

        }

        // Above the floor it heads down, otherwise up, so each click reverses the direction.
        if ( getPositionCopy().z > downLimitFound )
            limit = downLimitFound;
        else
            limit = upLimitFound;

    }

}
