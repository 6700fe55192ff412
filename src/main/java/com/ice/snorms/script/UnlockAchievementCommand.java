/*
 * Script command that unlocks the achievement whose AchievementId name is its single argument,
 * found through that id's index into Achievement.list; other argument counts return Error.
 */
package com.ice.snorms.script;

import com.ice.script.ScriptCommand;
import com.ice.script.ScriptStatus;
import com.ice.snorms.data.Achievement;
import com.ice.snorms.data.AchievementId;

public class UnlockAchievementCommand extends ScriptCommand {
	@Override
	public ScriptStatus execute(long updateTime) {
		if (getArgs().size() == 1) {
			String id = getArgs().get(0);
			AchievementId achievementId = AchievementId.valueOf(id);
			Achievement ach = Achievement.list[achievementId.index];
			ach.setUnlocked(true);
			return ScriptStatus.Continue;
		} else {
			return ScriptStatus.Error;
		}
	}
}
