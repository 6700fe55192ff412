/*
 * Shows every saved weapon as a button in a four-column grid under an intro text. refreshList
 * rebuilds the grid whenever a weapon changes, and it keeps the scroll position. Each button's
 * WeaponBuyAction receives this dialog.
 */
package com.ice.snorms.i.menus;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.ice.snorms.data.SaveGame;
import com.ice.snorms.ui.weapon.MainWindow;
import com.ice.snorms.ui.weapon.WeaponButton;
import com.ice.snorms.ui.weapon.WrappedLabel;

public class WeaponListDialog extends MainWindow
{

	public WeaponListDialog()
	{
		setTitle(translate("weaponlist_title"));
		
		setSize(Integer.MAX_VALUE, Integer.MAX_VALUE);
		
		// The first detail dialog opened from the list always slides in from the right.
		WeaponDetailDialog.slideFromRight = true;
		
		transition = new WeaponListCloseListener(this); 
		
		refreshList();
	}
	
	public void refreshList()
	{
		// The scroll offset is read before the reset and restored afterwards, so a rebuild does
		// not jump back to the top.
		float scrollY = scrollPane.getScrollY();
		
		contentTable.reset();
		
		contentTable.row();
		contentTable.add(new WrappedLabel(translate("weaponlist_intro")).withWrap(true).withAlignment(Align.center)).fill().expandX();

		Table innerTable = new Table();
		
		innerTable.defaults().pad(5);
		
		
		int countWeapon = 0;
		for(final SaveGame.Weapon w : SaveGame.getInstance().weapons)
		{
			// A new row starts before weapons 0, 4, 8 and so on, so 14 weapons fill rows of 4, 4,
			// 4 and 2.
			if((countWeapon % 4)== 0)
				innerTable.row();
			countWeapon++;
			
			WeaponButton wBtn = new WeaponButton(w);
			wBtn.setCallback(new WeaponBuyAction(this, w,this));
			innerTable.add(wBtn).width(wBtn.getWidth()).height(wBtn.getHeight());
		}
		
		contentTable.row();
		contentTable.add(innerTable);
		
		
		
		scrollPane.setScrollY(scrollY);
		// Applies the restored scroll at once instead of animating towards it.
		scrollPane.updateVisualScroll();
		
	}
	
}
