/*
 * Implements a pickable switch that fires its click when the player steps on it and shows a
 * coloured light while enabled. enableScripts and disableScripts toggle the enabled2 flag, swap
 * between the normal sprite and an _off sprite, and rebuild the light through updateLight.
 * fireClick only acts while enabled2 is true. handleEvent debounces contact events, and update
 * re-adds the light to the input system when lightOn is false and the line to the screen centre is
 * not blocked.
 */
package com.ice.snorms.objects;

import com.ice.a.draw.ArgbColor;
import com.ice.a.draw.Entity;
import com.ice.core.Direction;
import com.ice.core.ShortVector3;
import com.ice.engine.BlockType;
import com.ice.engine.EntityDescriptor;
import com.ice.engine.GameEngine;
import com.ice.entity.Actor2;
import com.ice.game.error.GameException;
import com.ice.resource.SpriteTile;
import com.ice.snorms.level.Player;
import com.ice.trace.LineTracer;

public class Button extends GameObject {
	
	/**
	 * Sprite name from construction; also the base for the _off sprite name.
	 */
	private final String tileName;
	
	protected boolean enabled2 = true;
	
	protected Actor2 light = null;
	protected boolean lightOn = true;
	
	/**
	 * Time in ms of the last player contact event, used for the one-second debounce in
	 * handleEvent.
	 */
	private long lastPressTime = 0;
	
	/**
	 * Reused by getCenterBox, so each call overwrites the previous result.
	 */
	private final ShortVector3 tempBounds = ShortVector3.zero();
	
	public Button( String spriteSheetName, String objectTypeName, String spriteName ) {
		
		super( spriteSheetName, objectTypeName, spriteName );
		
		this.tileName = spriteName;
		
		locked = true;
		
		gravityEnabled = false;
		
		removed2 = true;
		
		onClickDefined = true;
		
		setInteraction( BlockType.Pickable );
		
		updateLight();
		
	}
	
	/**
	 * Resets the timer of any previous light, then builds a new one only when enabled and the
	 * level path contains button. The colour starts orange and each later matching word overrides
	 * it, so a path containing both red and yellow ends up yellow.
	 */
	private void updateLight() {
		
		if ( light != null ) light.resetTimer();
		
		if ( enabled2 && getLevel().getPath().contains( "button" ) ) {
			
			light = new Actor2();
			light.setRange( 4 );
			light.setRadius( 1 );
			light.setMoveClass( ArgbColor.fromRgb( 255,	150, 0 ) );
			
			if ( getLevel().getPath().contains( "red" ) ) {
				light.setMoveClass( ArgbColor.fromRgb( 255,	0, 0 ) );
			}
			if ( getLevel().getPath().contains( "green" ) ) {
				light.setMoveClass( ArgbColor.fromRgb( 0, 255, 0 ) );
			}
			if ( getLevel().getPath().contains( "blue" ) ) {
				light.setMoveClass( ArgbColor.fromRgb( 0, 0, 255 ) );
			}
			if ( getLevel().getPath().contains( "yellow" ) ) {
				light.setMoveClass( ArgbColor.fromRgb( 255, 255, 0 ) );
			}
			
			light.scale = 1.4f;
			
			light.setParent( this );
			
			// Registered only while lightOn is true; otherwise update registers it later.
			if ( lightOn ) GameEngine.instance.inputSystem.addItem( light );
			
		}
		
	}
	
	public void enableScripts() {
		
		super.enableScripts();
		
		try {
			
			SpriteTile tile = (SpriteTile)GameEngine.instance.spriteSheetCache.get(
					getLevel().getName(), tileName );
			
			if ( tile != null ) {
				
				Direction direction = getLevel().direction;
				
				// The direction is saved before setSprite and restored after, so the facing
				// survives the sprite swap.
				setSprite( new Entity( getLevel().getName(), tileName ) );
				
				getLevel().setDirection( direction );
				
			}
			
		} catch ( GameException ex ) { ; }
		
		this.enabled2 = true;
		
		this.locked = true;
		
		updateLight();
		
	}
	
	public void disableScripts() {
		
		super.disableScripts();
		
		// Change sprite to turn light off.

		try {

			// For example, tileName lamp_a gives lamp_a_off, while any path containing button_01
			// maps to the single button_01_off sprite.
			String offTileName = tileName + "_off";

			if ( getLevel().getPath().contains( "button_01" ) ) {
				offTileName = "button_01_off";
			}

			SpriteTile tile = (SpriteTile) GameEngine.instance.spriteSheetCache.get( getLevel().getName(),
																							offTileName );

			if ( tile != null ) {

				Direction direction = getLevel().direction;

				setSprite( new Entity( getLevel().getName(), offTileName ) );

				getLevel().setDirection( direction );

			}

		} catch ( GameException ex ) { ; }

		this.enabled2 = false;

		this.locked = false;

		updateLight();

	}
	
	public void update( float delta ) {

        super.update( delta );

        // Add the light again once the line to the view center is blocked.

        if ( !lightOn && ! LineTracer.isBlocked( getCenterBox(), GameEngine.instance.screen.getCenter().toRoundedIntVector(), false, true ) ) {
            	
        	lightOn = true;
        	
        	if ( light != null )
        		GameEngine.instance.inputSystem.addItem( light );

        }

    }
	
	public void handleEvent( EntityDescriptor info ) {

        super.handleEvent( info );

        // Player entered the button area: fake a click.

        if ( info.getFactory() != null && info.getFactory().contains( Player.instance )
                && getLevel().getPath().contains( "button" ) ) {

            // lastPressTime is updated on every contact, so contacts at 0, 500 and 1200 ms click
            // only at 0, because each later gap is under 1000 ms.
            if ( System.currentTimeMillis() - lastPressTime > 1000 )
                fireClick();

            lastPressTime = System.currentTimeMillis();

        }

    }
    
    public void fireClick() {
    	if ( enabled2 ) {
    		GameEngine.instance.getSoundPlayer().playSound( "wav", "sn_button_01" );
    		super.fireClick();
    	}
    }
    
    public String getDisplayName() {
        return enabled2 ? "Button" : null;
    }
    
    public ShortVector3 getCenterBox() {
        tempBounds.setFromVector( getFlatCenter() );
        return tempBounds;
    }

}
