package com.lorvovia.app;

import com.badlogic.gdx.Screen;
import com.lorvovia.screen.BaseScreen;
import com.lorvovia.tasks.Task;

/**
 * Per-platform services; subclasses supply online, sign-in, store and size details.
 */
public abstract class Platform
{


    public abstract boolean isOnline();

    public abstract boolean isSignedIn();

    public abstract Task getTask();

    public abstract void showLeaderboard();

    public abstract void showAchievements();

    public abstract boolean isRated();


    public static long lastBackPress = 0;
    public static int backPressCount = 0;

    public void onStart()
    {
    }

    public abstract int getVersionCode();

    public void onDestroy()
    {

    }

    public Store getStore()
    {
        return Store.Unknown;
    }

    public ScreenSize getScreenSize()
    {
        return ScreenSize.unknown;
    }

    public void handleBackPress()
    {
        // Presses less than a second apart add to the count; a slower press resets it to zero.
        if (System.currentTimeMillis() - lastBackPress < 1000)
        {
            backPressCount++;
        } else
        {
            backPressCount = 0;
        }
        // The fifth rapid consecutive press after a reset exits the game; otherwise the current
        // screen gets onEnter.
        if (backPressCount >= 5)
        {
            MicroGame.instance.exit();
        } else
        {
            lastBackPress = System.currentTimeMillis();
            Screen screen = MicroGame.instance.getScreen();
            if (screen != null && screen instanceof BaseScreen)
            {
                ((BaseScreen) screen).onEnter();
            }
        }
    }


}
