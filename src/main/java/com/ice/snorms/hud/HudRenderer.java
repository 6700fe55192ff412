/*
 * Draws the in-game screen each frame: first the world viewport, then the HUD over it, then an
 * optional overlay, a timed popup box and the on-screen particles. The HUD part shows the status
 * panel with health, armor and ammo numbers, checkpoint, pickup and power-up icons, three
 * ammo-pool bars, the current weapon with its neighbours and reload state, and the on-screen
 * controller buttons. Most of the HUD is skipped while an overlay is set. Controller bitmaps are
 * static and loaded once by the first constructor call, and all scaled drawing multiplies the
 * static uiScale by GameScreen.uiScale. render also records how long the world and HUD passes
 * took, in microseconds, in static fields.
 */
package com.ice.snorms.hud;

import com.badlogic.gdx.Gdx;
import com.ice.core.Direction;
import com.ice.core.ShortVector2;
import com.ice.core.ShortVector3;
import com.ice.a.draw.ArgbColor;
import com.ice.a.draw.Backend;
import com.ice.a.draw.Bitmap;
import com.ice.a.draw.BitmapFont2;
import com.ice.a.draw.Canvas;
import com.ice.a.draw.Drawable2;
import com.ice.a.draw.ImageLoader;
import com.ice.a.draw.Screen2;
import com.ice.a.draw.Size;
import com.ice.engine.GameEngine;
import com.ice.game.error.GameException;
import com.ice.lighting.WorldMap;
import com.ice.a.particle.OnScreenParticle;
import com.ice.a.particle.Particle;
import com.ice.snorms.data.WeaponInfo;
import com.ice.snorms.popup.PopupBox;
import com.ice.snorms.pickups.KeyPickup;
import com.ice.snorms.level.Player;
import com.ice.snorms.powerup.PowerUp;
import com.ice.snorms.menu.GameScreen;
import com.ice.snorms.screens.LoadingScreen;
import com.ice.snorms.background.GameController;

import java.io.InputStream;
import java.util.List;

public class HudRenderer extends Screen2 {

    public static float uiScale = 1.0f;

    /**
     * Worked out once when the class loads, so GameEngine.instance and its engine must exist by
     * then. Any engine that is not a touch controller counts as controller mode.
     */
    public static boolean controllerMode = !(GameEngine.instance.getEngine() instanceof com.ice.engine.input.TouchController);
    public static ShortVector3 cameraTarget = null;
    private PopupBox subScreen = null;
    private Canvas currentGraphics = null;
    /**
     * Top-left corner of the info panel. render sets it again each frame from the current viewport
     * width, and every panel number and ammo bar is placed relative to it.
     */
    private final ShortVector2 origin = ShortVector2.zero();
    /**
     * Wall-clock time of the last finished HUD pass, in milliseconds.
     */
    private long lastFrameTime = 0;
    private Bitmap cursorImage = null;
    private final static ArgbColor panelBackground = ArgbColor.fromRgb(235, 220, 170);
    /**
     * A shade of the panel background, used as the tint for the two neighbouring weapon icons.
     */
    private final static ArgbColor panelBorder = panelBackground.shade();
    private Drawable2 overlay;

    /**
     * Only the first instance loads the images, because the static fields outlive it. Any failure
     * while opening or decoding is rethrown as a GameException.
     */
    public HudRenderer() {
        try {
            updateScale();
            if (uiInfoImage == null) {
                InputStream stream = GameEngine.instance.resourceFactory.open("global",
                        "ui",
                        "snorms_ui_info_android.png");
                uiInfoImage = Bitmap.createFrom(ImageLoader.create().load(stream));
                stream = GameEngine.instance.resourceFactory.open("offline",
                        "ui",
                        "controller_joystick_background.png");
                joystickBackground = Bitmap.createFrom(ImageLoader.create().load(stream));

                stream = GameEngine.instance.resourceFactory.open("offline",
                        "ui",
                        "controller_joystick_move.png");
                joystickMove = Bitmap.createFrom(ImageLoader.create().load(stream));

                stream = GameEngine.instance.resourceFactory.open("offline",
                        "ui",
                        "controller_shoot.png");
                shootButton = Bitmap.createFrom(ImageLoader.create().load(stream));

                stream = GameEngine.instance.resourceFactory.open("offline",
                        "ui",
                        "controller_jump.png");
                jumpButton = Bitmap.createFrom(ImageLoader.create().load(stream));

                stream = GameEngine.instance.resourceFactory.open("offline",
                        "ui",
                        "controller_menu.png");
                menuButton = Bitmap.createFrom(ImageLoader.create().load(stream));

                stream = GameEngine.instance.resourceFactory.open("offline",
                        "ui",
                        "controller_autolock.png");
                autolockButton = Bitmap.createFrom(ImageLoader.create().load(stream));

                stream = GameEngine.instance.resourceFactory.open("offline",
                        "ui",
                        "controller_unlock.png");
                unlockButton = Bitmap.createFrom(ImageLoader.create().load(stream));

                stream = GameEngine.instance.resourceFactory.open("offline",
                        "ui",
                        "controller_joystick_camera.png");
                cameraJoystick = Bitmap.createFrom(ImageLoader.create().load(stream));

                // Both the camera joystick and the camera button are loaded from the same image
                // file.
                stream = GameEngine.instance.resourceFactory.open("offline",
                        "ui",
                        "controller_joystick_camera.png");
                cameraButton = Bitmap.createFrom(ImageLoader.create().load(stream));

                stream = GameEngine.instance.resourceFactory.open("offline",
                        "ui",
                        "controller_nextweapon.png");
                nextWeaponButton = Bitmap.createFrom(ImageLoader.create().load(stream));

                stream = GameEngine.instance.resourceFactory.open("offline",
                        "ui",
                        "controller_prevweapon.png");
                prevWeaponButton = Bitmap.createFrom(ImageLoader.create().load(stream));

                stream = GameEngine.instance.resourceFactory.open("offline",
                        "ui",
                        "controller_currentweapon.png");
                currentWeaponIcon = Bitmap.createFrom(ImageLoader.create().load(stream));

                stream = GameEngine.instance.resourceFactory.open("offline",
                        "ui",
                        "controller_currentweaponreload.png");
                reloadIcon = Bitmap.createFrom(ImageLoader.create().load(stream));
            }
        } catch (Exception e) {
            throw new GameException(e);
        }
    }
    /**
     * Each line is right-aligned 20 pixels from the viewport's right edge, and rows are 10 pixels
     * apart starting at y = 60. Only one of the two FPS lines appears, depending on the render
     * backend.
     */
    private void drawDebugInfo( Canvas canvas) {
        int y = 6;
        double fps = GameEngine.instance.scratchBuffer.getX();
        // Truncates to two decimals by way of an int: 59.876 becomes 5987 and then 59.87.
        fps = (int) (fps * 100) / (double) 100;
        Particle.reserved(fps);
        if (GameEngine.instance.getRenderMode() == Backend.Software) {
            BitmapFont2.INSTANCE.drawTextRight(
                    "FPS: " + fps,
                    getViewport().getWidth() - 20,
                    y * 10,
                    canvas);
            y++;
        }
        if (GameEngine.instance.getRenderMode() == Backend.Gdx) {
            BitmapFont2.INSTANCE.drawTextRight(
                    "FPS: " + Gdx.graphics.getFramesPerSecond(),
                    getViewport().getWidth() - 20,
                    y * 10,
                    canvas);
            y++;
        }
        double ups = GameEngine.instance.scratchBuffer.getY();
        ups = (int) (ups * 100) / (double) 100;
        BitmapFont2.INSTANCE.drawTextRight(
                "UPS: " + ups,
                getViewport().getWidth() - 20,
                y * 10,
                canvas);
        y++;

        String text = "";

        text = "Particles: " + GameEngine.instance.pathRegistry.size();
        BitmapFont2.INSTANCE.drawTextRight(
                text,
                getViewport().getWidth() - 20,
                y * 10,
                canvas);
        y++;


        text = "ParticleEmitterss: " + GameEngine.instance.emitterRegistry.size();
        BitmapFont2.INSTANCE.drawTextRight(
                text,
                getViewport().getWidth() - 20,
                y * 10,
                canvas);
        y++;


        text = "Monsters: " + GameEngine.instance.soundRegistry.size();
        BitmapFont2.INSTANCE.drawTextRight(
                text,
                getViewport().getWidth() - 20,
                y * 10,
                canvas);
        y++;


        text = "PhysicalSprites: " + GameEngine.instance.actorRegistry.size();
        BitmapFont2.INSTANCE.drawTextRight(
                text,
                getViewport().getWidth() - 20,
                y * 10,
                canvas);
        y++;
        text = "PhysicalSpritesLow: " + GameEngine.instance.bulletRegistry.size();
        BitmapFont2.INSTANCE.drawTextRight(
                text,
                getViewport().getWidth() - 20,
                y * 10,
                canvas);
        y++;

        {
            // The tick count appears only while a game screen instance exists, and the player rows
            // only while both the player and the world map exist.
            if (com.ice.snorms.screens.GameScreen.getInstance() != null) {
                text = "time: " + com.ice.snorms.screens.GameScreen.getInstance().getTicks();
                BitmapFont2.INSTANCE.drawTextRight(
                        text,
                        getViewport().getWidth() - 20,
                        y * 10,
                        canvas);
                y++;
                if (Player.instance != null && WorldMap.instance != null) {
                    text = "Player position: " + Player.instance.getPosition().toFixedString(2);
                    BitmapFont2.INSTANCE.drawTextRight(
                            text,
                            getViewport().getWidth() - 20,
                            y * 10,
                            canvas);
                    y++;

                    text = "Player speed: " + Player.instance.getVelocity().format(true);
                    BitmapFont2.INSTANCE.drawTextRight(
                            text,
                            getViewport().getWidth() - 20,
                            y * 10,
                            canvas);
                    y++;

                    text = "Player onGround: " + Player.instance.isOnGround();
                    BitmapFont2.INSTANCE.drawTextRight(
                            text,
                            getViewport().getWidth() - 20,
                            y * 10,
                            canvas);
                    y++;

                    text = "Player onSprite: " + Player.instance.hasSupporter();
                    BitmapFont2.INSTANCE.drawTextRight(
                            text,
                            getViewport().getWidth() - 20,
                            y * 10,
                            canvas);
                    y++;

                }
            }


        }
    }

    private Size getViewport() {
        return GameEngine.instance.viewport.getSize();
    }

    private static Bitmap uiInfoImage = null;
    private static Bitmap joystickBackground = null;
    private static Bitmap joystickMove = null;
    private static Bitmap shootButton = null;
    private static Bitmap jumpButton = null;
    private static Bitmap menuButton = null;
    private static Bitmap autolockButton = null;
    private static Bitmap unlockButton = null;
    private static Bitmap cameraJoystick = null;
    private static Bitmap cameraButton = null;
    private static Bitmap nextWeaponButton = null;
    private static Bitmap prevWeaponButton = null;
    private static Bitmap currentWeaponIcon = null;
    private static Bitmap reloadIcon = null;

    /**
     * Does nothing unless the current draw state is a HudRenderer. Otherwise it takes the zoom
     * from the options and shrinks it when the scaled 650-pixel width would overflow the viewport:
     * GameScreen.uiScale 2, zoom 1 and width 1000 give 1300 > 1000, so uiScale becomes 1000 / 1300
     * ≈ 0.77.
     */
    public static void updateScale() {
        if (GameEngine.instance.drawContext.getState() instanceof HudRenderer) {
            uiScale = GameEngine.instance.saveGame.getOptions().androidControllerZoom;
            if (GameScreen.uiScale * uiScale * 650 > GameEngine.instance.viewport.getSize().getWidth()) {
                uiScale = (float) GameEngine.instance.viewport.getSize().getWidth() / (float) (GameScreen.uiScale * 650f);
            }

        }
    }

    /**
     * Both are in microseconds and are written by render on each frame.
     */
    public static long lastUpdateNanos = 0;
    public static long lastRenderNanos = 0;

    /**
     * The combined scale here sizes the weapon display and the controller buttons; the status
     * panel and its numbers are drawn unscaled.
     */
    private void drawHud(Canvas canvas) {
        float scale = uiScale * GameScreen.uiScale;

        BitmapFont2.INSTANCE.style.shadowEnabled = false;
        canvas.reset();
        canvas.setAlpha(1);

        // Debug text is shown only when this engine flag is set.
        if (GameEngine.multicoreOnly) {
            drawDebugInfo(canvas);
        }
        if (overlay == null) {
            if (controllerMode) {
                // In controller mode messages sit just above the joystick area so the stick does
                // not cover them.
                HudMessages.instance.draw(canvas, 10, GameController.joystickArea.y - 10);
            } else {
                HudMessages.instance.draw(canvas, 10, getViewport().getHeight() - 16);
            }
        }
        Player player = Player.instance;
        if (overlay == null && player != null && player.getCurrentWeapon() != null) {
            // Health is truncated to an int and floored at 0, but a live player with less than 1
            // health shows 1, so 0.4 reads as 1 and not 0.
            int value = (int) player.getHealth();
            if (value < 0) {
                value = 0;
            }
            if (player.getHealth() > 0 && value == 0) {
                value = 1;
            }
            canvas.setAlpha(1);
            HudNumbers.getInstance().drawRight(value + "", origin.x + 208, origin.y + 4, canvas);
            HudNumbers.getInstance().drawRight(player.getArmor() + "", 208 + origin.x, origin.y + 21, canvas);
            HudNumbers.getInstance().drawRight(player.getCurrentWeapon().getAmmo().getValue() + "", 129 + origin.x, origin.y + 17, canvas);
            canvas.setAlpha(1);
            player.getCurrentWeapon();

            int x;
            int y = getViewport().getHeight() - 35 - 10;
            if (controllerMode) {
                // Icons start to the right of the on-screen menu button in controller mode, else
                // 20 pixels from the left.
                x = GameController.controllerMenuButton.x + 15 + GameController.controllerMenuButton.width + 20;
            } else {
                x = 20;
            }
            if (player.checkpoint != null) {
                player.checkpoint.getLevel().animation.draw(canvas, Direction.East, 0, true, x, 30);
                player.checkpoint.getLevel().animation.draw(canvas, Direction.East, 0, true, x, 30);
                // The checkpoint icon takes a 30-pixel slot, as each pickup does after it.
                x += 30;
            }
            List<KeyPickup> list = player.getPickups();
            for (int i = 0, max = list.size(); i < max; i++) {
                list.get(i).getLevel().animation.draw(canvas, Direction.East, 0, true, x, 30);
                x += 30;

            }
            // gap between pickup icons and active effects
            x += 10;
            List<PowerUp> items = player.getActiveEffects();
            for (int i = 0, max = items.size(); i < max; i++) {
                PowerUp item = items.get(i);
                // Each active effect takes 35 pixels. Its remaining time is shown divided by 30
                // with integer division, so 95 shows as 3.
                item.getIcon().draw(canvas, Direction.East, 0, true, (x + 8), 37);
                canvas.setColor(ArgbColor.BLACK);
                canvas.applyColor(ArgbColor.fromRgb(114, 99, 35), true);
                BitmapFont2.INSTANCE.drawTextCentered(
                        (item.getTimeLeft() / 30) + "",
                        (x + 8),
                        54,
                        canvas);
                canvas.reset();
                canvas.setAlpha(1);
                x += 35;
            }

            ArgbColor dim = ((ArgbColor.fromRgb(114, 99, 35)));
            ArgbColor bright = ArgbColor.fromRgb(200, 99, 35);
            int width = 31;
            // The pool shares a reference with the current weapon's ammo, so its bar is drawn in
            // the bright color.
            if (player.getCurrentWeapon().getAmmo() == player.getPelletAmmo()) {
                canvas.setColor(bright);
            } else {
                canvas.setColor(dim);
            }
            // The max-value check avoids dividing by zero. Bar width is 31 times value over max in
            // integer math: 10 of 20 gives 15 pixels.
            if (player.getPelletAmmo().getMaxValue() > 0) {
                canvas.drawBorder(origin.x + 36, origin.y + 6,
                        width * player.getPelletAmmo().getValue() / player.getPelletAmmo().getMaxValue(),
                        5);
            }
            if (player.getCurrentWeapon().getAmmo() == player.getEnergyAmmo()) {
                canvas.setColor(bright);
            } else {
                canvas.setColor(dim);
            }
            if (player.getEnergyAmmo().getMaxValue() > 0) {
                canvas.drawBorder(origin.x + 36, origin.y + 14,
                        width * player.getEnergyAmmo().getValue() / player.getEnergyAmmo().getMaxValue(),
                        5);
            }
            if (player.getCurrentWeapon().getAmmo() == player.getExplosiveAmmo()) {
                canvas.setColor(bright);
            } else {
                canvas.setColor(dim);
            }
            if (player.getExplosiveAmmo().getMaxValue() > 0) {
                canvas.drawBorder(origin.x + 36, origin.y + 22,
                        width * player.getExplosiveAmmo().getValue() / player.getExplosiveAmmo().getMaxValue(),
                        5);
            }
            if (overlay == null) {
                canvas.reset();
                String name = WeaponInfo.getWeapon(Player.instance.getCurrentWeapon().getSpec().codename).name;
                canvas.setAlpha(1);
                // The weapon display sits to the right of the zoom-out button, with offsets
                // scaled: at scale 2, x is its right edge plus 30 plus 30.
                x = GameController.zoomOutButton.x + GameController.zoomOutButton.width + (int) (15 * scale) + (int) (30 * scale) / 2;
                y = GameController.zoomOutButton.y + 5 + (int) (30 * scale) / 2;
                // currentGraphics is the same canvas render passes in, assigned just before
                // drawHud runs.
                currentGraphics.setScale(scale);
                currentGraphics.setCentered(false);
                currentGraphics.drawImage(currentWeaponIcon, x, y);
                if (Player.instance.getCurrentWeapon().isReloading()) {
                    // The reload overlay is cut to the reload percent of its height, so an icon 40
                    // pixels high at 50% shows 20 rows.
                    currentGraphics.drawImageRegion(reloadIcon, x, y,
                            0, 0, reloadIcon.getWidth(), (int) (reloadIcon.getHeight() * Player.instance.getCurrentWeapon().getReloadPercent() / 100f));
                }
                // With no ammo left the full reload icon is drawn over the weapon.
                if (Player.instance.getCurrentWeapon().getAmmo().getValue() <= 0) {
                    currentGraphics.drawImage(reloadIcon, x, y);
                }

                int offset = (int) (5 * scale);
                int adjust = (int) (40 * scale);
                int textAdjustX = (int) (20 * scale);
                int textAdjustY = (int) (10 * scale);
                canvas.setColor(panelBackground);
                canvas.drawImage(Player.instance.getCurrentWeapon().getIcon(), x + offset, y + offset);

                canvas.setColor(panelBorder);
                canvas.setAlpha(0.40f);
                // The previous and next weapons are drawn 40 scaled pixels to either side at 40%
                // alpha.
                canvas.drawImage(Player.instance.getWeaponByOffset(-1).getIcon(), x + offset - adjust, y + offset);
                canvas.drawImage(Player.instance.getWeaponByOffset(1).getIcon(), x + offset + adjust, y + offset);
                canvas.reset();
                canvas.setColor(ArgbColor.BLACK);
                canvas.setAlpha(1);
                // The font scale is an int, so the HUD scale is rounded up, then set back to 1 so
                // later text is not enlarged.
                BitmapFont2.INSTANCE.style.scale = (int) Math.ceil(scale);
                BitmapFont2.INSTANCE.drawTextCentered(name, x + textAdjustX + 1, y + adjust + textAdjustY + 1, canvas);
                BitmapFont2.INSTANCE.style.scale = 1;
                canvas.setColor(ArgbColor.BLACK);
                canvas.setAlpha(1);
                // The ammo bar is a black frame, a white track 2 pixels narrower, then a blue fill
                // over the track.
                canvas.drawBorder(x, y + adjust + 1, (int) (reloadIcon.getWidth() * scale), 5);
                canvas.setColor(ArgbColor.WHITE);
                canvas.setAlpha(1);
                canvas.drawBorder(x + 1, y + adjust + 1 + 1, (int) (reloadIcon.getWidth() * scale) - 2, 3);
                canvas.setColor(ArgbColor.SOFT_BLUE);
                canvas.setAlpha(1);
                // Fill width is the track width times the ammo percent: a 32-pixel icon at scale
                // 1.5 gives a 46-pixel track, and 50% fills 23 pixels.
                int width2 = (int) ((int) (reloadIcon.getWidth() * scale - 2) * Player.instance.getCurrentWeapon().getAmmo().getPercent() / 100f);
                canvas.drawBorder(x + 1, y + adjust + 1 + 1, width2, 3);
                canvas.reset();
                canvas.setAlpha(1);

            }

        }
        canvas.reset();
        canvas.setAlpha(1);
        // Controller graphics are drawn only once the controller layout has given the joystick
        // area a width.
        if (GameController.joystickArea.width > 0) {
            if (Player.instance != null && overlay == null) {
                canvas.setScale(scale);
                canvas.setCentered(false);
                int joystickRadius = (int) (60 * scale) / 2;
                int buttonRadius = (int) (30 * scale);
                int pointerRadius = (int) (30 * scale) / 2;
                // An attached controller shows the camera image as the stick pointer; otherwise
                // controller mode shows the move image.
                if (GameController.instance != null && GameController.instance.attached) {
                    canvas.drawImage(joystickBackground, GameController.joystickArea.x + joystickRadius, GameController.joystickArea.y + joystickRadius);
                    canvas.drawImage(cameraJoystick, GameController.joystickPointer.x - buttonRadius,
                            GameController.joystickPointer.y - buttonRadius);

                } else if (controllerMode) {
                    canvas.drawImage(joystickBackground, GameController.joystickArea.x + joystickRadius, GameController.joystickArea.y + joystickRadius);
                    canvas.drawImage(joystickMove, GameController.joystickPointer.x - buttonRadius,
                            GameController.joystickPointer.y - buttonRadius);
                }
                if (controllerMode) {
                    canvas.drawImage(shootButton, GameController.fireButton.x + pointerRadius, GameController.fireButton.y + pointerRadius);
                    canvas.drawImage(jumpButton, GameController.actionButton.x + pointerRadius, GameController.actionButton.y + pointerRadius);
                    // Easy mode shows the autolock image on the target button; if not easy mode,
                    // the paused flag shows the unlock image instead.
                    if (GameController.easyMode) {
                        canvas.drawImage(autolockButton, GameController.targetButton.x + pointerRadius,
                                GameController.targetButton.y + pointerRadius);
                    } else if (GameController.pausedFlag) {
                        canvas.drawImage(unlockButton, GameController.targetButton.x + pointerRadius,
                                GameController.targetButton.y + pointerRadius);
                    }
                }
                // This button appears whenever the weapon tracks a target, in controller mode or
                // not.
                if (Player.instance != null && Player.instance.getCurrentWeapon() != null && Player.instance.getCurrentWeapon().tracksTarget) {
                    canvas.drawImage(cameraButton, GameController.interactButton.x + pointerRadius,
                            GameController.interactButton.y + pointerRadius);
                }
                if (controllerMode) {
                    canvas.drawImage(menuButton, GameController.controllerMenuButton.x + pointerRadius,
                            GameController.controllerMenuButton.y + pointerRadius);
                    canvas.drawImage(nextWeaponButton, GameController.zoomInButton.x + pointerRadius,
                            GameController.zoomInButton.y + pointerRadius);
                    canvas.drawImage(prevWeaponButton, GameController.zoomOutButton.x + pointerRadius,
                            GameController.zoomOutButton.y + pointerRadius);
                }

                // Scale and centering are restored here because the overlay, popup and particles
                // are drawn later on the same canvas.
                canvas.setScale(1);
                canvas.setCentered(true);
            }

        }
    }

    @Override
    public void onEnter() {
        // Cleared on entry; render assigns it again before drawHud reads it.
        currentGraphics = null;
    }

    @Override
    public void render(Canvas canvas) {
        {
            long start = System.nanoTime();
            // While a loading screen is current the world viewport is not drawn, and the particles
            // further down are skipped too.
            if (!(GameEngine.instance.physicsWorld.getCurrent() instanceof LoadingScreen)) {
                GameEngine.instance.viewport.render(canvas);
            }
            lastUpdateNanos = (System.nanoTime() - start) / 1000;
        }
        {
            long start = System.nanoTime();
            canvas.setColor(ArgbColor.BLACK);
            canvas.reset();

            // The panel is anchored 222 pixels in from the right edge and 10 from the top.
            origin.setXY(getViewport().getWidth() - 212 - 10, 10);
            if (overlay == null) {
                canvas.drawImage(uiInfoImage,
                        origin.x, origin.y);
            }
            // If the clock went backwards since the last frame, the stored time is reset to now.
            if (lastFrameTime > System.currentTimeMillis()) {
                System.err.println("Inconsistent system time");
                lastFrameTime = System.currentTimeMillis();
            }

            currentGraphics = canvas;

            drawHud(currentGraphics);

            lastFrameTime = System.currentTimeMillis();
            canvas.reset();
            lastRenderNanos = (System.nanoTime() - start) / 1000;
        }
        if (overlay != null) {
            overlay.draw(canvas);
        }
        if (subScreen != null) {
            subScreen.draw(canvas);
            // The popup is drawn once more on the frame its elapsed value passes 300, then
            // dropped.
            if (subScreen.getElapsed() > 300) {
                subScreen = null;
            }
        }

        {
            if (!(GameEngine.instance.physicsWorld.getCurrent() instanceof LoadingScreen)) {
                List<OnScreenParticle> elements = GameEngine.instance.effectRegistry.getItems();

                for (int i = 0; i < elements.size(); i++) {
                    // Each particle is guarded on its own, so one that throws is logged and
                    // skipped while the others still render.
                    try {
                        OnScreenParticle element = elements.get(i);
                        if (element != null) {
                            element.render(canvas, 0,0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    public void setOverlay(Drawable2 overlay) {
        this.overlay = overlay;
    }

    public void setSubScreen(PopupBox subScreen) {
        this.subScreen = subScreen;
    }

    /**
     * Leaving the screen copies the saved resolution option into the zoom percent and recomputes
     * the HUD scale.
     */
    @Override
    public void onExit() {
        super.onExit();
        GameScreen.zoomPercent = GameEngine.instance.saveGame.getOptions().androidResolution;

        updateScale();
    }

    public PopupBox getSubScreen() {
        return subScreen;
    }

}
