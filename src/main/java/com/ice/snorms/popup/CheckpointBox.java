/*
 * Popup for a checkpoint the player reaches. The constructor records the checkpoint in
 * Checkpoints.pending and works out the cost, whether it is already active and whether the player
 * can pay, then picks wrapped status and outro text for draw to show. The static close activates
 * the current sub-screen box when isShowing allows it. activate charges the cost, saves, assigns
 * the checkpoint and shows a fresh box.
 */
package com.ice.snorms.popup;

import com.ice.a.draw.ArgbColor;
import com.ice.a.draw.Bitmap;
import com.ice.a.draw.BitmapFont2;
import com.ice.a.draw.Canvas;
import com.ice.a.draw.ImageLoader;
import com.ice.game.error.GameException;
import com.ice.engine.Entity;
import com.ice.engine.GameEngine;
import com.ice.snorms.background.GameController;
import com.ice.snorms.checkpoint.Checkpoints;
import com.ice.snorms.data.SaveGame;
import com.ice.snorms.level.Player;
import com.ice.snorms.objects.CheckPoint;
import com.lorvovia.util.Language;

import java.io.InputStream;
import java.util.ArrayList;

public class CheckpointBox extends PopupBox {

	// ****** STATIC VARIABLES ****** //

	private static Bitmap image2 = null;

	// ****** INSTANCE VARIABLES ****** //

	protected long duration = 240L;
	public boolean isActive = false;
	public boolean hasMoney = false;
	public int cost = 0;

	protected ArrayList<String> statusLines;
	protected ArrayList<String> outroLines;

	// ****** CONSTRUCTORS ****** //

	public CheckpointBox(CheckPoint checkpoint) {
		super(null);

		// activate reads this static slot, so it refers to the checkpoint of the most recently
		// built box.
		Checkpoints.pending = checkpoint;

		loadCheckpointImage();

		BitmapFont2.INSTANCE.style.shadowEnabled = true;

		SaveGame save = GameEngine.instance.saveGame.getSaveGame();

		this.cost = Checkpoints.getCost();
		// Compared by reference with the player's current checkpoint.
		this.isActive = (checkpoint == Player.instance.checkpoint);
		boolean otherCheckpointActive = (Player.instance.checkpoint != null)
				&& !this.isActive;

		if (otherCheckpointActive) {
			// Switching from another active checkpoint is free; the cost applies only when the
			// player has none.
			this.cost = 0;
		}

		// With a cost of 0, any balance of 0 or more counts as enough.
		this.hasMoney = save.money >= this.cost;

		BitmapFont2.INSTANCE.style.shadowEnabled = true;

		if (this.isActive) {
			this.statusLines = BitmapFont2.wrapText(
					Language.get("checkpoint_statusAlreadyActive"), 30);
		}
		else if (otherCheckpointActive) {
			this.statusLines = BitmapFont2.wrapText(
					Language.get("checkpoint_statusOtherActive"), 30);
		}
		else {
			this.statusLines = BitmapFont2.wrapText(
					Language.get("checkpoint_statusNoActive"), 30);
		}

		// An empty outro also makes draw start the status lines lower.
		if (this.isActive) {
			this.outroLines = new ArrayList();
		}
		else if (this.hasMoney) {
			this.outroLines = BitmapFont2.wrapText(
					Language.get("checkpoint_outro").replace("%1",
							cost + ""), 30);
		}
		else {
			this.outroLines = BitmapFont2.wrapText(
					Language.get("checkpoint_outroNoMoney"), 30);
		}

		BitmapFont2.INSTANCE.style.shadowEnabled = false;
	}

	// ****** STATIC METHODS ****** //

	public static void loadCheckpointImage() {
		try {
			if (image2 != null) {
				return;
			}

			InputStream in = GameEngine.instance.resourceFactory.open("global", "ui", "checkpoint_box.png");
			image2 = Bitmap.createFrom(ImageLoader.create().load(in));
		}
		catch (Exception ex) {
			throw new GameException(ex);
		}
	}

	public static void close() {
		// Does nothing unless the box is affordable and not yet active.
		if (isShowing()) {
			((CheckpointBox) GameEngine.instance.scriptHandler.getSubScreen()).activate();
		}
	}

	public static boolean isShowing() {
		boolean b = GameEngine.instance.scriptHandler.getSubScreen() != null
				&& (GameEngine.instance.scriptHandler.getSubScreen() instanceof CheckpointBox);

		if (b) {
			CheckpointBox box = (CheckpointBox) GameEngine.instance.scriptHandler.getSubScreen();
			b = (box.hasMoney) ? b : false;
			b = (box.isActive) ? false : b;
		}
		return b;
	}

	// ****** INSTANCE METHODS ****** //

	@Override
	public void draw(Canvas g) {
		g.reset();

		// Right-aligns the box 20 pixels from the viewport edge; text is centered 259 pixels in
		// from its left.
		int x = GameEngine.instance.viewport.getSize().getWidth() - image2.getWidth()
				- 20;
		g.drawImage(image2, x, 56);

		g.setColor(ArgbColor.BLACK);
		BitmapFont2.INSTANCE.style.shadowEnabled = true;

		// e.g. with no outro the status starts at 105; otherwise it starts at 65 and the outro is
		// fixed at 112 below it.
		int y = (this.outroLines.size() == 0) ? 105 : 65;

		// Draw the status lines.
		g.applyColor(ArgbColor.fromRgb(0x94, 0x80, 0x2d), true);
		BitmapFont2.INSTANCE.style.tint = ArgbColor.GREY;

		for (int i = 0; i < this.statusLines.size(); i++) {
			String line = this.statusLines.get(i);
			BitmapFont2.INSTANCE.drawTextCentered(line, x + 259, y, g);
			y += (BitmapFont2.INSTANCE.getCellHeight() + 2);
		}

		// Draw the outro lines.
		BitmapFont2.INSTANCE.style.tint = ArgbColor.WHITE;
		y = 112;

		for (int i = 0; i < this.outroLines.size(); i++) {
			String line = this.outroLines.get(i);
			BitmapFont2.INSTANCE.drawTextCentered(line, x + 259, y, g);
			y += (BitmapFont2.INSTANCE.getCellHeight() + 2);
		}

		BitmapFont2.INSTANCE.style.shadowEnabled = false;
		g.reset();

		// Counts draws up from 240, and getElapsed reports the count.
		this.duration++;
	}

	public void activate() {
		SaveGame save = GameEngine.instance.saveGame.getSaveGame();
		// Takes the cost fixed at construction, which is 0 when another checkpoint was active.
		save.money -= this.cost;
		GameEngine.instance.saveGame.getGameStats().save(save);

		// Assign the checkpoint.
		Player.instance.activateCheckpoint(Checkpoints.pending);

		// Re-show the checkpoint box.
		GameEngine.instance.scriptHandler.setSubScreen(new CheckpointBox(
		        Checkpoints.pending));

		// Drops the last tap, so the game resumes without it.
		GameEngine.instance.screenManager.getRecentPosition();

		GameController.instance.cooldownUntil = System.currentTimeMillis() + 1000L;
	}

	@Override
	public long getElapsed() {
		Entity supporter = Player.instance.getSupporter();
		if (supporter != null) {
			// While the player's supporter is the pending checkpoint, the count is reset to 270 on
			// each call, so the reported value stays there.
			if (supporter == Checkpoints.pending) {
				this.duration = 270L;
			}
		}
		return this.duration;
	}
}
