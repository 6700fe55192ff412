/*
 * Sends sound requests to a subclass's playAt. A request runs only once the engine reports the
 * sound ready. The SoundElement comes from the "music" cache when the type is "music" and from the
 * "ogg" cache otherwise. Positional requests pass the offset from the listener and drop sounds 120
 * units or more away.
 */
package com.ice.audio;

import com.ice.core.ShortVector3;
import com.ice.core.Vector32;
import com.ice.resource.SoundElement;
import com.ice.engine.GameEngine;

public abstract class AudioCue
{
    public static boolean enabled = true;

    public float volumeFalloff = 0.15f;

    /**
     * Volume used for music playback.
     */
    public float volume = 0.6f;

    public void onFirstPlay() {}

    // plays a sound at a position relative to the listener
    public abstract void playAt(SoundElement sound, Vector32 position, boolean play);

    /**
     * Non-positional play: the offset is the zero vector and play is false. Any exception is
     * printed rather than thrown.
     */
    public void playSound(String type, String name)
    {
        try {
            if (GameEngine.instance.checkSoundReady(type, name)) {
                if (type.equals("music")) {
                    SoundElement mp3 = GameEngine.instance.soundCache.get("music", name);
                    playAt(mp3, Vector32.of(0, 0, 0), false);
                }
                else {
                    SoundElement ogg = GameEngine.instance.soundCache.get("ogg", name);
                    playAt(ogg, Vector32.of(0, 0, 0), false);
                }
            }
        }
        catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    public void playSound(String type, String name, ShortVector3 point)
    {
        playSoundAt(type, name, point, false);
    }

    public void playSoundAt(String type, String name, ShortVector3 point, boolean play)
    {
        if (GameEngine.instance.checkSoundReady(type, name)) {
            Vector32 position = point.toVector();
            Vector32 center = GameEngine.instance.screen.getCenter();

            // The listener starts at the screen centre and becomes the frame timer owner's primary
            // pool whenever there is an owner with a pool.
            if (GameEngine.instance.frameTimer.getOwner() != null && GameEngine.instance.frameTimer.getOwner().getPrimaryPool() != null) {
                Vector32 player = GameEngine.instance.frameTimer.getOwner().getPrimaryPool().toVector();
                center = player;
            }

            // diff is listener minus source. For example, a source at (100, 0, 0) heard from (0,
            // 0, 0) gives (-100, 0, 0), length 100, which is under 120 and plays.
            Vector32 diff = position.negated().add(center);
            center.free();
            position.free();

            if (diff.length() < 120) {
                if (type.equals("music")) {
                    SoundElement mp3 = GameEngine.instance.soundCache.get("music", name);
                    playAt(mp3, diff, play);
                }
                else {
                    SoundElement ogg = GameEngine.instance.soundCache.get("ogg", name);
                    playAt(ogg, diff, play);
                }
            }
            diff.free();
        }
    }

    public void onAttach(SoundElement resource) {}

    public void onPlay(SoundElement resource) {}

    public void onStop() {}

    public void onPause() {}

    public void onResume() {}

    public float getVolume()
    {
        return volume;
    }

    public void setVolume(float volume)
    {
        this.volume = volume;
    }
}
