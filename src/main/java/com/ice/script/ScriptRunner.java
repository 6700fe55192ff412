/*
 * Loads a multi-line script into a queue and advances it on each update. Sequential commands run
 * one at a time: Continue moves to the next one in the same update, Wait retries next update, and
 * Stop or Error finishes the runner. Commands marked with "&" move to a waiting list and run every
 * update until each returns Continue. isRemoved reports true once finished.
 */
package com.ice.script;

import com.ice.engine.GameEngine;
import com.ice.engine.PoolHolder;
import com.ice.math.Updatable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ScriptRunner implements Updatable {

	/**
	 * This table is static and shared. registerCommands must run before load; otherwise every line
	 * parses to null.
	 */
	private static HashMap<String, Class<? extends ScriptCommand>> commandTypes = new HashMap<String, Class<? extends ScriptCommand>>();
	private boolean finished = false;
	private long time = 0;
	private PoolHolder scene;
	private final LinkedList<ScriptCommand> queue = new LinkedList<ScriptCommand>();
	private ScriptCommand current = null;
	/**
	 * Holds concurrent commands that have started but not yet returned Continue.
	 */
	private final ArrayList<ScriptCommand> waiting = new ArrayList<ScriptCommand>();

	/**
	 * Splits on newlines, trims, and skips blank lines; a MetaScript line is replaced by its
	 * expansion. An unregistered name queues null, which update later pops and skips, ending that
	 * update's sequence.
	 */
	public static ScriptRunner load(String text, PoolHolder scene) {
		ScriptRunner result = new ScriptRunner();
		result.setScene(scene);
		String[] lines = text.split("\n");
		int size = lines.length;
		for (int i = 0; i < size; i++) {
			text = lines[i].trim();
			if (text.length() > 0) {
				ScriptCommand command = parseCommand(text, result);
				if (command instanceof MetaScript) {
					result.queue.addAll(((MetaScript) command).expand());
				} else {
					result.queue.add(command);
				}
			}
		}
		GameEngine.instance.levelRegistry.addItem(result);
		return result;
	}

	private static ScriptCommand createCommand(String name) {
		try {
			// An unknown name and any failure while instantiating both give null.
			if (commandTypes.containsKey(name)) {
				return commandTypes.get(name).newInstance();
			}
		} catch (Exception ex) {
		}
		return null;
	}

	public static ScriptCommand parseCommand(String text, ScriptRunner runner) {
		ScriptCommand result = null;

		boolean concurrent = false;

		List<String> args = new ArrayList<String>();

		// a trailing "&" marks a command that runs alongside the following ones
		if (text.endsWith("&")) {
			// replace removes every "&" in the line, not only the last, so the stored text
			// contains none.
			text = text.replace("&", "");
			concurrent = true;
		}

		// Arguments are split on single spaces: "lightenArea door 20 60" gives arguments [door,
		// 20, 60], and a doubled space gives an empty argument.
		String[] parts = text.split(" ");
		String name = parts[0];
		result = createCommand(name);
		if (result != null) {
			result.setConcurrent(concurrent);
			result.setRunner(runner);
			result.setText(text);
			int size;
			if (parts.length > 1) {
				size = parts.length;
				for (int i = 1; i < size; i++) {
					args.add(parts[i]);
				}
			}
			result.setArgs(args);
		}

		return result;
	}

	public static void registerCommands() {
		// Clears first, so calling it again resets the table to exactly these fifteen names.
		commandTypes.clear();
		commandTypes.put("activate", ActivateSprite.class);
		commandTypes.put("deactivate", DeactivateSprite.class);
		commandTypes.put("sleep", Sleep.class);
		commandTypes.put("moveCamera", MoveCamera.class);
		commandTypes.put("resetCamera", ResetCamera.class);
		commandTypes.put("waitCamera", WaitCamera.class);
		commandTypes.put("lightenArea", LightenArea.class);
		commandTypes.put("moveToHeight", MoveToHeight.class);
		commandTypes.put("openDoor", OpenDoor.class);
		commandTypes.put("blockActors", BlockActors.class);
		commandTypes.put("unblockActors", UnblockActors.class);
		commandTypes.put("activatedCondition", ActivatedCondition.class);
		commandTypes.put("moveSprite", MoveSprite.class);
		commandTypes.put("metaScript", MetaScript.class);
		commandTypes.put("visibleSprite", VisibleSprite.class);
	}

	public static HashMap<String, Class<? extends ScriptCommand>> getCommandTypes() {
		return commandTypes;
	}

	@Override
	public void update(float delta) {
		// The accumulated time is passed to every run call, and waitCamera compares it against
		// 120.
		time += delta;
		boolean flag = true;
		while (flag) {
			if (current == null) {
				// Finishes only when both the queue and the concurrent list are empty.
				if (queue.size() == 0 && waiting.isEmpty()) {
					finish();
					return;
				}

				if (!queue.isEmpty()) {
					current = queue.pop();
				} else {
					current = null;
				}
			}

			if (current != null) {
				// Parking a concurrent command ends this update's sequence. With "openDoor a&"
				// followed by "sleep 5", the sleep starts one update later.
				if (current.isConcurrent()) {
					waiting.add(current);
					current = null;
					flag = false;
				} else {
					ScriptStatus status = current.run(time);
					if (status == ScriptStatus.Stop || status == ScriptStatus.Error) {
						if (status == ScriptStatus.Error) {
							System.err.println("Script error (" + current.getText() + ") : " + current.getErrorText());
						}
						// Waiting concurrent commands are not cleared here, but the runner is
						// finished regardless.
						queue.clear();
						finish();
						return;
					} else if (status == ScriptStatus.Continue) {
						current = null;
						flag = true;
					} else {
						flag = false;
					}
				}
			} else flag = false;

			// Each concurrent command runs once per update. Since flag is then cleared, at most
			// one sequential command advances per update while any concurrent command is pending.
			if (!waiting.isEmpty()) {
				Iterator<ScriptCommand> iterator = waiting.iterator();
				while (iterator.hasNext()) {
					ScriptCommand command = iterator.next();
					ScriptStatus status2 = command.run(time);
					// A concurrent Stop or Error clears both lists and finishes the runner,
					// without printing an error text.
					if (status2 == ScriptStatus.Stop || status2 == ScriptStatus.Error) {
						queue.clear();
						waiting.clear();
						finish();
						return;
					} else if (status2 == ScriptStatus.Continue) {
						iterator.remove();
					}
				}
				flag = false;
			}
		}
	}

	public void setScene(PoolHolder scene) {
		this.scene = scene;
	}

	@Override
	public boolean isActive() {
		return true;
	}

	@Override
	public void unregister() {

	}

	@Override
	public boolean isRemoved() {
		return finished;
	}

	public void finish() {
		finished = true;
	}

	public PoolHolder getScene() {
		return scene;
	}
}
