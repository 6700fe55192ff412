/*
 * Waits for the number of calls given as its argument. With "sleep 3", the calls return Wait,
 * Wait, then Continue, and "sleep 0" continues at once.
 */
package com.ice.script;

public class Sleep extends ScriptCommand {

	private long elapsed = 0;
	private long duration = -1;

	@Override
	public ScriptStatus execute(long time) {
		ScriptStatus result;
		elapsed++;

		if (duration == -1) {
			if (getArgs().size() == 1) {
				String argDuration = getArgs().get(0);

				duration = Integer.parseInt(argDuration);
			} else {
				setErrorText("Not enough parameters");
				return ScriptStatus.Error;
			}
		}

		if (elapsed >= duration) {
			result = ScriptStatus.Continue;
		} else result = ScriptStatus.Wait;

		return result;
	}

}
