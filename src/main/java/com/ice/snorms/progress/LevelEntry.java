/*
 * Plain record for one parsed line of an episode level map.
 */
package com.ice.snorms.progress;

public class LevelEntry
{

	public int levelNumber;
	public int variant;
	public int index;
}
