/*
 * Episode 1 button callback. It replaces the current window in the screen's anchor with a
 * MapSelectScreen for episode 1.
 */
package com.ice.snorms.i.menus;

class EpisodeOneClickListener implements Runnable
{
    final EpisodeSelectScreen owner;

    EpisodeOneClickListener(EpisodeSelectScreen episodeselectscreen)
    {
        owner = episodeselectscreen;
    }

    public void run()
    {
        owner.anchor.replaceWindow(new MapSelectScreen(1), null);
    }
}
