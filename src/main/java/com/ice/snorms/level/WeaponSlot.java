/*
 * Plain holder for one equipped weapon: its codename, its level, and a mutable list of upgrade
 * names filled after construction.
 */
package com.ice.snorms.level;

import java.util.ArrayList;

public class WeaponSlot
{
    public int weaponLevel = 0;
    public ArrayList<String> upgrades = new ArrayList<String>();
    public String codename;

    public WeaponSlot(String codename, int weaponLevel)
    {   // constructor
        this.codename = codename;
        this.weaponLevel = weaponLevel;
    }
}
