/*
 * Shows one saved weapon in a 700×350 window with its image, its description and three buttons:
 * deactivate, activate and upgrade. Each button's runnable edits the weapon in SaveGame, saves,
 * then calls refresh here and refreshList on the owning WeaponListDialog. refresh rebuilds the
 * whole content, so button states and prices follow the save. Open and close slide the window
 * sideways and fade the anchor, in the direction given by the static slideFromRight that callers
 * set before building a dialog. A horizontal pan replaces the dialog with its neighbour.
 */
package com.ice.snorms.i.menus;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.ice.core.Log2;
import com.ice.snorms.UiAssets;
import com.ice.snorms.data.SaveGame;
import com.ice.snorms.ui.weapon.MainWindow;
import com.ice.snorms.ui.weapon.TextMenuButton;
import com.ice.snorms.ui.weapon.WrappedLabel;
import com.lorvovia.util.Language;
import com.ice.core.StringUtils;

public class WeaponDetailDialog extends MainWindow {

	public WeaponDetailDialog(final SaveGame.Weapon weapon, WeaponListDialog listScreen)
	{
		this.weapon = weapon;
		this.listScreen = listScreen;
		
		setTitle(Language.get("name_"+weapon.codename)+" ("+Language.format("weapon_level", weapon.level)+")");
		
		setSize(700, 350);
		
		transition = new WeaponDetailCloseListener(this); 
		
		
		// A horizontal drag on the window opens the neighbouring weapon in the list.
		addListener(new WeaponSwipeListener(this,weapon,listScreen));
		
		// refresh also sets the title, so the level in the title stays current after an upgrade.
		refresh();
	}
	
	/**
	 * With six or more weapons active, clears the lowest-level active weapon, which keeps the
	 * total at six once the new one is added. For example, with active levels 4, 2, 2, 5, 7 and 3,
	 * the first level-2 weapon is cleared.
	 */
	public static void unassignExcessWeapon()
	{
		Log2.logDebug("addActivate "+countAssignedWeapons());
		if(countAssignedWeapons() >= 6)
		{
			SaveGame.Weapon lowerWeapon = null;
			for(SaveGame.Weapon w : SaveGame.getInstance().weapons)
			{
				if(w.assignement > 0)
				{
					if(lowerWeapon == null)
					{
						lowerWeapon = w;
					}
					// The comparison is strict, so among weapons of equal level the first one in
					// list order is the one cleared.
					if(w.level < lowerWeapon.level)
					{
						lowerWeapon = w;
					}
				}
			}
			
			lowerWeapon.assignement = 0;
			
		}
	}
	
	/**
	 * Counts weapons whose assignment is above 0; it is used for the cap of six and for the
	 * deactivate rule.
	 */
	public static int countAssignedWeapons()
	{
		int countAssigned = 0;
		for(SaveGame.Weapon w : SaveGame.getInstance().weapons)
		{
			if(w.assignement > 0)
			{
				countAssigned++;
			}
			
		}
		return countAssigned;
	}

	@Override
	public boolean open(Runnable callback)
	{
		boolean baseResult = super.open(callback);
		// The slide runs only when the base class accepted the open.
		if(baseResult)
		{
			// The current position is the resting place. The window jumps 10 units past one edge
			// of the stage and slides back over 0.25 s, then DetailOpenRunnable marks it opened
			// and runs the callback.
			float windowX = getX();
			float windowY = getY();
			if(slideFromRight)
				setPosition(anchor.screen.stage.getWidth()+10, windowY);
			else
				setPosition(-anchor.screen.stage.getWidth()-10, windowY);
			
			// The anchor fades in from transparent over the same 0.25 s.
			anchor.setColor(1,1,1,0);
			anchor.addAction(Actions.alpha(1, 0.25f));
			
			addAction(Actions.sequence(Actions.moveTo(windowX, windowY, 0.25f), Actions.run(new DetailOpenRunnable(this, callback))));
		}
		return baseResult;
	}
	
	@Override
	public boolean close(Runnable callback)
	{
		boolean baseResult = super.close(callback);
		if(baseResult)
		{
			float windowX = getX();
			float windowY = getY();
			// The window leaves on the side opposite its entry: to -width when it came from the
			// right, otherwise 10 units past the right edge.
			float left = -getWidth();
			float right = anchor.screen.stage.getWidth()+10;
			float targetPos = left;
			if(slideFromRight == false)
			{
				targetPos = right;
			}
			
			setPosition(windowX, windowY);
			
			// The anchor fades out while the window slides away, and DetailCloseRunnable removes
			// the window at the end.
			anchor.addAction(Actions.alpha(0, 0.25f));
			
			addAction(Actions.sequence(Actions.moveTo(targetPos, windowY, 0.25f), Actions.run(new DetailCloseRunnable(this, callback))));
		}
		return baseResult;
	}

	@Override
	public boolean isAnimated()
	{
		return false;
	}
	
	public void refresh() 
	{
		// Both clears are needed so repeated refreshes replace the actors instead of piling them
		// up.
		contentTable.clearChildren();
		contentTable.reset();
		
		setTitle(Language.get("name_"+weapon.codename)+" ("+Language.format("weapon_level", weapon.level)+")");
		
		Image weaponImage = new Image(UiAssets.get().skin, "weapon_"+weapon.codename.replace("WEAP_", ""));
		// The image sits 30 units from the left, with its top 110 units below the top of the
		// window.
		weaponImage.setPosition(30, getHeight() - weaponImage.getHeight() - 110);
		
		
		contentTable.addActor(weaponImage);
	
		WrappedLabel description = new WrappedLabel(Language.get("description_"+weapon.codename));
		description.setWrap(true);
		description.setColor(1,1,1,0.8f);
		description.setAlignment(Align.center);
		description.setSize(560, 150);
		description.setPosition(getWidth() - description.getWidth() - 20, getHeight() - description.getHeight() - 90);
		
		contentTable.addActor(description);
		
		Table buttonTable = new Table();
		buttonTable.defaults().pad(5).width(200).fill().height(75);
		buttonTable.row();
		
		TextMenuButton deactivateButton = new TextMenuButton(translate("weapon_deactivate"));
		deactivateButton.setCallback(new DeactivateWeaponRunnable(this));
		// These two checks keep at least one weapon active and allow only an active weapon to be
		// deactivated.
		if(countAssignedWeapons() <= 1)
			deactivateButton.setDisabled(true);
		if(weapon.assignement <= 0)
			deactivateButton.setDisabled(true);
		buttonTable.add(deactivateButton);
		
		
		TextMenuButton activateButton = new TextMenuButton(translate("weapon_activate"));
		activateButton.setCallback(new ActivateWeaponRunnable(this));
		if(weapon.assignement > 0)
			activateButton.setDisabled(true);
		
		
		buttonTable.add(activateButton);
		
		int price = 0;
		// The price is looked up in the table by level, only for levels 0 to 19; for example,
		// level 3 reads index 3. Any other level leaves the price at 0, which picks the
		// "weapon_increasena" text and disables the button.
		if(weapon.level < 20 && weapon.level >= 0)
		{
			price = SaveGame.getInstance().jsonInfo.weaponUpgradePrices[weapon.level];
		}
		TextMenuButton upgradeButton = new TextMenuButton(format((price > 0 ? "weapon_increase" : "weapon_increasena"),StringUtils.groupThousands(price, ",")));
		// The price is fixed into the runnable now, so UpgradeWeaponRunnable charges exactly the
		// amount shown on the button.
		upgradeButton.setCallback(new UpgradeWeaponRunnable(this, price));
		if(price <= 0)
			upgradeButton.setDisabled(true);
		// The button is disabled when the player cannot afford the upgrade.
		if(price > SaveGame.getInstance().money)
			upgradeButton.setDisabled(true);
		buttonTable.add(upgradeButton);
		
		buttonTable.setSize(650, 75);
		buttonTable.setPosition((getWidth() - buttonTable.getWidth())/2, 5);
		
		contentTable.addActor(buttonTable);
	}
	
	public SaveGame.Weapon weapon;
	public WeaponListDialog listScreen;
	
	/**
	 * This is static and shared, so whoever builds the next dialog sets the slide direction
	 * beforehand.
	 */
	public static boolean slideFromRight = true;
}
