/*
 * Each constant carries its money reward, and its index is its ordinal, so reordering the
 * constants changes where each one sits in Achievement.list.
 */
package com.ice.snorms.data;

/**
 * The achievements, each with its index in Achievement.list. Level scripts name them through the
 * achievement command.
 */
public enum AchievementId {
	FullWeapon1(1000),
	FullWeapon2(5000),
	FullWeapon3(20000),
	StarWars(5000);

	public final int index;
	/** Money the achievement rewards. */
	public final int money;

	AchievementId(int money) {
		this.index = ordinal();
		this.money = money;
	}
}
