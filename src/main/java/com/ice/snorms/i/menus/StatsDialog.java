/*
 * Builds a full-size window that lists the saved player's progress as a two-column table, with
 * keys right-aligned and values left-aligned. The rows alternate between the default label style
 * and the window skin. Building it also counts quick reopens in static fields to switch on a debug
 * option. When that option is set and the device is not memory constrained, a Debug button opens
 * the cheat window. Closing goes through StatsCloseListener.
 */
package com.ice.snorms.i.menus;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.ice.core.Log2;
import com.ice.engine.GameEngine;
import com.ice.snorms.UiAssets;
import com.ice.snorms.data.SaveGame;
import com.ice.snorms.ui.weapon.MainWindow;
import com.ice.snorms.ui.weapon.TextMenuButton;
import com.ice.core.StringUtils;

public class StatsDialog extends MainWindow {

	public StatsDialog()
	{
		// Opening the stats five times, each within ten seconds of the last, enables debug mode
		if((System.currentTimeMillis() - lastOpenTime) > 10000)
		{
			// A gap of more than 10 s restarts the count at 0. The very first open always lands
			// here, because lastOpenTime starts at 0.
			countOpen = 0;
			lastOpenTime = System.currentTimeMillis();
		}
		else
		{
			
			lastOpenTime = System.currentTimeMillis();
			countOpen++;
			Log2.logDebug("countOpen="+countOpen);
			
			// Each reopen within 10 s adds one, so the option is set on the fifth quick reopen
			// after a reset. The test is ==, so later reopens do not set and save it again.
			if(countOpen==5)
			{
				Log2.logDebug("Activating debug");
				GameEngine.instance.saveGame.getOptions().debug = true;
				GameEngine.instance.saveGame.saveOptions();
			}
				
		}
		
		setTitle(translate("stats_title"));
		
		setSize(Integer.MAX_VALUE, Integer.MAX_VALUE);
		
		transition = new StatsCloseListener(this); 
		
		Table groupTable = new Table(skin);
		groupTable.defaults().fill().expandX().width(350);
		groupTable.row();
		groupTable.add(createKeyLabel(translate("stats_level")));
		groupTable.add(createValueLabel(SaveGame.getInstance().level+""));
		groupTable.row();
		groupTable.add(createPlainKeyLabel(translate("stats_completion")));
		groupTable.add(createPlainValueLabel(SaveGame.getInstance().getProgress()+" %"));
		groupTable.row();
		groupTable.add(createKeyLabel(translate("stats_experience")));
		groupTable.add(createValueLabel(SaveGame.getInstance().exp+""));
		groupTable.row();
		// timePlayed is treated as seconds. For example, 3725 gives totalMinutes 62, hours 1,
		// minutes 2 and seconds 5. Minutes and seconds are padded to two characters with "0".
		int totalMinutes = (int)(SaveGame.getInstance().timePlayed / 60);
		int hours = totalMinutes / 60;
		int minutes = totalMinutes % 60;
		int seconds = (int)(SaveGame.getInstance().timePlayed % 60);
		String timePlayed = hours+":"+StringUtils.padLeftWithString(minutes+"",2,"0")+":"+StringUtils.padLeftWithString(seconds+"",2,"0");
		groupTable.add(createPlainKeyLabel(translate("stats_timePlayed")));
		groupTable.add(createPlainValueLabel(timePlayed+""));
		groupTable.row();
		
		
		groupTable.add(createKeyLabel(translate("stats_life")));
		// Life and armor are cast to int, so any fraction is cut off before they are shown against
		// their maxima.
		groupTable.add(createValueLabel((int)SaveGame.getInstance().life+"/"+SaveGame.getInstance().getMaxLife()));
		groupTable.row();
		groupTable.add(createPlainKeyLabel(translate("stats_armor")));
		groupTable.add(createPlainValueLabel((int)SaveGame.getInstance().armor+"/"+SaveGame.getInstance().getMaxArmor()));
		groupTable.row();
		groupTable.add(createKeyLabel(translate("stats_death")));
		groupTable.add(createValueLabel(SaveGame.getInstance().dead+""));
		groupTable.row();
		groupTable.add(createPlainKeyLabel(translate("stats_enemieskilled")));
		groupTable.add(createPlainValueLabel(SaveGame.getInstance().monsterKilled+""));
		groupTable.row();
		groupTable.add(createKeyLabel(translate("stats_flawlessvictories")));
		groupTable.add(createValueLabel(SaveGame.getInstance().noDamage+""));
		groupTable.row();
		groupTable.add(createPlainKeyLabel(translate("stats_money")));
		groupTable.add(createPlainValueLabel("\u00d0 "+StringUtils.groupThousands(SaveGame.getInstance().money,",")));
		groupTable.row();
		groupTable.add(createKeyLabel(translate("stats_pellets")));
		groupTable.add(createValueLabel(SaveGame.getInstance().ammoPellet+""));
		groupTable.row();
		groupTable.add(createPlainKeyLabel(translate("stats_explosives")));
		groupTable.add(createPlainValueLabel(SaveGame.getInstance().ammoExplosive+""));
		groupTable.row();
		groupTable.add(createKeyLabel(translate("stats_cells")));
		groupTable.add(createValueLabel(SaveGame.getInstance().ammoEnergy+""));
		groupTable.row();
		groupTable.add(createPlainKeyLabel(translate("stats_weapons")));
		// The number of owned weapons is shown against a fixed total of 14.
		groupTable.add(createPlainValueLabel(SaveGame.getInstance().weapons.size()+"/"+14));
	
		
		// The button needs both the debug option and a device that is not memory constrained, and
		// it spans both columns.
		if(GameEngine.instance.saveGame.getOptions().debug)
		{
			if(!GameEngine.instance.isMemoryConstrained())
			{
				groupTable.row();
				TextMenuButton goDebugMenu = new TextMenuButton("Debug");
				goDebugMenu.setCallback(new OpenDebugRunnable(this));
				groupTable.add(goDebugMenu).colspan(Integer.valueOf(2)).width(150).height(60);
			}
		}
		
		contentTable.add(groupTable);
	}
	
	/**
	 * Key labels are right-aligned so they meet the left-aligned value column.
	 */
	public Label createKeyLabel(String text)
	{
		Label lbl = new Label(text, UiAssets.get().getDefaultLabelStyle());
		
		lbl.setAlignment(Align.right);
		
		return lbl;
	}
	
	/**
	 * Only calls the base act; it adds no behaviour.
	 */
	public void act(float time)
	{
		super.act(time);
	}
	
	public Label createValueLabel(String text)
	{
		// The two leading spaces keep a gap between the key and value columns.
		Label lbl = new Label("  "+text, UiAssets.get().getDefaultLabelStyle());
		
		lbl.setAlignment(Align.left);
		
		return lbl;
	}
	
	/**
	 * The plain variants use the window skin instead of the default style, which makes rows
	 * alternate in look.
	 */
	public Label createPlainKeyLabel(String text)
	{
		Label lbl = new Label(text, skin);
		
		lbl.setAlignment(Align.right);
		
		return lbl;
	}
	
	public Label createPlainValueLabel(String text)
	{
		Label lbl = new Label("  "+text, skin);
		
		lbl.setAlignment(Align.left);
		
		return lbl;
	}
	
	/**
	 * These fields are static, so the count survives across dialog instances; both start at 0.
	 */
	public static long lastOpenTime = 0;
	public static long countOpen = 0;
	
}
