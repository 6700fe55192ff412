/*
 * Extra maps button callback from the episode selection. It replaces that window with a new
 * ExtraMapsScreen.
 */
package com.ice.snorms.i.menus;

class ExtraMapsClickListener implements Runnable
{
    final EpisodeSelectScreen owner;


    ExtraMapsClickListener(EpisodeSelectScreen episodeselectscreen)
    {
        owner = episodeselectscreen;
    }


    public void run()
    {
        owner.anchor.replaceWindow(new ExtraMapsScreen(), null);
    }
}
