/*
 * Two static fields hold a command name and its arguments, and nothing else.
 */
package com.ice.snorms.data;

/**
 * The last menu command sent to the game's settings, with its arguments.
 */
public class JsonCommand {
	public static String cmdName = null;
	public static String[] cmdArgs = null;
}
