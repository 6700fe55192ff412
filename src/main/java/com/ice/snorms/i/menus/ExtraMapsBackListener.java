/*
 * Installed as ExtraMapsScreen's transition object. Its reset runs FlagHolder's own reset first
 * and then asks the owner's anchor to close the window.
 */
package com.ice.snorms.i.menus;

import com.ice.snorms.ui.weapon.FlagHolder;

/**
 * On reset, closes the extra maps list.
 */
class ExtraMapsBackListener extends FlagHolder
{
    final ExtraMapsScreen owner;


    ExtraMapsBackListener(ExtraMapsScreen extramapsscreen)
    {
        owner = extramapsscreen;
    }


    public void reset()
    {
        super.reset();
        owner.anchor.closeWindow(null);
    }
}
