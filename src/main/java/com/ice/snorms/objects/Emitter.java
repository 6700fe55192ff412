/*
 * Spawns a looping particle effect with a matching light at the object's position, chosen once in
 * setProperties. The type comes from the EmitterType property, or else from the level path. Lava
 * and poison use reusable particle pools of up to 100, while lavabullet fires at most two missile
 * particles at a jittered interval. The object itself is invisible and does not block.
 */
package com.ice.snorms.objects;

import com.ice.a.draw.ArgbColor;
import com.ice.a.draw.Canvas;
import com.ice.a.particle.RandomJitter;
import com.ice.config.PropertyConfig;
import com.ice.config.ValueConfig;
import com.ice.core.Vector32;
import com.ice.engine.BlockType;
import com.ice.engine.GameEngine;
import com.ice.entity.Actor2;
import com.ice.math.Force;
import com.ice.snorms.effects.ColorDot;
import com.ice.snorms.effects.LavaBall;
import com.ice.snorms.combat.spell.MissileTower;

import java.util.Map;

public class Emitter extends GameObject {
    public Emitter( String spriteSheetName, String objectTypeName, String spriteName ) {

        super( spriteSheetName, objectTypeName, spriteName );

        locked = false;

        gravityEnabled = false;

        active = false;

        enabled = false;

        setInteraction( BlockType.NoBlock );

    }

    public void render( Canvas g, int x, int y ) {}
    
    public void setProperties( Map<PropertyConfig, ValueConfig> properties ) {

        super.setProperties( properties );

        String emitterType = "";

        // The property wins; the path is used only when it is missing or empty.
        if ( getProperty( "EmitterType" ) != null ) emitterType = getProperty( "EmitterType" ).toString();

        if ( emitterType.length() <= 0 ) {

            String path = getLevel().getPath();

            // lavabullet is tested before lava because any lavabullet path also contains lava.
            if ( path.contains( "lavabullet" ) ) {

                emitterType = "lavabullet";

            } else if ( path.contains( "lava" ) ) {

                emitterType = "lava";

            } else if ( path.contains( "poison" ) ) {

                emitterType = "poison";

            }

        }

        // Any other type, including an empty one, creates no emitter and no light.
        if ( emitterType.equals( "lava" ) ) {
            ParticleEmitter lavaEmitter = new ParticleEmitter( LavaBall.class, true );

            lavaEmitter.setRange( 60 );
            lavaEmitter.setScale( new RandomJitter( 75, 15 ) );
            lavaEmitter.setMaxParticles( 100 );
            lavaEmitter.setRandomOrigin( true );
            lavaEmitter.setStartTime( 0 );
            // Vector32.SCRATCH is refilled just before each call that takes it.
            lavaEmitter.addOffset( Vector32.SCRATCH.setFromIntVector(getPositionCopy()) );
            // Float.MAX_VALUE as the duration leaves no practical end time.
            lavaEmitter.setMaxDuration( Float.MAX_VALUE );
            lavaEmitter.setGravity( Vector32.SCRATCH.setXYZ( 0.2f, 0.2f, 0.2f ) );
            lavaEmitter.setSpeed( new RandomJitter( 0.006f, 0.002f ) );
            // Particles head along +z with strength 0.5; poison uses 0.04 and lavabullet 0.8.
            lavaEmitter.setDirection( new Force( Vector32.of( 0, 0, 1 ), 0.5f ) );

            GameEngine.instance.emitterRegistry.addItem( lavaEmitter );
            lavaEmitter.start();

            Actor2 light = new Actor2();
            light.setRadius( 1 );
            light.setMoveClass( ArgbColor.fromRgb( 255, 64, 0 ) );
            light.scale = 1f;
            light.setRange( 24 );
            // The light sits at the object's centre; addZ(0) leaves the height unchanged.
            light.moveTo( Vector32.SCRATCH.copyFrom(getCenter()).addZ(0).toRoundedIntVector() );
            GameEngine.instance.inputSystem.addItem( light );
        }
        
        if ( emitterType.equals( "poison" ) ) {
            // Green dots with far weaker gravity than lava, and a faster speed with a wider
            // jitter.
            ParticleEmitter pemitter = new ParticleEmitter( ColorDot.class, true );

            pemitter.setRange( 60 );
            pemitter.setScale( new RandomJitter( 75, 15 ) );
            pemitter.setMaxParticles( 100 );
            pemitter.setRandomOrigin( true );
            pemitter.setStartTime( 0 );
            pemitter.addOffset( Vector32.SCRATCH.setFromIntVector(getPositionCopy()) );
            pemitter.setMaxDuration( Float.MAX_VALUE );
            pemitter.setGravity( Vector32.SCRATCH.setXYZ( 0.01f, 0.01f, 0.01f ) );
            pemitter.setSpeed( new RandomJitter( 0.01f, 0.004f ) );
            pemitter.setDirection( new Force( Vector32.of(0, 0, 1 ), 0.04f ) );

            GameEngine.instance.emitterRegistry.addItem( pemitter );
            pemitter.start();

            Actor2 light = new Actor2();
            light.setRadius( 1 );
            light.setMoveClass( ArgbColor.fromRgb( 0, 255, 0) );
            light.scale = 1f;
            light.setRange( 20 );
            light.moveTo( Vector32.SCRATCH.copyFrom(getCenter()).addZ(0).toRoundedIntVector() );
            GameEngine.instance.inputSystem.addItem( light );
        }

        if ( emitterType.equals( "lavabullet" ) ) {
            // false turns off particle reuse for the missile particles.
            ParticleEmitter lavaEmitter = new ParticleEmitter( MissileTower.class, false );

            lavaEmitter.setRange( 60 );
            lavaEmitter.setScale( new RandomJitter( 100, 15 ) );
            lavaEmitter.setMaxParticles( 2 );
            lavaEmitter.setRandomOrigin( true );
            // Starts at 2 instead of 0, unlike the other two types.
            lavaEmitter.setStartTime( 2 );
            lavaEmitter.addOffset( Vector32.SCRATCH.setFromIntVector(getPositionCopy()) );
            lavaEmitter.setMaxDuration( Float.MAX_VALUE );
            lavaEmitter.setGravity( Vector32.SCRATCH.setXYZ( 0.2f, 0.2f, 0.2f ) );
            // The jitter is drawn once here, so every shot of this emitter uses the same interval.
            lavaEmitter.setInterval( (int)new RandomJitter( 30, 10 ).nextJitter() );
            lavaEmitter.setSpeed( new RandomJitter( 0.05f, 0.001f ));
            lavaEmitter.setDirection( new Force( Vector32.of( 0, 0, 1), 0.8f ) );

            GameEngine.instance.emitterRegistry.addItem( lavaEmitter );
            lavaEmitter.start();

            // Unlike the other two lights, this one gets no setRadius call.
            Actor2 light = new Actor2();
            light.setMoveClass( ArgbColor.fromRgb( 255, 128, 0 ) );
            light.scale = 1f;
            light.setRange( 24 );
            light.moveTo( Vector32.SCRATCH.copyFrom(getCenter()).addZ(0).toRoundedIntVector() );
            GameEngine.instance.inputSystem.addItem( light );
        }

    }

}
