/*
 * Episode 2 button callback. It opens a MapSelectScreen for episode 2 in place of this window; on
 * memory-constrained devices that screen switches itself to episode 1.
 */
package com.ice.snorms.i.menus;

class EpisodeTwoClickListener implements Runnable
{
    final EpisodeSelectScreen owner;

    EpisodeTwoClickListener(EpisodeSelectScreen episodeselectscreen)
    {
        owner = episodeselectscreen;
    }

    public void run()
    {
        owner.anchor.replaceWindow(new MapSelectScreen(2), null);
    }
}
