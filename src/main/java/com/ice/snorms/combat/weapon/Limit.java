package com.ice.snorms.combat.weapon;

import com.ice.combat.Gauge;

public class Limit extends Gauge {

	public Limit(int ammo) {
		// anything above 500 counts as unlimited
		if (ammo > 500) ammo = Integer.MAX_VALUE;
		// The gauge starts full.
		this.maxValue = ammo;
		this.value = ammo;
	}
}
