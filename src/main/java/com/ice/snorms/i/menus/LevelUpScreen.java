/*
 * Window where the player spends level-up points on extra max life, armor or damage. rebuild
 * clears the content table and refills it from SaveGame. Each stat gets a row with its name, its
 * current bonus and a button whose task spends a point, saves and calls rebuild again. Every
 * button is disabled when points are zero or below. The armor button is also disabled at a bonus
 * of 50, where its label reads max.
 */
package com.ice.snorms.i.menus;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.ice.snorms.data.SaveGame;
import com.ice.snorms.ui.weapon.MainWindow;
import com.ice.snorms.ui.weapon.TextMenuButton;
import com.ice.snorms.ui.weapon.WrappedLabel;

public class LevelUpScreen extends MainWindow
{

    public LevelUpScreen()
    {
        super();

        setTitle(translate("levelup_title"));

        setSize(600, Float.MAX_VALUE);

        transition = new LevelUpBackListener(this);

        rebuild();
    }

    public void rebuild()
    {
        // Clears the previous rows, so each rebuild after a purchase replaces the layout instead
        // of stacking a second copy under it.
        contentTable.reset();

        Table table = new Table(skin);
        table.setBackground(skin.getDrawable("back_lightdark"));

        table.defaults().pad(5);

        table.row();
        // In libGDX's Align values, 16 is right and 8 is left, so the stat name is right-aligned
        // against the bonus value, which starts at the left of its expanding cell.
        table.add(new WrappedLabel(translate("levelup_life"), skin).withAlignment(16)).width(150);
        table.add(format("levelup_statPoints", SaveGame.getInstance().addMaxLife + "")).expandX().align(Integer.valueOf(8));

        TextMenuButton lifeBtn = new TextMenuButton("+1");

        if (SaveGame.getInstance().levelUpPoints <= 0) lifeBtn.setDisabled(true);
        lifeBtn.setCallback(new AddLifeTask(this));
        table.add(lifeBtn).width(120).fill();

        table.row();

        table.add(new WrappedLabel(translate("levelup_armor"), skin).withAlignment(16)).width(150);
        table.add(format("levelup_statPoints", SaveGame.getInstance().addMaxArmor + "")).expandX().align(Integer.valueOf(8));

        String label = "+1";

        // Armor caps at 50. At a bonus of 50, the button reads max and is disabled even if points
        // remain.
        if (SaveGame.getInstance().addMaxArmor >= 50) label = "max";

        TextMenuButton armorBtn = new TextMenuButton(label);
        if (SaveGame.getInstance().addMaxArmor >= 50) armorBtn.setDisabled(true);
        if (SaveGame.getInstance().levelUpPoints <= 0) armorBtn.setDisabled(true);
        armorBtn.setCallback(new AddArmorTask(this));
        table.add(armorBtn).width(120).fill();

        table.row();

        table.add(new WrappedLabel(translate("levelup_damage"), skin).withAlignment(16)).width(150);
        table.add(format("levelup_statPoints", SaveGame.getInstance().addDamage + "")).expandX().align(Integer.valueOf(8));

        TextMenuButton damageBtn = new TextMenuButton("+1");
        if (SaveGame.getInstance().levelUpPoints <= 0) damageBtn.setDisabled(true);
        damageBtn.setCallback(new AddDamageTask(this));
        table.add(damageBtn).width(120).fill();

        Table tableCont = new Table();

        tableCont.row();

        // Empty 50 px cells on each side inset the stat table within its row.
        tableCont.add().width(50);
        tableCont.add(table).expandX().fill();
        tableCont.add().width(50);

        // Align value 1 is centre. Every later content row is padded by 5, 550 wide and centred.
        contentTable.defaults().pad(5).width(550).align(Integer.valueOf(1));
        contentTable.row();


        WrappedLabel lowLabel = new WrappedLabel(translate("levelup_intro"), skin);
        lowLabel.setAlignment(1);
        lowLabel.setWrap(true);
        contentTable.add(lowLabel);
        contentTable.row();
        contentTable.add(tableCont).fill(false);

        contentTable.row();
        contentTable.row();

        // The closing text is formatted with the points still unspent, so it changes after each
        // purchase and rebuild.
        lowLabel = new WrappedLabel(format("levelup_outtro", SaveGame.getInstance().levelUpPoints + ""), skin);
        lowLabel.setAlignment(1);
        lowLabel.setWrap(true);
        contentTable.add(lowLabel);
    }
}
