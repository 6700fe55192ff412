/*
 * Sound resource whose libGDX Sound is created lazily on the first getSound call. The cache's
 * group, held in name, picks the folder, and the resource name, held in type, picks the file.
 */
package com.ice.resource;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;

public class SoundElement extends Element2 {

    private int variant = 0;
    private float volume = -1f;
    public String extension = "mp3";
    private Sound sound = null;

    @Override
    public void load() {
        // Only sounds in group ogg are loaded eagerly when the cache creates them.
        if (getName().equals("ogg")) {
            getSound();
        }
    }

    public float getVolume() {
        // A value of -1 marks a volume not yet chosen; it becomes 0.3 if the type contains shoot,
        // and 0.1 otherwise.
        if (volume == -1) {
            volume = 0.1f;
            if (getType().contains("shoot")) {
                volume = 0.3f;
            }
        }
        return volume;
    }

    public String getExtension() {
        extension = "mp3";
        if (getName().contains("music")) {
            extension = "mp3";
        }
        return extension;
    }

    public Sound getSound() {
        if (sound == null) {
            if (getName().equals("music")) {
                sound = Gdx.audio.newSound(Gdx.files.internal("sounds/music/" + getType() + "." + getExtension()));
            } else {
                sound = Gdx.audio.newSound(Gdx.files.internal("sounds/ogg/" + getType() + ".wav"));
            }
        }
        return sound;
    }
}
