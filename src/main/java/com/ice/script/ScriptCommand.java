/*
 * Base of every script command. ScriptRunner.parseCommand builds a subclass by reflection and sets
 * its runner, arguments, text and concurrent flag, and the runner calls run until it stops
 * returning Wait. Subclasses implement execute and use the lookup helpers, where the name "this"
 * means the runner's scene.
 */
package com.ice.script;

import com.ice.a.draw.DrawableRegistry;
import com.ice.core.Log2;
import com.ice.engine.Entity;
import com.ice.lighting.Tile2;
import com.ice.lighting.TileMap;

import java.util.ArrayList;
import java.util.List;

public abstract class ScriptCommand {

	/**
	 * Set by parseCommand before any execute; the lookup helpers read its scene.
	 */
	protected ScriptRunner runner;
	private List<String> args;
	private String text;
	private String errorText = "";
	private boolean concurrent = false;

	/**
	 * Subclasses are built through Class.newInstance, so each needs an accessible no-argument
	 * constructor.
	 */
	public ScriptCommand() {
		Log2.logDebug("Create script " + this.getClass().getSimpleName());
	}

	protected Entity findSprite(String targetName) {
		Entity sprite;
		// "this" resolves to the scene only when the scene is an Entity; otherwise it is looked up
		// in DrawableRegistry like any other name.
		if (targetName.equals("this") && runner.getScene() instanceof Entity) {
			sprite = (Entity) runner.getScene();
		} else {
			sprite = DrawableRegistry.instance.findByName(targetName);
		}
		return sprite;
	}

	public abstract ScriptStatus execute(long time);

	public void setRunner(ScriptRunner runner) {
		this.runner = runner;
	}

	public void setArgs(List<String> args) {
		this.args = args;
	}

	protected Tile2 findTile(String targetName) {
		Tile2 tile;
		if (targetName.equals("this") && runner.getScene() instanceof Tile2) {
			tile = (Tile2) runner.getScene();
		} else {
			// Takes the first tile with the name, or null when there is none.
			tile = TileMap.instance.entitiesNamed(targetName).isEmpty() ? null : TileMap.instance.entitiesNamed(targetName).get(0);
		}
		return tile;
	}

	/**
	 * Any exception from execute, such as NumberFormatException for a non-numeric argument,
	 * becomes Error with the exception text. The runner then ends the script instead of the update
	 * failing.
	 */
	public ScriptStatus run(long time) {
		ScriptStatus result;
		try {
			result = execute(time);
		} catch (Exception ex) {
			ex.printStackTrace();
			setErrorText(ex.toString());
			result = ScriptStatus.Error;
		}
		return result;
	}

	public List<String> getArgs() {
		return args;
	}

	public void setConcurrent(boolean concurrent) {
		this.concurrent = concurrent;
	}

	protected ArrayList<Tile2> findTiles(String targetName) {
		ArrayList<Tile2> tiles;
		// For "this" with a Tile2 scene, this builds a new one-element list; otherwise it returns
		// the list TileMap gives.
		if (targetName.equals("this") && runner.getScene() instanceof Tile2) {
			tiles = new ArrayList<Tile2>();
			tiles.add((Tile2) runner.getScene());
		} else {
			tiles = TileMap.instance.entitiesNamed(targetName);
		}
		return tiles;
	}

	public boolean isConcurrent() {
		return concurrent;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getErrorText() {
		return errorText;
	}

	public void setErrorText(String errorText) {
		Log2.logDebug("textError=" + errorText);
		this.errorText = errorText;
	}
}
