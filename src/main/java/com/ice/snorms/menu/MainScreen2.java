/*
 * Main menu screen. It loads the save, then builds a play menu, a stats panel and a header bar. On
 * every resize it slides the menu in from the right and the panel in from the left. Each frame it
 * may open the level-up window right after opening, and every 5 seconds it checks whether to show
 * an interstitial. The back/enter handler closes open control windows first and exits the engine
 * only when none is visible.
 */
package com.ice.snorms.menu;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.ice.core.Log2;
import com.ice.engine.GameEngine;
import com.ice.snorms.data.SaveGame;
import com.ice.snorms.i.menus.LevelUpScreen;
import com.lorvovia.app.MicroGame;

public class MainScreen2 extends DualControlScreen {
    public MainMenuTable playMenu = new MainMenuTable(this);
    public StatsPanel statsPanel;
    public StatusBar headerBar = new StatusBar();
    public PopupManager transition = new PopupManager(this);

    public MainScreen2() {
        // Requests the banner first, since resize reserves the banner's height when it centres the
        // menus.
        MicroGame.platform.showBanner();
        // Loads the save before the menus read from it: the stats panel shows its offers and
        // prices as worked out from the save on file.
        SaveGame.getInstance().load();
        this.statsPanel = new StatsPanel(this);
        this.backgroundActor.setVisible(true);
        this.stage.addActor(this.playMenu);
        this.stage.addActor(this.statsPanel);
        this.stage.addActor(this.headerBar);
        this.playMenu.setVisible(false);
        this.statsPanel.setVisible(false);
    }

    /**
     * Static, so startTime counts from class load rather than from each screen. lastRewardTime
     * starts at -1, which makes the 10-minute gap already passed for the first interstitial.
     */
    public static long startTime = System.currentTimeMillis(), lastRewardTime = -1, lastSaveTime = -1;
    /**
     * Set once per screen instance; it bounds both the level-up check and the interstitial window.
     */
    public long screenOpenedAt = System.currentTimeMillis();
    public long lastCheckTime = -1;

    @Override
    public void updateState(float delta) {
        super.updateState(delta);
        this.transition.update(delta);
        // Only in the first 100 ms after construction, and only when no primary window is open,
        // are pending level-up points turned into a LevelUpScreen.
        if (System.currentTimeMillis() - this.screenOpenedAt < 100) {
            if (SaveGame.getInstance().levelUpPoints > 0 && this.primaryControls.window == null) {
                this.primaryControls.showWindow(new LevelUpScreen());
            }
        }
        // Throttles the ad check to once per 5 seconds, because lastCheckTime is updated before
        // the tests.
        if (System.currentTimeMillis() - this.lastCheckTime > 5000) {
            this.lastCheckTime = System.currentTimeMillis();
            // All three must hold: this screen opened under a minute ago, the class loaded over 4
            // minutes ago, and at least 10 minutes have passed since the last shown interstitial.
            if (System.currentTimeMillis() - this.screenOpenedAt < 60000) {
                if (System.currentTimeMillis() - startTime > 4 * 60 * 1000) {
                    if (System.currentTimeMillis() - lastRewardTime > 10 * 60 * 1000) {
                        // The timer advances only when the platform reports the ad was shown, so a
                        // failed attempt is retried on the next 5-second check.
                        if (MicroGame.platform.showInterstitial()) {
                            lastRewardTime = System.currentTimeMillis();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onEnter() {
        // While either control layer is visible, BackNavigator.close handles the press instead of
        // exiting.
        if (this.primaryControls.isVisible() || this.secondaryControls.isVisible()) {
            BackNavigator.close();
        } else {
            Log2.logDebug("onBackButton");
            GameEngine.instance.exit();
        }
    }

    @Override
    public void render(float delta) {
        super.render(delta);
    }

    @Override
    public void resize(int w, int h) {
        super.resize(w, h);
        //Header
        this.headerBar.setBounds(0, this.stage.getHeight() - this.headerBar.getHeight(), this.stage.getWidth(), this.headerBar.getHeight());
        // Ends 20 px past the right edge. For example, a 1280-wide stage and a 240-wide menu give
        // 1280 - 240 + 20 = 1060.
        float targetX = this.stage.getWidth() - this.playMenu.getWidth() + 20;
        // Centres vertically in the space below the header and above the banner. For example, (720
        // - 300 - 60 - 50) / 2 + 50 = 205 for a 720-high stage, 60-high header and 50-high banner.
        float targetY = (this.stage.getHeight() - this.playMenu.getHeight() - this.headerBar.getHeight() - MicroGame.platform.getBannerHeight()) / 2
                + MicroGame.platform.getBannerHeight();
        float targetY2 = (this.stage.getHeight() - this.statsPanel.getHeight() - this.headerBar.getHeight() - MicroGame.platform.getBannerHeight()) / 2
                + MicroGame.platform.getBannerHeight();
        //Menu
        this.playMenu.setPosition(this.stage.getWidth() + 100, targetY);
        // The menu first jumps just off the right edge, then slides in after 0.5 s. Each resize
        // restarts this from offscreen.
        this.playMenu.setVisible(true);
        this.playMenu.addAction(Actions.sequence(
                Actions.delay(.5f),
                Actions.moveTo(targetX, targetY, .5f)
        ));
        //Stats
        this.statsPanel.setPosition(-this.statsPanel.getWidth(), targetY2);
        // The panel starts one width off the left edge, becomes visible at 0.7 s and slides to x 0
        // over 0.5 s, so it never shows at its offscreen start.
        this.statsPanel.addAction(Actions.sequence(
                Actions.delay(.7f),
                Actions.run(new ShowPanelRunnable(this)),
                Actions.moveTo(0, targetY2, .5f)
        ));
    }
}
