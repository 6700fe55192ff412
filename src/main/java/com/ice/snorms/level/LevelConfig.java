/*
 * Reads a level's player setup from an XML node: numeric stats, ammo counts and weapon slot
 * assignments, all fixed at construction. Each stat child is read with a fallback text of "0", or
 * "100" for maxStamina. Weapons end up in a list indexed by their assignment number, and
 * unassigned slots hold null. The getters hand out the internal list and array, so changes callers
 * make are seen by later callers.
 */
package com.ice.snorms.level;

import com.ice.world.xml.XmlNode;

import java.util.ArrayList;
import java.util.List;

public class LevelConfig
{
    /**
     * Index is the weapon's assignment number; entries are null where nothing is assigned.
     */
    private final ArrayList<WeaponSlot> slots = new ArrayList<WeaponSlot>();
    private final ArrayList<String> names = new ArrayList<String>();
    /**
     * Index 0 is cartridge, 1 explosive and 2 energy cell; the parser never fills index 3.
     */
    private final int[] ammoCounts = new int[4];
    private final int playerLevel;
    private final int startLife;
    private final int startArmor;
    private final int maxLife;
    private final int maxArmor;
    private final int maxStamina;
    private final int damageMultiplier;
    private final int difficulty;
    private final int random;

    public LevelConfig(XmlNode root)
    {
        // parse name
        String name = root.getChild("name").getText("").toString();

        // parse attributes
        playerLevel = root.getChild("playerLevel").getText("0").getInt();
        startLife = root.getChild("startLife").getText("0").getInt();
        startArmor = root.getChild("startArmor").getText("0").getInt();
        maxLife = root.getChild("maxLife").getText("0").getInt();
        maxArmor = root.getChild("maxArmor").getText("0").getInt();
        maxStamina = root.getChild("maxStamina").getText("100").getInt();
        damageMultiplier = root.getChild("damageMultiplier").getText("0").getInt();
        difficulty = root.getChild("difficulty").getText("0").getInt();
        random = root.getChild("rnd").getText("0").getInt();

        // parse ammos
        List<XmlNode> ammos = root.getChild("ammos").getChildren("*");
        int ammoCount = ammos.size();
        for (int i = 0; i < ammoCount; i++)
        {   // get the record
            XmlNode node = ammos.get(i);
            String ammo = node.getTagName();
            int count = node.getText("0").getInt();
            // Unknown tags are ignored, and a repeated tag overwrites the earlier count.
            if (ammo.equals("AMMO_CARTRIDGE")) ammoCounts[0] = count;
            if (ammo.equals("AMMO_EXPLOSIVE")) ammoCounts[1] = count;
            if (ammo.equals("AMMO_ENERGYCELL")) ammoCounts[2] = count;
        }

        // parse player weapons
        List<XmlNode> weapons = root.getChild("weapons").getChildren("*");
        int weaponCount = weapons.size();
        // Creates 21 null entries, indices 0 to 20, so that set can place weapons by slot number.
        // ArrayList.set throws IndexOutOfBoundsException for an assignment outside that range.
        for (int i = 0; i <= 20; i++)
        {   // prefill with empties
            slots.add(i, null);
        }
        for (int i = 0; i < weaponCount; i++)
        {   // get the record
            XmlNode node = weapons.get(i);
            // Children with other tag names are skipped. Weapon entries without an assignement
            // element are left out too.
            if (!node.getTagName().equals("weapon")) continue;
            if (node.getChild("assignement") != null)
            {   // it has been assigned
                int slot = node.getChild("assignement").getText("0").getInt();
                int level = node.getChild("weaponLevel").getText("0").getInt();
                String entityId = node.getChild("codename").getText("").toString();
                WeaponSlot info = new WeaponSlot(entityId, level);

                // Reads children upgrade1 to upgrade4 in order and drops empty ones, so the list
                // holds only named upgrades.
                for (int u = 1; u <= 4; u++)
                {   // read the upgrades
                    String upgrade = node.getChild("upgrade" + u).getText("").toString();
                    if (upgrade.length() > 0) info.upgrades.add(upgrade);
                }
                // If two weapons share an assignment, the later one replaces the earlier.
                slots.set(slot, info);
            }
        }

        if (slots.size() == 0)
        {  // need to have at least a gun
            slots.add(new WeaponSlot("WEAP_GUN", -100));
        }
    }

    public int getPlayerLevel()
    {
        return this.playerLevel;
    }

    public int getStartLife()
    {
        return this.startLife;
    }

    public int getStartArmor()
    {
        return this.startArmor;
    }

    /**
     * Returns the internal list itself.
     */
    public ArrayList<WeaponSlot> getWeapons()
    {
        return this.slots;
    }

    /**
     * Returns the internal array itself, not a copy.
     */
    public int[] getAmmoCounts()
    {
        return this.ammoCounts;
    }

    public int getMaxLife()
    {
        return this.maxLife;
    }

    public int getRandom()
    {
        return this.random;
    }

    public int getMaxStamina()
    {
        return this.maxStamina;
    }

    public int getDamageMultiplier()
    {
        return this.damageMultiplier;
    }

    public int getMaxArmor()
    {
        return maxArmor;
    }
}
