/*
 * Callback for the level-up screen's damage button. It moves one level-up point into extra damage,
 * saves the game, then rebuilds the screen so the numbers and button states refresh.
 */
package com.ice.snorms.i.menus;

import com.ice.snorms.data.SaveGame;

class AddDamageTask implements Runnable {
    final LevelUpScreen owner;

    AddDamageTask(LevelUpScreen levelupscreen) {
        owner = levelupscreen;
    }

    public void run() {
        SaveGame.getInstance().addDamage++;
        SaveGame.getInstance().levelUpPoints--;
        SaveGame.getInstance().save();
        owner.rebuild();
    }
}
