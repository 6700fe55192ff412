/*
 * Keeps the checkpoint offered in the open box as a static field, and prices its activation from
 * the character level of the current save.
 */
package com.ice.snorms.checkpoint;

import com.ice.engine.GameEngine;
import com.ice.snorms.data.SaveGame;
import com.ice.snorms.objects.CheckPoint;

/**
 * The checkpoint the player is offered to activate, and the price of activating one.
 */
public class Checkpoints {
	/** The checkpoint whose box is showing; set when the box opens. */
	public static CheckPoint pending = null;

	/** Price of activating a checkpoint: 100 money plus 50 per character level. */
	public static int getCost() {
		SaveGame save = GameEngine.instance.saveGame.getSaveGame();
		// Without a save the level counts as 1, which gives 150; level 4 gives 100 + 200 = 300.
		int level = save != null ? save.level : 1;
		return 100 + 50 * level;
	}
}
