/*
 * Episode 3 button callback. It opens a MapSelectScreen for episode 3 in place of this window; on
 * memory-constrained devices that screen switches itself to episode 1.
 */
package com.ice.snorms.i.menus;

class EpisodeThreeClickListener implements Runnable
{
    final EpisodeSelectScreen owner;

    EpisodeThreeClickListener(EpisodeSelectScreen episodeselectscreen)
    {
        owner = episodeselectscreen;
    }

    public void run()
    {
        owner.anchor.replaceWindow(new MapSelectScreen(3), null);
    }
}
