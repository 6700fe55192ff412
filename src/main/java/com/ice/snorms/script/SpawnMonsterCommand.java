/*
 * Script command that spawns an Enemy on top of a sprite, or on a random tile sharing the target
 * id, with optional level, facing, reset, spawn effect and minimum difficulty. When a living Unit
 * stands within distance 8 of that spot it returns Wait, counts down 20 ticks through waitTicks
 * and then retries from scratch. Below the required difficulty it returns Continue without
 * spawning.
 */
package com.ice.snorms.script;

import com.ice.core.Direction;
import com.ice.core.LcgRandom;
import com.ice.core.ObjectStack;
import com.ice.core.ShortVector2;
import com.ice.core.ShortVector3;
import com.ice.config.ValueConfig;
import com.ice.engine.Entities;
import com.ice.engine.Entity;
import com.ice.engine.GameEngine;
import com.ice.lighting.Tile2;
import com.ice.script.ScriptCommand;
import com.ice.script.ScriptStatus;
import com.ice.unit.ai.Unit;
import com.ice.snorms.enemy.Enemy;
import com.ice.snorms.effects2.Teleport;

import java.util.ArrayList;
import java.util.HashMap;

public class SpawnMonsterCommand extends ScriptCommand {
	/**
	 * Passed to every Teleport spawn effect as its target; shared by all instances.
	 */
	private static final ShortVector2 spawnCountRange = ShortVector2.obtain(3, 6);
	/**
	 * Ticks left before the next spawn attempt; set only when the spot is occupied.
	 */
	private long waitTicks = 0;

	@Override
	public ScriptStatus execute(long updateTime) {
		if (this.waitTicks > 0) {
			waitTicks--;
			return ScriptStatus.Wait;
		}
		// Argument order is class, optional level, target id, direction, checkInstance, rotate,
		// requiredDifficulty; the level counts as present once there are three arguments, so later
		// options require it. E.g. Slime 2 cave1 East true false 1 spawns a level 2 Slime facing
		// East at cave1, reset and without effect, from difficulty 1.
		if (getArgs().size() >= 2) {
			String monsterClass = (String) getArgs().get(0);
			String targetId;
			int level = 0;
			if (getArgs().size() >= 3) {
				level = Integer.parseInt((String) getArgs().get(1));
				targetId = getArgs().get(2);
			} else {
				targetId = getArgs().get(1);
			}

			Direction direction = Direction.North;
			boolean checkInstance = true, rotate = true;

			// With fewer than four arguments the facing is random.
			if (getArgs().size() >= 4) {
				direction = Direction.valueOf(getArgs().get(3));
			} else {
				direction = Direction.random(false);
			}

			if (getArgs().size() >= 5) {
				// Only the exact text true enables a flag; any other text disables it.
				checkInstance = getArgs().get(4).equals("true") ? true : false;
			}

			if (getArgs().size() >= 6) {
				rotate = getArgs().get(5).equals("true") ? true : false;
			}

			int requiredDifficulty = 0;
			if (getArgs().size() >= 7) {
				requiredDifficulty = Integer.parseInt(getArgs().get(6));
			}

			if (GameEngine.instance.getDifficultyLevel() >= requiredDifficulty) {
				// Does an entity and/or tile exist with this id?
				Entity target = findSprite(targetId);
				ArrayList<Tile2> tiles = findTiles(targetId);
				Tile2 tile = null;
				// With several matching tiles one is picked at random.
				if (tiles != null && tiles.size() > 0) {
					tile = tiles.get(0);
					if (tiles.size() > 1) {
						tile = tiles.get(LcgRandom.instance.nextInt(tiles.size()));
					}
				}
				ShortVector3 ground;
				if (target != null) {
					// What is the position of the target?
					ground = target.getPositionCopy().copy4().addZ(target.getSize().z);
				} else if (tile != null) {
					// A tile spawn point sits on the tile's top layer, shifted one step along x
					// and y.
					ground = tile.getPrimaryPool().copy4().addZ(tile.computeTopLayer());
					ground.x++;
					ground.y++;
				} else {
					return ScriptStatus.Error;
				}

				// Check if no units in the vicinity
				ObjectStack<Entity> found = Entities.findWithinDistance(ground, 8);
				boolean free = true;
				if (found != null) {
					int count = found.getSize();
					for (int i = 0; i < count; i++) {
						Entity item = found.get(i);
						if (item instanceof Unit && !((Unit) item).isDead()) {
							free = false;
							break;
						}
					}
				}

				if (!free) {
					waitTicks = 20;
					// ground is pooled and is freed on both the waiting path and the spawning
					// path.
					ground.free();
					return ScriptStatus.Wait;
				}

				// Instantiate the monster
				HashMap props = new HashMap<>();
				props.put(Entity.findPropertyKey("Level"), new ValueConfig().setValue(level + ""));
				// The id combines play time, a random number and the target id, e.g.
				// m_5400_91822_cave1, so repeated spawns are unlikely to clash.
				Enemy monster = Enemy.createEnemy(monsterClass, "m_"
						+ GameEngine.instance.getPlayTime()
						+ "_" + LcgRandom.instance.nextInt(Integer.MAX_VALUE) + "_"
						+ targetId, props);
				GameEngine.instance.soundRegistry.addItem(monster);
				// Set the direction
				monster.getLevel().setDirection(direction);
				// Set the position
				monster.setPositionBox(ground.copy4());
				monster.setStamina(1f);
				// When checkInstance is true the monster's state is reset after placement.
				if (checkInstance) {
					monster.resetState();
				}

				// Spawn effect
				if (rotate) {
					Teleport teleport = new Teleport();
					teleport.setPosition(ground.toVector());
					teleport.setTarget(spawnCountRange);
					GameEngine.instance.pathRegistry.addItem(teleport);
					GameEngine.instance.getSoundPlayer().playSoundAt("wav", "sn_effect_06",
							ground, true);
				}
				// Free pooled item
				ground.free();
			}

			// Continue also when the difficulty check skipped the spawn.
			return ScriptStatus.Continue;
		} else {
			return ScriptStatus.Error;
		}
	}
}
