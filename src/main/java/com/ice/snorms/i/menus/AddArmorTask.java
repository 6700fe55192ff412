/*
 * Callback for the level-up screen's armor button. It moves one level-up point into extra max
 * armor, saves the game, then rebuilds the screen so the numbers and button states refresh.
 */
package com.ice.snorms.i.menus;

import com.ice.snorms.data.SaveGame;

class AddArmorTask implements Runnable {
    final LevelUpScreen owner;

    AddArmorTask(LevelUpScreen levelupscreen) {
        owner = levelupscreen;
    }

    public void run() {
        SaveGame.getInstance().addMaxArmor++;
        SaveGame.getInstance().levelUpPoints--;
        SaveGame.getInstance().save();
        owner.rebuild();
    }
}
