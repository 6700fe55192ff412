package com.ice.snorms.i.menus;

/**
 * Runs the screen's transition reset, which closes the window.
 */
class EpisodeSelectBackListener implements Runnable
{
    final EpisodeSelectScreen owner;

    EpisodeSelectBackListener(EpisodeSelectScreen episodeselectscreen)
    {
        owner = episodeselectscreen;
    }

    public void run()
    {
        owner.transition.reset();
    }
}
