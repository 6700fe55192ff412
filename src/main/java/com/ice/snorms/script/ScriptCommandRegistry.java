/*
 * Binds each script keyword to the command class that handles it, by putting the pair into
 * ScriptRunner's shared command-type table.
 */
package com.ice.snorms.script;

import com.ice.script.ScriptRunner;

public class ScriptCommandRegistry {
	public static void registerCommands() {
		ScriptRunner.getCommandTypes().put("keyCondition", KeyConditionCommand.class);
		ScriptRunner.getCommandTypes().put("hudMessage", HudMessageCommand.class);
		ScriptRunner.getCommandTypes().put("endLevel", EndLevelCommand.class);
		ScriptRunner.getCommandTypes().put("playSound", PlaySoundCommand.class);
		ScriptRunner.getCommandTypes().put("spawnMonster", SpawnMonsterCommand.class);
		ScriptRunner.getCommandTypes().put("teleportPlayer", TeleportPlayerCommand.class);
		ScriptRunner.getCommandTypes().put("displayHelp", DisplayHelpCommand.class);
		ScriptRunner.getCommandTypes().put("help", HelpCommand.class);
		ScriptRunner.getCommandTypes().put("achievement", UnlockAchievementCommand.class);
		// The keyword test runs FireProjectileCommand and achievement runs
		// UnlockAchievementCommand, so keywords need not match class names.
		ScriptRunner.getCommandTypes().put("test", FireProjectileCommand.class);
		ScriptRunner.getCommandTypes().put("openDoor", OpenDoorCommand.class);
		// snormsMetaScript names the macro command whose expand produces lists of other script
		// commands.
		ScriptRunner.getCommandTypes().put("snormsMetaScript", SnormsMetaScriptCommand.class);
	}
}
