/*
 * Installed as EpisodeSelectScreen's transition object. The back button's callback calls reset
 * here, which runs FlagHolder's own reset first and then asks the anchor to close the window.
 */
package com.ice.snorms.i.menus;

import com.ice.snorms.ui.weapon.FlagHolder;

/**
 * On reset, closes the episode selection.
 */
class EpisodeSelectChangeListener extends FlagHolder
{
    final EpisodeSelectScreen owner;

    EpisodeSelectChangeListener(EpisodeSelectScreen episodeselectscreen)
    {
        owner = episodeselectscreen;
    }

    public void reset()
    {
        super.reset();
        owner.anchor.closeWindow(null);
    }
}
