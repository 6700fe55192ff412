/*
 * Extends the button into a checkpoint that opens a CheckpointBox when entered, fades itself while
 * it is the player's current checkpoint, and faces East after its properties are loaded.
 */
package com.ice.snorms.objects;

import com.ice.a.draw.Canvas;
import com.ice.config.PropertyConfig;
import com.ice.config.ValueConfig;
import com.ice.core.Direction;
import com.ice.engine.BlockType;
import com.ice.engine.GameEngine;
import com.ice.snorms.level.Player;
import com.ice.snorms.popup.CheckpointBox;

import java.util.Map;

public class CheckPoint extends Button {
	
	/**
	 * Static, so the five-second sound cooldown is shared by every checkpoint.
	 */
	public static long lastSoundTime = 0;
	
	public CheckPoint( String spriteSheetName, String objectTypeName, String spriteName ) {
		
		super( spriteSheetName, objectTypeName, spriteName );
		
		locked = true;
		
		gravityEnabled = true;
		
		onClickDefined = true;
		
		setBlocking( false );
		
		setInteraction( BlockType.Pickable );
		
	}
	
	public void render( Canvas gc, int x, int y ) {
		
		if ( Player.instance != null && Player.instance.checkpoint == this ) {
			
			// Drawn at 20% opacity to mark the active checkpoint; gc.reset afterwards keeps that
			// alpha out of later draws.
			gc.setAlpha( 0.2f );
		
		} 
		
		super.render( gc, x, y );
		
		gc.reset();
		
	}
	
	public void setProperties( Map<PropertyConfig, ValueConfig> properties ) {

        super.setProperties( properties );

        getLevel().setDirection( Direction.East );

    }
	
	public void fireEnter() {

        super.fireEnter();

        if ( System.currentTimeMillis() - lastSoundTime > 5000 ) {
            lastSoundTime = System.currentTimeMillis();
            GameEngine.instance.getSoundPlayer().playSound( "wav", "sn_button_01" );
        }

        GameEngine.instance.scriptHandler.setSubScreen( new CheckpointBox( this ) );

    }
	
	/**
	 * Does not call the superclass, so a click only plays the sound and skips Button's enabled2
	 * check.
	 */
	public void fireClick() {

        GameEngine.instance.getSoundPlayer().playSound( "wav", "sn_button_01" );

    }

    public String getDisplayName() {
        return "Check point";
    }

}
