/*
 * Callback for the level-up screen's life button. It moves one level-up point into extra max life,
 * saves the game, then rebuilds the screen so the numbers and button states refresh.
 */
package com.ice.snorms.i.menus;

import com.ice.snorms.data.SaveGame;

class AddLifeTask implements Runnable {
    final LevelUpScreen owner;

    AddLifeTask(LevelUpScreen levelupscreen) {
        owner = levelupscreen;
    }

    public void run() {
        SaveGame.getInstance().addMaxLife++;
        SaveGame.getInstance().levelUpPoints--;
        SaveGame.getInstance().save();
        owner.rebuild();
    }
}
