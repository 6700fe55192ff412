/*
 * Makes a translucent help marker that reacts when the player enters it. Enter events are
 * throttled by both real time and play time, and the marker stops interacting once its scripts are
 * disabled.
 */
package com.ice.snorms.objects;

import com.ice.a.draw.Canvas;
import com.ice.config.PropertyConfig;
import com.ice.config.ValueConfig;
import com.ice.core.Direction;
import com.ice.engine.BlockType;
import com.ice.engine.GameEngine;

import java.util.Map;

public class Help extends GameObject {
	
	/**
	 * Static and shared by every Help object, so all of them together allow at most one enter per
	 * second.
	 */
	public static long lastSoundTime = 0;
	/**
	 * Starts far negative so the first 150 play-time check passes at once.
	 */
	private long lastActionTime = -140000;
	
	protected boolean active3 = true;
	
	public Help( String spriteSheetName, String objectTypeName, String spriteName ) {
		
		super( spriteSheetName, objectTypeName, spriteName );
		
		locked = true;
		
		gravityEnabled = true;
		
		onClickDefined = true;
		
		removed2 = true;
		
		setInteraction( BlockType.Pickable );
		
		setBlocking( false );
		
	}

    public void disableScripts() {

        super.disableScripts();

        setInteraction( BlockType.NoBlock );

    }
	
	public void render( Canvas gc, int x, int y ) {
		gc.setAlpha( 0.4f );
		super.render( gc, x, y );
		// setAlpha(1.0f) restores full opacity for later draws.
		gc.setAlpha( 1.0f );
	}
	
	public void setProperties( Map<PropertyConfig, ValueConfig> properties ) {

        super.setProperties( properties );

        getLevel().setDirection( Direction.East );

    }
	
	public void fireEnter() {

        if ( System.currentTimeMillis() - lastSoundTime > 1000 && GameEngine.instance.getPlayTime() - lastActionTime > 150 ) {
            lastActionTime = GameEngine.instance.getPlayTime();
            lastSoundTime = System.currentTimeMillis();
            super.fireEnter();
        }

    }

	public void fireClick() {

    	 GameEngine.instance.getSoundPlayer().playSound("wav", "sn_button_01");

        super.fireClick();

        // Marks the enter as already fired after a click.
        onEnterFired = true;

    }

    public String getDisplayName() {
        return "Help";
    }
	
}
