/*
 * Plays positional sounds as one-shot effects with distance-based volume and random pitch. It also
 * runs one looping Music stream for background tracks through the onPlay, onPause, onResume and
 * onStop hooks, and pushes volume changes to that stream when one is open.
 */
package com.ice.audio;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.ice.core.LcgRandom;
import com.ice.core.Log2;
import com.ice.core.Vector32;
import com.ice.resource.SoundElement;
import com.ice.engine.GameEngine;
import com.ice.snorms.screens.GameScreen;
import com.ice.snorms.background.GameController;

public class MusicCue extends AudioCue
{
    public static float defaultVolume = 0.5f;
    public Music music = null;
    public boolean paused = false;
    public static long lastPlayTime = 0L;

    @Override
    public void setVolume(float vol)
    {
        super.setVolume(vol);
        if (music != null) {
            music.setVolume(vol);
        }
    }

    @Override
    public void playAt(SoundElement resource, Vector32 position, boolean play)
    {
        // the position only sets the volume

        if (System.currentTimeMillis() - lastPlayTime < 50) { // limit sounds 20/second
            return;
        }
        // lastPlayTime is static, so the 50 ms gap is shared by every MusicCue, and a call that
        // returns early leaves it unchanged.
        lastPlayTime = System.currentTimeMillis();

        float dist = position.length();
        // Pitch is 1 minus the resource volume plus a random share of that volume, so the
        // resource's volume value sets the pitch spread here, not the loudness.
        float pitch = 1.0f - resource.getVolume() + (float) (LcgRandom.instance.systemRandom() * resource.getVolume());
        float vol = 0.15f;

        if (dist > 0) {
            if (dist > 120) {
                return; // sound is too far away to play
            }

            // Volume falls off linearly to zero at 120 units and is clamped to 0.02..0.15. For
            // example, dist 60 gives (60 / 120) * 0.15 = 0.075, while dist 0 skips this block and
            // keeps 0.15.
            vol = ((120 - dist) / 120) * 0.15f;

            if (vol > 0.15f) {
                vol = 0.15f;
            }
            if (vol < 0.02f) {
                vol = 0.02f;
            }
        }
        resource.getSound().play(vol, pitch, 0.0f);
    }

    @Override
    public void onPause()
    {
        Log2.logDebug("Pause music");
        if (music != null) {
            music.pause();
            paused = true;
        }
    }

    @Override
    public void onPlay(SoundElement resource)
    {
        Log2.logDebug("Play music, volume=" + getVolume());
        // Opens a stream from sounds/music/<type>.mp3. Pause then stop leave it rewound, so play
        // starts it from the beginning.
        music = Gdx.audio.newMusic(Gdx.files.internal("sounds/music/" + resource.getType() + ".mp3"));
        paused = false;
        music.setLooping(true);
        music.setVolume(getVolume());
        music.pause();
        music.stop();

        music.play();
    }

    @Override
    public void onStop()
    {
        Log2.logDebug("Stop music");
        if (music != null) {
            music.stop();
            music.dispose();
            music = null;
        }
        music = null;
    }

    @Override
    public void onResume()
    {
        // Resumes only a stream that onPause paused, and only while the current screen is a
        // GameScreen whose state is a GameController; otherwise it stays paused.
        if (music != null && paused) {
            if (GameEngine.instance.physicsWorld.getCurrent() instanceof GameScreen) {
                if (GameScreen.getInstance().getState() instanceof GameController) {
                    Log2.logDebug("Resume music");
                    paused = false;
                    if (music != null) {
                        music.setVolume(volume);
                        music.play();
                    }
                }
            }
        }
    }
}
