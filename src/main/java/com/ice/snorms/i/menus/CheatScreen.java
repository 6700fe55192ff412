/*
 * Builds a full-size window of cheat buttons in five rows: three money, three experience, three
 * map, three weapon buttons, then one for level-up points. Each button gets a Runnable callback.
 * The money and experience actions fetch the shared save themselves. The map, weapon and
 * level-point actions receive the instance fetched once here. Closing goes through
 * CloseCheatMenuListener, which rebuilds the stats panel when the underlying screen allows it.
 */
package com.ice.snorms.i.menus;

import com.ice.snorms.data.SaveGame;
import com.ice.snorms.ui.weapon.MainWindow;
import com.ice.snorms.ui.weapon.TextMenuButton;

/**
 * Debug screen with cheat buttons.
 */
public class CheatScreen extends MainWindow {
	public CheatScreen() {
		setTitle(translate("title"));
		setSize(Integer.MAX_VALUE, Integer.MAX_VALUE);
		// Its reset rebuilds the stats panel when possible, then closes this window.
		transition = new CloseCheatMenuListener(this);
		SaveGame save = SaveGame.getInstance();
		// These defaults apply to every cell added afterwards: padding 5, width 250, height 60.
		contentTable.defaults().pad(5).width(250).height(60);
		contentTable.row();
		TextMenuButton add1kD = new TextMenuButton("+1k Ð");
		add1kD.setCallback(new Add1kMoneyAction());
		contentTable.add(add1kD);
		TextMenuButton add10kD = new TextMenuButton("+10k Ð");
		add10kD.setCallback(new Add10kMoneyAction());
		contentTable.add(add10kD);
		TextMenuButton add1mD = new TextMenuButton("+1kk Ð");
		add1mD.setCallback(new Add1MMoneyAction());
		contentTable.add(add1mD);


		contentTable.row();
		
		TextMenuButton add1kXP = new TextMenuButton("+1k xp");
		add1kXP.setCallback(new Add1kXpAction());
		contentTable.add(add1kXP);
		TextMenuButton add10kXP = new TextMenuButton("+10k xp");
		add10kXP.setCallback(new Add10kXpAction());
		contentTable.add(add10kXP);
		TextMenuButton add100kXP = new TextMenuButton("+100k xp");
		add100kXP.setCallback(new Add100kXpAction());
		contentTable.add(add100kXP);
		
		contentTable.row();
		
		// The map actions loop over level ids 1 to 41 and take the save fetched above.
		TextMenuButton enAll = new TextMenuButton("Enable all maps");
		enAll.setCallback(new EnableAllMapsAction(save));
		contentTable.add(enAll);

		TextMenuButton compAll = new TextMenuButton("Complete all maps");
		compAll.setCallback(new CompleteAllMapsAction(save));
		contentTable.add(compAll);

		TextMenuButton compAllSecrets = new TextMenuButton("100% all maps");
		compAllSecrets.setCallback(new CompleteAllMapsFullAction(save));
		contentTable.add(compAllSecrets);

		contentTable.row();
		TextMenuButton allWeapons = new TextMenuButton("All weapons");
		allWeapons.setCallback(new AllWeaponsAction(save));
		contentTable.add(allWeapons);

		TextMenuButton allWeaponsMax = new TextMenuButton("All weapons lvl 20");
		allWeaponsMax.setCallback(new AllWeaponsMaxLevelAction(save));
		contentTable.add(allWeaponsMax);
		
		// This button only flips a static debug flag and does not touch the save.
		TextMenuButton cheatPistol = new TextMenuButton("Cheated pistol");
		cheatPistol.setCallback(new CheatPistolAction());
		contentTable.add(cheatPistol);
		
		contentTable.row();
		// Sits alone on the last row because row() is called just before it.
		TextMenuButton levelUp = new TextMenuButton("Spend lvl up points");
		levelUp.setCallback(new SpendLevelPointsAction(save));
		contentTable.add(levelUp);
	}

}
