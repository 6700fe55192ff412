package com.lorvovia.app;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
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

    /**
     * Shows the ad banner at the bottom of the screen.
     */
    public abstract void showBanner();

    /**
     * Height of the ad banner; 0 when none is shown.
     */
    public abstract int getBannerHeight();

    /**
     * Takes the ad banner away, for full-screen screens.
     */
    public abstract void exit();

    /**
     * Tries to show a full-screen ad; true only when one was shown.
     */
    public abstract boolean showInterstitial();

    /**
     * Whether the player can be asked to rate the game in a store.
     */
    public abstract boolean supportsRating();

    public boolean isAndroid()
    {
        return Gdx.app.getType() == Application.ApplicationType.Android;
    }

    public boolean isIos()
    {
        return Gdx.app.getType() == Application.ApplicationType.iOS;
    }

    /**
     * No platform answers true: the desktop start goes through the same full-version check
     * (GameEngine.isMemoryConstrained) as the others.
     */
    public boolean isDesktop()
    {
        return false;
    }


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
