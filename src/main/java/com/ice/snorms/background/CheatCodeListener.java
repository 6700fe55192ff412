/*
 * Watches keys typed during play for cheat codes and applies their effects to the player, enemies,
 * lighting and save data; it also handles the pause key. Each update takes at most one key event
 * from the current screen and appends its character, upper-cased, to the typed buffer. Once the
 * buffer is longer than three characters, it tests every code against the end of the buffer.
 */
package com.ice.snorms.background;

import com.ice.a.draw.Drawable2;
import com.ice.engine.GameEngine;
import com.ice.input.KeyLabel;
import com.ice.state.State;
import com.ice.unit.ai.CombatUnit;
import com.ice.snorms.data.SaveGame;
import com.ice.snorms.input.InputListener2;
import com.ice.snorms.level.Player;
import com.ice.snorms.powerup.InvinciblePowerUp;
import com.ice.snorms.powerup.InvisiblePowerUp;
import com.ice.snorms.pickups.KeyPickup;
import com.ice.snorms.screens.GameScreen;
import com.ice.snorms.hud.HudMessages;

import java.util.List;

public class CheatCodeListener extends State
{
    /**
     * Running record of the accepted keys. It is not cleared after a match, so a code fires when
     * its last letter arrives and fires again only if it is typed anew.
     */
    private StringBuffer typed = new StringBuffer();
    
    public CheatCodeListener(GameScreen screen)
    {
        super();
    }
    
    /**
     * Applies every cheat code that the typed text ends with.
     */
    private void checkCheatCodes()
    {
        String code = typed.toString();
        // Each code is a separate check rather than an else-if, and is matched by suffix, so
        // whatever was typed before the code does not matter.
        if (code.endsWith("SNKFA"))
        {
            HudMessages.instance.show("You will feel better...");
            Player.instance.setHealth(9999.0F);
            Player.instance.setArmor(9999);
            Player.instance.getPelletAmmo().setValue(Player.instance.getPelletAmmo().getMaxValue());
            Player.instance.getEnergyAmmo().setValue(Player.instance.getEnergyAmmo().getMaxValue());
            Player.instance.getExplosiveAmmo().setValue(Player.instance.getExplosiveAmmo().getMaxValue());
            // Clearing first drops every other pickup the player held, leaving only the four keys
            // added below.
            Player.instance.getPickups().clear();
            Player.instance.getPickups().add(
                    new KeyPickup("redkey", "items", "redkey", true));
            Player.instance.getPickups().add(
                    new KeyPickup("yellowkey", "items", "yellowkey", true));
            Player.instance.getPickups().add(
                    new KeyPickup("greenkey", "items", "greenkey", true));
            Player.instance.getPickups().add(
                    new KeyPickup("bluekey", "items", "bluekey", true));
        }
        if (code.endsWith("SNFA"))
        {
            HudMessages.instance.show("You will feel better...");
            Player.instance.setHealth(9999.0F);
            Player.instance.setArmor(9999);
            Player.instance.getPelletAmmo().setValue(Player.instance.getPelletAmmo().getMaxValue());
            Player.instance.getEnergyAmmo().setValue(Player.instance.getEnergyAmmo().getMaxValue());
            Player.instance.getExplosiveAmmo().setValue(Player.instance.getExplosiveAmmo().getMaxValue());
        }
        if (code.endsWith("SNBEHOLDV"))
        {
            // 60 * 15 = 900 is passed as the effect's duration; SNDQD below passes 60 * 300 =
            // 18000.
            Player.instance.addEffect(new InvinciblePowerUp(60 * 15));
        }
        if (code.endsWith("SNBEHOLDI"))
        {
            Player.instance.addEffect(new InvisiblePowerUp(60 * 15));
        }
        if (code.endsWith("SNBEHOLDL"))
        {
            HudMessages.instance.show("Let there be light");
            // This is a toggle, so typing the code again restores normal lighting.
            GameEngine.instance.lighting.setFullBright(!GameEngine.instance.lighting.isFullBright());
        }
        if (code.endsWith("SNHALL"))
        {
            HudMessages.instance
                    .show("Mess with the best, you will die like the rest.");
            // The units come from soundRegistry as typed. The size is read once before the loop,
            // and units that are already dead are skipped.
            List<CombatUnit> units = GameEngine.instance.soundRegistry.getItems();
            int s = units.size();
            for (int i = 0; i < s; i++)
            {
                CombatUnit unit = units.get(i);
                if (!unit.isDead())
                {
                    unit.takeDamage(100000.0f, true);
                }
            }
        }
        if (code.endsWith("SNSHH"))
        {
            HudMessages.instance.show("Forget me");
            // A static flag shared by every CombatUnit; it stays flipped until the code is typed
            // again.
            CombatUnit.forceDefaultTarget = !CombatUnit.forceDefaultTarget;
        }
        if (code.endsWith("SNBDF"))
        {
            HudMessages.instance.show("I am rich!");
            SaveGame game = GameEngine.instance.saveGame.getSaveGame();
            // The money is added to the loaded save and written back at once, so it persists.
            game.money += 100000;
            GameEngine.instance.saveGame.getGameStats().save(game);
        }
        if (code.endsWith("SNDQD"))
        {
            Player.instance.setHealth(9999.0F);
            Player.instance.setArmor(9999);
            Player.instance.addEffect(new InvinciblePowerUp(60 * 300));
        }
    }
    
    @Override
    public void update()
    {
        KeyLabel key = GameEngine.instance.currentScreen.pollEvent();
        if (key != null)
        {
            // Only characters strictly between '0' and 'z' are recorded; toUpperCase then lets
            // lower-case letters match the upper-case codes.
            if (key.getKeyChar() > '0' && key.getKeyChar() < 'z')
            {
                // Starting a fresh buffer past 1000 characters bounds its size, at the cost of any
                // code half-typed at that moment.
                if (typed.length() > 1000)
                {
                    typed = new StringBuffer();
                }
                String letter = key.getKeyChar() + "";
                letter = letter.toUpperCase();
                typed.append(letter);
                // The shortest code, SNFA, has four letters, so a shorter buffer cannot match
                // anything.
                if (typed.length() > 3)
                {
                    checkCheatCodes();
                }
            }
            // The pause label is checked for every polled key, whether or not its character was
            // recorded. Pausing collects garbage, stops sound, moves the game screen to ballState,
            // removes the script overlay and clears all input listeners.
            if (key.getLabel().equals("pause"))
            {
                GameEngine.instance.collectGarbage();
                GameEngine.instance.getSoundPlayer().onStop();
                GameScreen.getInstance().setState(
                        GameScreen.getInstance().ballState);
                GameEngine.instance.scriptHandler.setOverlay((Drawable2) null);
                ((InputListener2) GameEngine.instance.screenManager.getListener()).getListeners()
                        .clear();
            }
        }
    }
}
