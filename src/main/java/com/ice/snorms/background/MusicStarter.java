/*
 * Picks and starts background music on its own thread, unless the engine reports that memory is
 * constrained. The track type comes from the map's Music property. When that property is absent or
 * empty, a type is chosen at random among the cached sound elements named music. The chosen track
 * is attached and played, then paused at once if no level is active; otherwise GameController
 * tracking is switched on.
 */
package com.ice.snorms.background;

import com.ice.core.LcgRandom;
import com.ice.core.Log2;
import com.ice.resource.SoundElement;
import com.ice.engine.GameEngine;
import com.ice.lighting.WorldMap;

import java.util.ArrayList;
import java.util.List;

public class MusicStarter extends Thread
{

    @Override
    public void run()
    {
        if (!GameEngine.instance.isMemoryConstrained())
        {
            String type = "";
            if (WorldMap.instance.getProperty("Music") != null)
            {
                type = WorldMap.instance.getProperty("Music").toString();
            }
            // An empty type, from a missing or blank property, triggers the random pick.
            if (type.length() <= 0)
            {
                // pick a random music track
                ArrayList<String> musicList = new ArrayList<String>();
                List<SoundElement> elements = GameEngine.instance.soundCache.getAll();
                int s = elements.size();
                for (int i = 0; i < s; i++){
                    SoundElement el =  elements.get(i);
                    if (el.getName().equals("music")){
                        musicList.add(el.getType());
                    }
                }
                type = musicList.get(LcgRandom.instance.systemRandomInt(musicList.size()));
            }
            // Lookup and playback failures are printed and ignored, so a missing track leaves the
            // game silent but still running.
            try
            {
                SoundElement sound = GameEngine.instance.soundCache.get(
                        "music", type);
                if (sound != null)
                {
                    Log2.logDebug("Starting music " + sound);
                    GameEngine.instance.getSoundPlayer().onAttach(sound);
                    GameEngine.instance.getSoundPlayer().onPlay(sound);
                    if (GameEngine.instance.hasActiveLevel())
                    {
                        GameController.trackingEnabled = true;
                    } else
                    {
                        GameEngine.instance.getSoundPlayer().onPause();
                    }
                }
            } catch (Exception e)
            {
                e.printStackTrace();
                // if no music just carry on
            }
        }
    }
}
