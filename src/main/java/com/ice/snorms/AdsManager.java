package com.ice.snorms;

import com.lorvovia.app.Platform;
import com.lorvovia.tasks.NoOpTask;
import com.lorvovia.tasks.Task;
import com.ice.core.Log2;

/**
 * Platform with fixed answers: always online, never signed in, never rated, version code 0, no
 * leaderboard or achievements screens, no banner or full-screen ads and no rating.
 */
public class AdsManager extends Platform {

    private final NoOpTask adConfig = new NoOpTask();

    @Override
    public boolean isOnline() {
        return true;
    }

    @Override
    public boolean isSignedIn() {
        return false;
    }

    @Override
    public Task getTask() {
        return adConfig;
    }


    @Override
    public void showLeaderboard() {
    }

    @Override
    public void showAchievements() {
    }


    @Override
    public boolean isRated() {
        // Logs on each call even though the result is always false.
        Log2.trace("Ads full screen");
        return false;
    }

    @Override
    public int getVersionCode() {
        return 0;
    }

    @Override
    public void showBanner() {
    }

    @Override
    public int getBannerHeight() {
        return 0;
    }

    @Override
    public void exit() {
    }

    @Override
    public boolean showInterstitial() {
        return false;
    }

    @Override
    public boolean supportsRating() {
        return false;
    }

}
