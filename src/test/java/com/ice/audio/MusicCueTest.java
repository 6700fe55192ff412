/*
 * Wraps Gdx.audio in a dynamic proxy that records the path of each newMusic file and then forwards
 * the call. It plays and stops one cached music cue on the render thread, and checks that only the
 * level's own track was opened.
 */
package com.ice.audio;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.ice.engine.GameEngine;
import com.lorvovia.desktop.GameHarness;
import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

public class MusicCueTest {

    @Test
    public void aLevelsMusicPlaysItsOwnTrack() {
        GameHarness.start();
        List<String> opened = new ArrayList<>();
        GameHarness.onGl(() -> {
            Audio audio = Gdx.audio;
            // Every Audio call still reaches the real object, so playback works as usual and only
            // newMusic is recorded.
            Gdx.audio = (Audio) Proxy.newProxyInstance(Audio.class.getClassLoader(), new Class<?>[]{Audio.class}, (p, m, a) -> {
                if (m.getName().equals("newMusic")) {
                    opened.add(((FileHandle) a[0]).path());
                }
                return m.invoke(audio, a);
            });
            try {
                MusicCue cue = new MusicCue();
                cue.onPlay(GameEngine.instance.soundCache.get("music", "music_01"));
                cue.onStop();
            } finally {
                // Restored in finally, so a failing cue still leaves the real audio for later
                // tests.
                Gdx.audio = audio;
            }
        });
        assertEquals("[sounds/music/music_01.mp3]", opened.toString());
    }
}
