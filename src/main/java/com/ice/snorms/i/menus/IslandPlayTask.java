/*
 * Play task for the island extra level. It loads the level through MenuCommandHandler by its key
 * before creating a GameScreen and making it the app's current screen.
 */
package com.ice.snorms.i.menus;

import com.ice.snorms.GameApp;
import com.ice.snorms.MenuCommandHandler;
import com.ice.snorms.menu.GameScreen;

class IslandPlayTask implements Runnable
{
    final ExtraMapsScreen owner;


    IslandPlayTask(ExtraMapsScreen extramapsscreen)
    {
        owner = extramapsscreen;
    }


    public void run()
    {
        MenuCommandHandler.loadExtraLevel("island");
        GameScreen gameScreen = new GameScreen();
        GameApp.instance2.setScreen(gameScreen);
    }
}
