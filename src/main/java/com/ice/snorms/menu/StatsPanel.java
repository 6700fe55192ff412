/*
 * A 400x340 panel that draws the mecha picture, clamped life and armor bars and a column of action
 * buttons, all from the SaveGame singleton. buildContent runs once in the constructor and again
 * after every purchase, reusing one inner Group. Each rebuild adds both bars fully transparent and
 * queues runnables that turn them opaque white 0.01 s later. Button callbacks reach the owning
 * MainScreen2 through the screen field to open its windows.
 */
package com.ice.snorms.menu;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.ice.snorms.UiAssets;
import com.ice.snorms.data.SaveGame;
import com.ice.snorms.ui.weapon.TextMenuButton;
import com.lorvovia.app.TextureRegionImage;
import com.lorvovia.util.Language;

public class StatsPanel extends Table {
    /**
     * Replaced on every buildContent. The bar runnables read these fields when they run, so they
     * act on whichever bars are current.
     */
    TextureRegionImage lifeBar, armorBar;
    final MainScreen2 screen;
    /**
     * Null until the first buildContent creates it; later calls reuse and clear it.
     */
    Group content = null;

    public StatsPanel(MainScreen2 screen2) {
        super();
        this.screen = screen2;
        this.setBackground(UiAssets.get().skin.getDrawable("window_notitle"));
        this.setSize(400, 340);
        this.buildContent();
    }

    public void buildContent() {
        // On a rebuild, the old bars are blanked and the group's children removed before new ones
        // are added. On the first call, the group is created and placed in a table cell with 20 px
        // bottom padding.
        if (this.content != null) {
            this.lifeBar.setColor(0, 0, 0, 0);
            this.armorBar.setColor(0, 0, 0, 0);
            this.content.clearChildren();
        } else {
            this.content = new Group();
            this.add(this.content).padBottom(20);
        }
        this.content.setSize(400, 340);
        Image tmpImg = new Image(UiAssets.get().skin.getDrawable("innergroup_gray"));
        // y = 340 - 220 - 35 = 85, so the gray box spans heights 85 to 305 at x 10.
        tmpImg.setBounds(10, this.content.getHeight() - 220 - 35, 190, 220);
        this.content.addActor(tmpImg);
        Image mechaImg = new Image(UiAssets.get().skin.getDrawable("mecha"));
        // y = 340 - 180 - 65 = 95. The mecha image sits inside the gray box and is the only actor
        // here that opens a dialog on touch.
        mechaImg.setBounds(45, this.content.getHeight() - 180 - 65, 120, 180);
        mechaImg.addListener(new MechaClickListener(this));
        this.content.addActor(mechaImg);
        //LifeBar
        tmpImg = new Image(UiAssets.get().skin.getDrawable("icon_life"));
        tmpImg.setPosition(15, 45);
        this.content.addActor(tmpImg);
        tmpImg = new Image(UiAssets.get().skin.getDrawable("progressBar_background"));
        tmpImg.setPosition(50, 46);
        this.content.addActor(tmpImg);
        this.lifeBar = new TextureRegionImage("progressBar_life");
        this.lifeBar.setPosition(50, 46);
        // Ratio of current to maximum life, clamped to [0, 1] below. For example, life 30 of 60
        // gives 0.5, which becomes a bar 70 px wide out of 140.
        float barPerc = SaveGame.getInstance().life / SaveGame.getInstance().getMaxLife();
        if (barPerc < 0) {
            barPerc = 0;
        }
        if (barPerc > 1) {
            barPerc = 1;
        }
        // Region width and actor width are both truncated to whole pixels, so the bar crops its
        // texture instead of stretching it.
        this.lifeBar.setRegionWidth2((int) (barPerc * 140));
        this.lifeBar.setSize((int) (barPerc * 140), 20);
        // Starts fully transparent; the queued LifeBarRunnable turns it opaque white after 0.01 s.
        this.lifeBar.setColor(0, 0, 0, 0);
        this.content.addAction(Actions.sequence(Actions.delay(.01f), Actions.run(new LifeBarRunnable(this))));
        this.content.addActor(this.lifeBar);
        //ArmorBar
        tmpImg = new Image(UiAssets.get().skin.getDrawable("icon_armor"));
        tmpImg.setPosition(15, 10);
        this.content.addActor(tmpImg);
        tmpImg = new Image(UiAssets.get().skin.getDrawable("progressBar_background"));
        tmpImg.setPosition(50, 11);
        this.content.addActor(tmpImg);
        this.armorBar = new TextureRegionImage("progressBar_armor");
        this.armorBar.setPosition(50, 11);
        // Same clamp as life. An armor above the maximum still shows a full 140 px bar.
        barPerc = SaveGame.getInstance().armor / SaveGame.getInstance().getMaxArmor();
        if (barPerc < 0) {
            barPerc = 0;
        }
        if (barPerc > 1) {
            barPerc = 1;
        }
        this.armorBar.setRegionWidth2((int) (barPerc * 140));
        this.armorBar.setSize((int) (barPerc * 140), 20);
        this.armorBar.setColor(0, 0, 0, 0);
        this.content.addAction(Actions.sequence(Actions.delay(.01f), Actions.run(new ArmorBarRunnable(this))));
        this.content.addActor(this.armorBar);
        // Stats table
        Table statsTable = new Table();
        statsTable.defaults().pad(0).expand().fill();
        // Fills the right side: x 205, width 400 - 220 = 180, height 340 - 35 = 305.
        statsTable.setBounds(205, 5, this.content.getWidth() - 220, this.content.getHeight() - 35);
        this.content.addActor(statsTable);
        statsTable.row().height(40).align(2).padBottom(2);
        Label mechalabel = new Label(Language.get("main_mecha"), UiAssets.get().skin, "mecha");
        // right, top
        mechalabel.setAlignment(16, 2);
        statsTable.add(mechalabel);
        statsTable.row().uniform();
        TextMenuButton mechaBtn = new TextMenuButton(Language.get("main_weapons"), "yellow");
        mechaBtn.setCallback(new WeaponsRunnable(this));
        // The weapons button stays hidden until some play time is recorded.
        if (SaveGame.getInstance().timePlayed <= 0) {
            mechaBtn.setVisible(false);
        }
        statsTable.add(mechaBtn);
        statsTable.row().uniform();
        String tmpText;
        // Pending level-up points add a second value to the label; otherwise only the level is
        // shown.
        if (SaveGame.getInstance().levelUpPoints > 0) {
            tmpText = MainScreen2.translateFormat("main_levelPoints", "" + SaveGame.getInstance().level, "" + SaveGame.getInstance().levelUpPoints);
        } else {
            tmpText = MainScreen2.translateFormat("main_level", "" + SaveGame.getInstance().level);
        }
        TextMenuButton levelBtn = new TextMenuButton(tmpText, "yellow");
        levelBtn.setCallback(new LevelRunnable(this));
        // Hidden at level 1 or below, so the level-up window is only reachable from here after the
        // first level gain.
        if (SaveGame.getInstance().level <= 1) {
            levelBtn.setVisible(false);
        }
        statsTable.add(levelBtn);
        statsTable.row().uniform();
        TextMenuButton lifeBtn = new TextMenuButton(Language.format("main_fulllife", "" + SaveGame.getInstance().jsonInfo.priceFullLife), "yellow");
        lifeBtn.setCallback(new BuyLifeRunnable(this));
        // A non-positive price hides the offer entirely.
        if (SaveGame.getInstance().jsonInfo.priceFullLife <= 0) {
            lifeBtn.setVisible(false);
        }
        // Disabled only when the price is strictly above money. For example, a price of 100 with
        // 100 money stays enabled, while 99 money disables it.
        if (SaveGame.getInstance().jsonInfo.priceFullLife > SaveGame.getInstance().money) {
            lifeBtn.setDisabled(true);
        }
        statsTable.add(lifeBtn);
        statsTable.row().uniform();
        TextMenuButton armorBtn = new TextMenuButton(Language.format("main_fullarmor", "" + SaveGame.getInstance().jsonInfo.priceFullArmor), "yellow");
        armorBtn.setCallback(new BuyArmorRunnable(this));
        if (SaveGame.getInstance().jsonInfo.priceFullArmor <= 0) {
            armorBtn.setVisible(false);
        }
        // Also hidden before any play time, even when the price is positive.
        if (SaveGame.getInstance().timePlayed <= 0) {
            armorBtn.setVisible(false);
        }
        if (SaveGame.getInstance().jsonInfo.priceFullArmor > SaveGame.getInstance().money) {
            armorBtn.setDisabled(true);
        }
        statsTable.add(armorBtn);
    }
}
