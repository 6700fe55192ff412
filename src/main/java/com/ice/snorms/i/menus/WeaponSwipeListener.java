/*
 * Turns a horizontal drag on a weapon detail dialog into opening the previous or next weapon in
 * the saved list. The list wraps at both ends, and the list dialog is redrawn after each swap.
 */
package com.ice.snorms.i.menus;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.ice.snorms.data.SaveGame;

class WeaponSwipeListener extends ActorGestureListener {

	final WeaponDetailDialog owner;
	private final SaveGame.Weapon weapon;
	private final WeaponListDialog listScreen;

	WeaponSwipeListener(WeaponDetailDialog weaponDetailDialog, SaveGame.Weapon weapon, WeaponListDialog listScreen) {
		owner = weaponDetailDialog;
		this.weapon = weapon;
		this.listScreen = listScreen;
	}

	@Override
	public void pan(InputEvent event, float x, float y, float deltaX, float deltaY)
	{
		super.pan(event, x, y, deltaX, deltaY);
		// The drag counts only when it is more horizontal than vertical and moves more than 10
		// units.
		if(Math.abs(deltaX) > Math.abs(deltaY) && Math.abs(deltaX)>10)
		{
			
			// A rightward drag (positive deltaX) shows the weapon before the current one, and a
			// leftward drag shows the one after it.
			boolean swipeNext = deltaX > 0;
			
			// wPrev starts at the last weapon, so swiping right on the first weapon wraps to the
			// last. This line requires a non-empty list.
			SaveGame.Weapon wPrev = SaveGame.getInstance().weapons.get(SaveGame.getInstance().weapons.size()-1);
			for(SaveGame.Weapon w2 : SaveGame.getInstance().weapons)
			{
				if(swipeNext && weapon == w2)
				{						
					WeaponDetailDialog.slideFromRight = false;
					owner.anchor.screen.secondaryControls.showWindow(new WeaponDetailDialog(wPrev, listScreen));
					listScreen.refreshList();
					break;
				}
				// When the current weapon is last, wPrev matches on the first pass, so a left
				// swipe wraps to the first weapon.
				if(!swipeNext && weapon == wPrev)
				{		
					WeaponDetailDialog.slideFromRight = true;
					owner.anchor.screen.secondaryControls.showWindow(new WeaponDetailDialog(w2, listScreen));
					listScreen.refreshList();
					break;
				}
				
				wPrev = w2;
			}
			
		}
	}
	
}
