/*
 * Turns touch, gamepad and keyboard input into player movement, aiming, attacks and menu actions,
 * and paces the world's registries and fog tracing. On its first call, update() runs one-time
 * level setup. After that, each update() call traces fog around the player's cell, handles the
 * button side of all three input sources, and redraws dirty map regions within a time budget.
 * enter() handles the steering side and applies a queued move for up to three calls. Static rects
 * set by initLayout define the touch layout, and the static frameCount is the clock behind every
 * frame-based debounce; an attached camera icon takes over moves, aiming and target search until
 * detachEntity gives the frame timer back to the player.
 */
package com.ice.snorms.background;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.ice.control.GameLoop;
import com.ice.control.SteeringController;
import com.ice.controller.TouchInput;
import com.ice.core.Direction;
import com.ice.core.Log2;
import com.ice.core.MemoryUtils;
import com.ice.core.ObjectStack;
import com.ice.core.PoolableStack;
import com.ice.core.ShortVector2;
import com.ice.core.ShortVector3;
import com.ice.core.Vector32;
import com.ice.input.InputState;
import com.ice.a.draw.Drawable2;
import com.ice.a.draw.Rect;
import com.ice.engine.Entity;
import com.ice.engine.GameEngine;
import com.ice.snorms.objects.GameObject;
import com.ice.gamekit.engine.Session;
import com.ice.a.input.MouseEvent;
import com.ice.lighting.Tile2;
import com.ice.lighting.TileMap;
import com.ice.lighting.WorldMap;
import com.ice.a.particle.Particle;
import com.ice.state.State;
import com.ice.trace.LineTracer;
import com.ice.unit.ai.CombatUnit;
import com.ice.unit.ai.Unit;
import com.ice.snorms.data.SaveGame;
import com.ice.snorms.dialogs.LevelExitDialog;
import com.ice.snorms.input.Gamepad;
import com.ice.snorms.hud.HudRenderer;
import com.ice.snorms.hud.HudMessages;
import com.ice.snorms.popup.CheckpointBox;
import com.ice.snorms.level.CameraMoveIcon;
import com.ice.snorms.level.Player;
import com.ice.snorms.objects.Door;
import com.ice.snorms.screens.GameScreen;

import java.util.List;

/**
 * The static layout and timing fields are shared by every controller, so the constructor resets
 * frameCount and points instance at the newest one.
 */
public class GameController extends State {
    // Touch zones
    public static Rect leftZone = new Rect(0, 0, 0, 0);
    /**
     * With leftZone, these zones cover the HUD controls. A recent tap inside any of them is never
     * passed to the world as an aim, move or click by handleTouchInput.
     */
    public static Rect bottomZone = new Rect(0, 0, 0, 0);
    public static Rect rightZone = new Rect(0, 0, 0, 0);
    public static Rect topZone = new Rect(0, 0, 0, 0);

    public static long elapsedTime = 0L;
    /**
     * When true, update calls the sound player's onResume every frame unless the hardware is
     * paused; runFirstCycle sets it back to false.
     */
    public static boolean trackingEnabled = false;

    // Button rects
    public static final Rect backButton = new Rect(0, 0, 0, 0);
    /**
     * These are final, so initLayout changes them in place with set, while joystickArea and the
     * zones are replaced or set each time.
     */
    public static final Rect targetButton = new Rect(0, 0, 0, 0);
    public static final Rect actionButton = new Rect(0, 0, 0, 0);
    public static final Rect controllerMenuButton = new Rect(0, 0, 0, 0);
    public static final Rect fireButton = new Rect(0, 0, 0, 0);
    public static final Rect zoomInButton = new Rect(0, 0, 0, 0);
    public static final Rect zoomOutButton = new Rect(0, 0, 0, 0);
    public static final Rect interactButton = new Rect(0, 0, 0, 0);

    // Joystick
    public static boolean stickActive = false;
    public static Rect joystickArea = new Rect(0, 0, 0, 0);
    /**
     * Stick pointer in scaled screen pixels. It follows the touch inside joystickArea, sits 50
     * pixels per unit of gamepad axis from the area's centre, and returns to the centre when idle.
     */
    public static final ShortVector2 joystickPointer = ShortVector2.zero();

    /**
     * Static, so the constructor sets it back to 0; update adds one per call, and every
     * frame-count debounce in this class measures against it.
     */
    public static long frameCount = 0L;
    public static GameController instance = null;

    /**
     * Read once from the save's difficulty; only in easy mode does the target button pick the
     * nearest target on its own.
     */
    public static boolean easyMode = false;
    public static boolean pausedFlag = false;

    // Timing
    private static long lastDragTime = 0L;
    public static long lastShotTime = 0L;
    public static long lastHitTime = 0L;
    public static long lastMoveTime = 0L;
    public static long lastSwapTime = 0L;
    public static long lastSpawnTime = 0L;
    public static long lastRespawnTime = 0L;
    public static long lastDodgeTime = 0L;
    public static long lastReloadTime = 0L;

    /**
     * True while a CameraMoveIcon created by attachOrDetach stands in for the player as the centre
     * of moves, aiming and target search.
     */
    public boolean attached;
    public com.ice.engine.PoolHolder attachedEntity;

    /**
     * Frame of the latest touch inside joystickArea; updateJoystickHold recentres the pointer
     * exactly 30 frames after the last one.
     */
    private long joystickHoldStart;
    /**
     * Frame at which a tap last changed the held target; a tap on the same target only releases it
     * more than 30 frames later.
     */
    private long lastTargetSwitchTime;
    /**
     * Time in milliseconds before which a world tap neither aims nor moves the attached icon.
     */
    public long cooldownUntil;
    /**
     * Counts periodicUpdate runs, not frames; its remainders stagger the registry updates.
     */
    private long tickCount;
    private boolean firstCycle;
    /**
     * Sampled once in runFirstCycle; until then, and without a connected gamepad,
     * handleControllerInput does nothing.
     */
    private boolean hasGamepad;
    private long lastMenuToggleTime;
    /**
     * Shared debounce for attachOrDetach (10 frames) and weapon cycling (8 frames), so either
     * action also delays the other.
     */
    private long lastActionTime;
    private final long startOffset;

    /**
     * Cell from which drawGrid last traced; x set to -1 marks it stale, as invalidateGrid does.
     */
    public ShortVector3 gridCellPos;
    private boolean interactionLocked;
    /**
     * Cleared at the start of each update and set when dragTowards queues a move, so at most one
     * move is queued between two updates.
     */
    private boolean fireLock;
    public float maxDistance;

    /**
     * Unit that attack locked on to and set aiming; it stays the attack target until it dies or
     * releaseLock clears it.
     */
    private CombatUnit lockedTarget;
    /**
     * These flags remember a button that was down on the previous poll, so the action runs on
     * release instead of on every frame it is held.
     */
    private boolean wasPrimaryHeld;
    private boolean wasSecondaryHeld;
    private boolean menuKeyHeld;
    private boolean mapKeyHeld;

    /**
     * Separate stacks for the steering pass and the button pass, each sized for the 20 pointers
     * handleTouchInput polls.
     */
    private final PoolableStack<ShortVector2> joystickPointers;
    private final PoolableStack<ShortVector2> buttonPointers;
    /**
     * Direction and remaining call count of the move that flushQueuedMove hands to the player.
     */
    private final Vector32 queuedMove;
    private int queuedFrames;

    public GameController(GameScreen screen) {
        this.attached = false;
        this.attachedEntity = null;
        this.joystickHoldStart = 0L;
        this.lastTargetSwitchTime = 0L;
        this.cooldownUntil = 0L;
        this.tickCount = 0L;
        this.firstCycle = true;
        this.hasGamepad = false;
        this.lastMenuToggleTime = 0L;
        this.lastActionTime = 0L;
        this.startOffset = 0L;
        // Starts at x -1, the value invalidateGrid writes, to mark the cell as not yet traced.
        this.gridCellPos = ShortVector3.obtain(-1, 0, 0);
        this.interactionLocked = false;
        this.fireLock = false;
        this.maxDistance = 20.0F;
        this.joystickPointers = new PoolableStack<>(ShortVector2.class, 20, GameEngine.entityPool);
        this.buttonPointers = new PoolableStack<>(ShortVector2.class, 20, GameEngine.entityPool);
        this.queuedMove = new Vector32();
        this.queuedFrames = 0;

        this.lockedTarget = null;
        this.wasPrimaryHeld = false;
        this.wasSecondaryHeld = false;

        instance = this;
        // instance is assigned before initLayout and before the difficulty read, so code reached
        // from here already sees this controller.
        easyMode = GameEngine.instance.saveGame.getSaveGame().difficultySetting == SaveGame.DifficultySetting.Easy;
        initLayout();
        MemoryUtils.collectGarbage();
        // frameCount is static and outlives earlier controllers, so the debounces would misfire if
        // it were not reset here.
        frameCount = 0L;
    }

    /**
     * Turns a stick offset into one snapped step. The speed is min(length, maxDist) * 0.65 /
     * maxDist, clamped to 0.2..0.65; for example, maxDist 55 and length 75 give 0.65, while
     * maxDist 100 and length 10 give 0.065, raised to 0.2. The vector is negated and snapped to a
     * Direction, then scaled to that speed. With the icon attached, the icon moves one step;
     * otherwise the step is queued for the player.
     */
    private void dragTowards(Vector32 vector, float minDist, float maxDist) {
        float minSpeed = 0.2F;
        float maxSpeed = 0.65F;
        float length = vector.length();
        stickActive = true;

        // The test is strict, so a zero vector does nothing even with minDist 0, though
        // stickActive is still set.
        if (length > minDist) {
            float speedFactor = length > maxDist ? maxDist : length;
            float motion = speedFactor * maxSpeed / maxDist;
            if (motion < minSpeed) motion = minSpeed;
            if (motion > maxSpeed) motion = maxSpeed;

            vector.negate();

            // Snap the drag direction to one of the Direction values
            vector.copyFrom(Direction.fromVector(vector).toVector());

            // No move happens while Unit.debugDisabled is set, and lastDragTime is only refreshed
            // by a real step.
            if (vector.lengthSquared() > 0.0F && !Unit.debugDisabled) {
                lastDragTime = System.currentTimeMillis();
                vector.normalize().scale(motion);

                if (attached && attachedEntity != null) {
                    Vector32 target = null;
                    if (attachedEntity instanceof Particle) {
                        target = ((Particle) attachedEntity).getPosition().copy2();
                    }
                    if (attachedEntity instanceof Entity) {
                        target = ((Entity) attachedEntity).getPosition().copy2();
                    }
                    // Both branches above take a copy, so adding the step leaves the icon's own
                    // position untouched until sendToEntity applies the result.
                    target.add(vector);
                    sendToEntity(target);
                    target.free();
                } else if (!fireLock) {
                    // Queue the move; flushQueuedMove() sends it
                    fireLock = true;
                    queueMove(vector);
                }
            }
        }
    }

    /**
     * Runs in two passes. With processJoystick true (from enter), touches inside joystickArea
     * steer. With it false (from update), held fire and action buttons act every frame, and the
     * screen manager's recent tap goes to at most one button; if it hits no button and no HUD
     * zone, it selects an enemy, clicks a scripted object, or aims and moves.
     */
    private void handleTouchInput(boolean processJoystick) {
        boolean moveToTap = true;
        boolean consumedInput = false;

        if (!Player.instance.isDead() && HudRenderer.controllerMode) {
            if (Gdx.input.isTouched()) {
                PoolableStack<ShortVector2> pointerStack = processJoystick ? joystickPointers : buttonPointers;
                pointerStack.clear();

                // Polls up to 20 pointers and scales their coordinates by TouchInput.scale into
                // the same space as the layout rects.
                for (int i = 0; i < 20; ++i) {
                    if (Gdx.input.isTouched(i)) {
                        ShortVector2 touchPos = ShortVector2.obtain(
                                (int) (Gdx.input.getX(i) * TouchInput.scale),
                                (int) (Gdx.input.getY(i) * TouchInput.scale));
                        pointerStack.set(touchPos);
                        touchPos.free();
                    }
                }

                int size = pointerStack.getSize();
                for (int i = 0; i < size; ++i) {
                    ShortVector2 touchPos = pointerStack.get(i);

                    if (processJoystick) {
                        if (joystickArea.containsTile(touchPos)) {
                            joystickHoldStart = frameCount;
                            // The direction is centre minus touch. For a 250-wide area, centerX is
                            // 125, and a touch at deltaX 200 gives x -75 with maxDist 125 - 70 =
                            // 55, a full-speed step after dragTowards negates it toward the
                            // touched side.
                            int deltaX = touchPos.x - joystickArea.x;
                            int deltaY = touchPos.y - joystickArea.y;
                            int centerX = joystickArea.width / 2;
                            int centerY = joystickArea.height / 2;
                            float maxDist = joystickArea.width / 2.0F - 70.0F;
                            joystickPointer.setFrom(touchPos);
                            Vector32 direction = Vector32.of(centerX - deltaX, centerY - deltaY, 0.0F);
                            dragTowards(direction, 0.0F, maxDist);
                            direction.free();
                        } else if (System.currentTimeMillis() - lastDragTime > 1000L) {
                            joystickPointer.setXY(joystickArea.x + joystickArea.width / 2,
                                    joystickArea.y + joystickArea.height / 2);
                        }
                    } else {
                        // These act on every frame the button is held; attack throttles itself by
                        // frame count.
                        if (fireButton.containsTile(touchPos)) {
                            attack();
                        }

                        if (actionButton.containsTile(touchPos)) {
                            handleInteract();
                        }
                    }
                }
            }

            if (!processJoystick) {
                ShortVector2 backPos = GameEngine.instance.screenManager.getRecentPosition();
                if (backPos != null) {
                    // The back button counts only while the checkpoint box shows; closing the box
                    // leaves consumedInput false.
                    if (CheckpointBox.isShowing() && backButton.containsTile(backPos)) {
                        CheckpointBox.close();
                        consumedInput = false;
                    } else if (targetButton.containsTile(backPos)) {
                        handleTargetButton();
                        consumedInput = true;
                    } else if (interactButton.containsTile(backPos)) {
                        attachOrDetach();
                        consumedInput = true;
                    } else if (fireButton.containsTile(backPos)) {
                        // A tap that ends on the fire button drops the lock that holding it set.
                        releaseLock();
                        consumedInput = true;
                    } else if (actionButton.containsTile(backPos)) {
                        handleInteract();
                        consumedInput = true;
                    } else if (zoomOutButton.containsTile(backPos)) {
                        zoomOut();
                        consumedInput = true;
                    } else if (zoomInButton.containsTile(backPos)) {
                        zoomIn();
                        consumedInput = true;
                    } else if (controllerMenuButton.containsTile(backPos)) {
                        openControllerMenu();
                        consumedInput = true;
                    }

                    // World taps are only those outside all four HUD zones that no button
                    // consumed.
                    if (!leftZone.containsTile(backPos) && !bottomZone.containsTile(backPos)
                            && !rightZone.containsTile(backPos) && !topZone.containsTile(backPos)
                            && !consumedInput) {
                        ShortVector2 screenPos = MouseEvent.toScreen(backPos);
                        ObjectStack<Entity> entities = MouseEvent.toWorld(screenPos);
                        int count = entities.getSize();

                        CombatUnit targetEntity = null;
                        Entity nearbyEntity = null;

                        // The first entity returned by toWorld wins. That is either a living
                        // CombatUnit with positive scale, or a scripted, locked entity with a
                        // click handler; the loop stops at whichever comes first.
                        for (int i = 0; i < count; ++i) {
                            Entity entity = entities.get(i);
                            if (entity instanceof CombatUnit && entity.getScale() > 0.0F
                                    && !((CombatUnit) entity).isDead() && entity.getScale() > 0.0F) {
                                targetEntity = (CombatUnit) entity;
                                break;
                            }
                            if (entity.hasOnClick() && entity.isScriptsEnabled() && entity.isLocked()) {
                                nearbyEntity = entity;
                                break;
                            }
                        }

                        if (targetEntity != null) {
                            // Say the target switched at frame 100: a tap on it at frame 120 keeps
                            // it held, while one at frame 140 releases it. A tap on a new target
                            // selects it and restarts the 30-frame window.
                            if (frameCount - lastTargetSwitchTime > 30L
                                    && Player.instance.getHeldEntity() == targetEntity) {
                                Player.instance.setHeldEntity((CombatUnit) null);
                            } else {
                                if (Player.instance.getHeldEntity() != targetEntity) {
                                    lastTargetSwitchTime = frameCount;
                                }
                                Player.instance.setHeldEntity(targetEntity);
                            }
                            // A tap on an enemy never also aims or moves.
                            moveToTap = false;
                        } else if (nearbyEntity != null) {
                            // Dividing z by 4 groups levels into bands: z 9 and 11 both give band
                            // 2, but 11 and 12 give bands 2 and 3.
                            int playerQuad = GameEngine.instance.screen.getPrimaryPool().z / 4;
                            int targetQuad = nearbyEntity.getPrimaryPool().z / 4;

                            // Only click objects on the same level band, within reach and in view
                            if (playerQuad == targetQuad
                                    && GameEngine.instance.screen.getCenter().copy2()
                                    .negated().add(nearbyEntity.getCenter().copy2()).length() < 8.0F
                                    && (nearbyEntity instanceof Door
                                    || !LineTracer.isBlocked(GameEngine.instance.screen.getPrimaryPool(),
                                    nearbyEntity.getPrimaryPool(), false, true))) {
                                nearbyEntity.fireClick();
                            }
                        }

                        // Otherwise the tap is projected at the player's z. The attached icon is
                        // sent there, subject to sendToEntity's range checks; without it, the
                        // player aims at the point with z set to the player's centre.
                        if (cooldownUntil <= System.currentTimeMillis() && moveToTap) {
                            if (attached) {
                                ShortVector3 attachPos = MouseEvent.render(screenPos,
                                        Player.instance.getPositionCopy().z);
                                Vector32 vector = Vector32.zero();
                                vector.x = attachPos.x;
                                vector.y = attachPos.y;
                                sendToEntity(vector);
                                vector.free();
                            } else {
                                ShortVector3 aimPos = MouseEvent.render(screenPos,
                                        Player.instance.getPositionCopy().z);
                                Player.instance.aimAt(aimPos.toVector()
                                        .setZ(Player.instance.getCenter().z).copy2());
                                aimPos.free();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Gamepad counterpart of handleTouchInput with the same split. The stick steers through
     * dragTowards with maxDist 1; fire and target act on press and release, and the other buttons
     * act on every polled frame they are down.
     */
    private void handleControllerInput(boolean processJoystick) {
        Gamepad input = GameEngine.instance.getRenderer();
        if (!hasGamepad) return;

        float deadZone = input.deadZone();
        if (processJoystick) {
            // An axis inside the dead zone is zeroed only once the other axis is past it. With
            // dead zone 0.2 and axes (0.5, 0.1), the direction is (-0.5, 0), the pointer sits 25
            // pixels right of centre, and dragTowards takes a step at 0.325.
            boolean hasInput = Math.abs(input.getAxisX()) > deadZone || Math.abs(input.getAxisY()) > deadZone;

            if (hasInput) {
                float x = input.getAxisX();
                float clampedX = (x > -deadZone && x < deadZone) ? 0.0F : x;
                float y = input.getAxisY();
                float clampedY = (y > -deadZone && y < deadZone) ? 0.0F : y;

                Vector32 direction = Vector32.of(-clampedX, -clampedY, 0.0F);
                joystickPointer.setXY(joystickArea.x + joystickArea.width / 2,
                        joystickArea.y + joystickArea.height / 2);
                joystickPointer.x = (short) (joystickPointer.x + -direction.x * 50.0F);
                joystickPointer.y = (short) (joystickPointer.y + -direction.y * 50.0F);
                dragTowards(direction, 0.0F, 1.0F);
                direction.free();
            } else {
                joystickPointer.setXY(joystickArea.x + joystickArea.width / 2,
                        joystickArea.y + joystickArea.height / 2);
            }
        } else {
            // Holding fire attacks on every frame; letting it go releases the locked target once.
            if (input.isFirePressed()) {
                wasPrimaryHeld = true;
                attack();
            } else {
                if (wasPrimaryHeld) {
                    releaseLock();
                }
                wasPrimaryHeld = false;
            }

            if (input.isTargetPressed()) {
                wasSecondaryHeld = true;
            } else {
                if (wasSecondaryHeld) {
                    handleTargetButton();
                }
                wasSecondaryHeld = false;
            }

            // These repeat while held. Weapon cycling is limited by the 8-frame debounce and the
            // menu by its 30-frame one, while handleInteract jumps on every frame.
            if (input.isNextWeaponPressed()) zoomIn();
            if (input.isPreviousWeaponPressed()) zoomOut();
            if (input.isUsePressed()) handleInteract();
            if (input.isMenuPressed()) openControllerMenu();
            if (input.isCameraPressed()) attachOrDetach();
        }
    }

    /**
     * Keyboard counterpart of handleControllerInput, through the key bindings: up, down, left and
     * right steer like the stick, action jumps, weap+ and weap- cycle weapons, menu opens the menu
     * and map its map.
     */
    private void handleKeyboardInput(boolean processJoystick) {
        InputState keys = GameEngine.instance.currentScreen;
        if (keys == null || Player.instance.isDead()) return;

        if (processJoystick) {
            // Left and up give positive components because dragTowards negates the vector, the
            // same sense the touch stick uses. Holding left and up gives (1, 1), longer than
            // maxDist 1, so the step is at full speed toward the snapped diagonal.
            Vector32 direction = Vector32.of((keys.isHeld("left") ? 1 : 0) - (keys.isHeld("right") ? 1 : 0),
                    (keys.isHeld("up") ? 1 : 0) - (keys.isHeld("down") ? 1 : 0), 0.0F);
            if (direction.lengthSquared() > 0.0F) dragTowards(direction, 0.0F, 1.0F);
            direction.free();
        } else {
            if (keys.isHeld("action")) handleInteract();
            if (keys.isHeld("weap+")) zoomIn();
            if (keys.isHeld("weap-")) zoomOut();
            // The menu opens when the key comes up, so the release does not reach the menu.
            if (keys.isHeld("menu")) {
                menuKeyHeld = true;
            } else if (menuKeyHeld) {
                menuKeyHeld = false;
                openControllerMenu();
            }
            // The map key opens the in-game menu on its map, as the menu's Map does.
            if (keys.isHeld("map")) {
                mapKeyHeld = true;
            } else if (mapKeyHeld) {
                mapKeyHeld = false;
                openControllerMenu(true);
            }
        }
    }

    private void sendToEntity(Vector32 target) {
        // The move is dropped unless the target is within 80 of the player and strictly inside
        // 0..width*4 by 0..height*4 of the map size.
        if (Player.instance.getPosition().distanceTo(target) < 80.0 &&
                target.x > 0.0F && target.y > 0.0F &&
                target.x < WorldMap.instance.mapSize.getWidth() * 4 &&
                target.y < WorldMap.instance.mapSize.getHeight() * 4) {
            // A Particle receives its own copy, while an Entity is handed the caller's vector
            // itself.
            if (attachedEntity instanceof Particle) {
                ((Particle) attachedEntity).setPosition(target.copy2());
            }
            if (attachedEntity instanceof Entity) {
                ((Entity) attachedEntity).setPosition(target);
            }
        }
    }

    /**
     * Starts a new MusicStarter and returns without waiting for it; runFirstCycle calls this once
     * per controller.
     */
    public static void playMusic() {
        Log2.logDebug("Launching play music thread");
        MusicStarter starter = new MusicStarter();
        starter.start();
    }

    /**
     * Rebuilds every touch rect from the HUD scale and the viewport bounds. btnSize is the
     * viewport height and screenSize its width; the zones are built from the buttons, so the
     * buttons must be set first. At scale 1 on 1280x720, joystickArea is (0, 535, 185, 185),
     * fireButton is (1150, 560, 130, 130), and targetButton is (1190, 469, 90, 90).
     */
    public static void initLayout() {
        HudRenderer.updateScale();
        float scale = HudRenderer.uiScale * com.ice.snorms.menu.GameScreen.uiScale;
        int pad = (int) (60.0F * scale);
        int padSmall = (int) (30.0F * scale);
        int margin = (int) (1.0F * scale);
        int btnSize = GameEngine.instance.viewport.getBounds().height;
        int screenSize = GameEngine.instance.viewport.getBounds().width;
        int joySize = (int) (125.0F * scale);
        int fireBtn = (int) (100.0F * scale);
        int smallBtn = (int) (60.0F * scale);
        int zone = (int) (50.0F * scale);
        int spacing = (int) (scale * 10.0F);

        joystickArea = new Rect(0, btnSize - joySize - pad, joySize + pad, joySize + pad);
        joystickPointer.setXY(joystickArea.x + joystickArea.width / 2,
                joystickArea.y + joystickArea.height / 2);

        fireButton.set(screenSize - fireBtn - padSmall, btnSize - fireBtn - pad,
                fireBtn + padSmall, fireBtn + padSmall);
        targetButton.set(screenSize - smallBtn - padSmall,
                fireButton.y - margin - smallBtn - padSmall,
                smallBtn + padSmall, smallBtn + padSmall);
        interactButton.set(screenSize - smallBtn - padSmall,
                targetButton.y - margin - smallBtn - padSmall,
                smallBtn + padSmall, smallBtn + padSmall);
        actionButton.set(fireButton.x - margin - smallBtn - padSmall, btnSize - smallBtn - padSmall,
                smallBtn + padSmall, smallBtn + padSmall);
        controllerMenuButton.set(margin, margin, smallBtn + padSmall, smallBtn + padSmall);
        zoomInButton.set(actionButton.x - (smallBtn + padSmall) * 1,
                btnSize - smallBtn - padSmall, smallBtn + padSmall, smallBtn + padSmall);
        zoomOutButton.set(zoomInButton.x - (smallBtn + padSmall + fireBtn),
                btnSize - smallBtn - padSmall, smallBtn + padSmall, padSmall + smallBtn);
        // The back button uses fixed pixels and does not follow the scale.
        backButton.set(screenSize - 395, 56, 373, 123);
        leftZone.set(0, 0, controllerMenuButton.x + controllerMenuButton.width + spacing,
                controllerMenuButton.y + controllerMenuButton.height + spacing);
        // The bottom zone runs 50 scaled pixels beyond the stick area, up and right, to the bottom
        // edge.
        bottomZone.setFromCorners(0, joystickArea.y - zone,
                joystickArea.x + joystickArea.width + zone, btnSize);
        rightZone.setFromCorners(joystickArea.x + joystickArea.width,
                actionButton.y - spacing, screenSize, btnSize);
        topZone.setFromCorners(fireButton.x - spacing, interactButton.y - spacing, screenSize, btnSize);
    }

    private void updateJoystickHold() {
        // Uses equality, so the pointer recentres once, 30 frames after the last stick touch;
        // frameCount grows by one per update and never skips that value.
        if (frameCount - joystickHoldStart == 30L) {
            joystickPointer.setXY(joystickArea.x + joystickArea.width / 2,
                    joystickArea.y + joystickArea.height / 2);
        }
    }

    private void attachOrDetach() {
        // Within 10 frames of the last attach or weapon change, the call is ignored. With a weapon
        // that does not track targets, the button only detaches. Attaching places a CameraMoveIcon
        // 20 above the player's centre and gives it the frame timer.
        if (frameCount - lastActionTime > 10L) {
            lastActionTime = frameCount;
            if (attached || !Player.instance.getCurrentWeapon().tracksTarget) {
                detachEntity();
            } else {
                attached = true;
                attachedEntity = new CameraMoveIcon();
                ((CameraMoveIcon) attachedEntity).setPosition(Player.instance.getCenter().copy2().addZ(20.0F));
                GameEngine.instance.frameTimer.setOwner(attachedEntity);
            }
        }
    }

    private void handleTargetButton() {
        // A dead held target is dropped first. In easy mode the next check then finds none and
        // picks a new one, so one press retargets instead of only clearing.
        if (Player.instance.getHeldEntity() != null && Player.instance.getHeldEntity().isDead()) {
            Player.instance.setHeldEntity((CombatUnit) null);
        }
        // Outside easy mode the button only clears a held target and never picks one.
        if (Player.instance.getHeldEntity() != null) {
            Player.instance.setHeldEntity((CombatUnit) null);
        } else if (easyMode) {
            CombatUnit target = findNearestTarget(false, true);
            if (target != null) {
                Player.instance.setHeldEntity(target);
            }
        }
    }

    /**
     * Jumping also drops the camera icon, so the view returns to the player.
     */
    private void handleInteract() {
        if (!Unit.debugDisabled) {
            Player.instance.jump();
            detachEntity();
        }
    }

    private void zoomIn() {
        if (!Unit.debugDisabled) {
            // The icon is detached even when the debounce stops the weapon from cycling.
            detachEntity();
            if (frameCount - lastActionTime > 8L) {
                lastActionTime = frameCount;
                Player.instance.cycleWeapon(1);
            }
        }
    }

    private void zoomOut() {
        if (!Unit.debugDisabled) {
            detachEntity();
            if (frameCount - lastActionTime > 8L) {
                lastActionTime = frameCount;
                Player.instance.cycleWeapon(-1);
            }
        }
    }

    /**
     * Fires on every frame with an automatic weapon, and otherwise on every 15th frame
     * single-threaded or every 8th frame multithreaded. It attacks the held target if attackable,
     * else the living locked target. Else it locks the nearest visible enemy and aims at its
     * centre, or aims 40 units ahead along the facing or toward the icon.
     */
    private void attack() {
        if (!Unit.debugDisabled) {
            if (Player.instance.getCurrentWeapon().isAutomatic() ||
                    frameCount % (GameEngine.instance.singleThreaded ? 15 : 8) == 0L) {

                if (Player.instance.getHeldEntity() != null && Player.instance.getHeldEntity().isAttackable()) {
                    Player.instance.attackWith(Player.instance.getHeldEntity());
                } else if (lockedTarget != null && !lockedTarget.isDead()) {
                    Player.instance.attackWith(lockedTarget);
                } else {
                    Vector32 direction = Player.instance.getFacing().toVector().copy2();

                    if (attached && attachedEntity != null) {
                        if (attachedEntity instanceof Particle) {
                            // Attached, the aim runs from the player to the icon, flattened to the
                            // ground plane by zeroing z.
                            direction.copyFrom(Player.instance.getPosition()).negate()
                                    .add(((Particle) attachedEntity).getPosition());
                        }
                        if (attachedEntity instanceof Entity) {
                            direction.copyFrom(Player.instance.getPosition()).negate()
                                    .add(((Entity) attachedEntity).getCenter());
                        }
                        direction.z = 0.0F;
                    }

                    // Normalising and then scaling by 4 and 10 puts the aim point 40 units from
                    // the eye; facing east gives eye + (40, 0, 0).
                    direction.normalize();
                    direction.scale(4.0F);

                    CombatUnit nearestTarget = findNearestTarget(true, true);
                    direction.scale(10.0F);

                    // While attached, the search result is ignored and nothing is locked.
                    if (nearestTarget != null && !attached) {
                        // Locking here makes the next throttled attack call use the lockedTarget
                        // branch until the unit dies or releaseLock runs.
                        lockedTarget = nearestTarget;
                        lockedTarget.setAiming(true);
                        direction.copyFrom(Player.instance.getEyePosition());
                        direction.negate().add(nearestTarget.getCenter());

                        if (direction.lengthSquared() > 0.0F) {
                            Player.instance.setPendingFacing(Direction.fromVector(direction));
                            Player.instance.setMoveCount(0);
                            direction.add(Player.instance.getEyePosition());
                            Player.instance.aimAt(direction.copy2());
                        }
                    } else if (direction.lengthSquared() > 0.0F) {
                        Player.instance.setPendingFacing(Direction.fromVector(direction));
                        Player.instance.setMoveCount(0);
                        direction.add(Player.instance.getEyePosition());
                        Player.instance.aimAt(direction.copy2());
                    }

                    direction.free();
                }
            }
        }
    }

    private void releaseLock() {
        if (lockedTarget != null) {
            // Clears the unit's aiming flag before dropping the reference, so the unit is not left
            // aiming.
            lockedTarget.setAiming(false);
        }
        lockedTarget = null;
    }

    /**
     * One-time level setup; the gamepad is reset before its connection is sampled, and initLevel
     * runs before the per-level and per-mode tweaks below.
     */
    private void runFirstCycle() {
        if (firstCycle) {
            Log2.logDebug("First cycle");
            HudRenderer.updateScale();
            GameEngine.instance.getRenderer().reset();
            hasGamepad = GameEngine.instance.getEngine().isConnected();
            trackingEnabled = false;
            GameEngine.instance.initLevel();

            // For the two level codenames checked here, and in single-threaded mode below,
            // Particle.maxLifetime is set to 0.
            if (GameEngine.instance.saveGame.getCurrentLevel() != null &&
                    GameEngine.instance.saveGame.getCurrentLevel().codename != null &&
                    (GameEngine.instance.saveGame.getCurrentLevel().codename.equals("e02m16") ||
                            GameEngine.instance.saveGame.getCurrentLevel().codename.equals("e03m12"))) {
                Particle.maxLifetime = 0;
            }

            playMusic();
            Tile2.allTiles.clear();

            if (GameEngine.instance.frameTimer instanceof SteeringController) {
                ((SteeringController) GameEngine.instance.frameTimer).reset();
            }

            HudMessages.instance.clear();
            firstCycle = false;
            // Clears the loop's last frame time so the first measured frame does not include setup
            // time.
            GameLoop.lastFrameNanos = 0L;

            if (GameEngine.instance.singleThreaded) {
                Particle.maxLifetime = 0;
            }

            if (GameEngine.instance.isTestMode()) {
                GameEngine.instance.disableMulticore();
            }

            Log2.logDebug("Init GC");
            for (int i = 0; i < 10; ++i) System.gc();
            GameEngine.instance.scriptHandler.setOverlay((Drawable2) null);
            Log2.logDebug("First cycle completed");
        }
    }

    /**
     * Runs only while a TileMap exists. The level registry updates every tick; the others run on a
     * fixed remainder of tickCount and receive their period as the step. At tick 4, for example,
     * the list, path, effect, emitter and bullet registries run, and at tick 5 the effect, actor
     * and sound registries run.
     */
    private void periodicUpdate() {
        if (TileMap.instance != null) {
            ++tickCount;
            GameEngine.instance.levelRegistry.update(1.0F);

            if (!Unit.debugDisabled) {
                if (tickCount % 4L == 0L) GameEngine.instance.listRegistry.update(4.0F);
                if (tickCount % 2L == 0L) GameEngine.instance.pathRegistry.update(2.0F);
                GameEngine.instance.effectRegistry.update(1.0F);
                if (tickCount % 4L == 0L) GameEngine.instance.emitterRegistry.update(4.0F);
                // the lights of lamps, buttons and emitters join the map's lighting here
                if (tickCount % 4L == 2L) GameEngine.instance.inputSystem.update(4.0F);
                if (tickCount % 2L == 1L) GameEngine.instance.actorRegistry.update(2.0F);
                if (tickCount % 2L == 0L) GameEngine.instance.bulletRegistry.update(2.0F);
                if (tickCount % 4L == 1L) GameEngine.instance.soundRegistry.update(4.0F);
            }

            // HUD messages follow frameCount rather than tickCount, updating every 10th frame.
            if (frameCount % 10L == 0L) {
                HudMessages.instance.update();
            }
        }
    }

    /**
     * Picks the living CombatUnit from the soundRegistry items with the lowest score within
     * squared distance 10000, under TileMap.lock. The score is the squared distance from the
     * player or attached icon, cut to an int. With requireVisible, units more than 1.2 radians off
     * the facing are skipped and 400 times the angle squared is added: distance squared 2500 at
     * 0.5 radians scores 2600.
     */
    public CombatUnit findNearestTarget(boolean requireVisible, boolean checkLOS) {
        CombatUnit nearest = null;

        synchronized (TileMap.lock) {
            Vector32 center = Player.instance.getCenter();

            if (attached && attachedEntity != null) {
                Vector32 attachedCenter = center;
                if (attachedEntity instanceof Particle) {
                    attachedCenter = ((Particle) attachedEntity).getPosition();
                }
                if (attachedEntity instanceof Entity) {
                    attachedCenter = ((Entity) attachedEntity).getPosition();
                }
                center = attachedCenter;
                // Searching from the icon turns off the line-of-sight test and the scale filter.
                checkLOS = false;
            }

            ShortVector3 playerCell = ShortVector3.zero();

            Vector32 playerPos = Vector32.zero();
            Vector32 nearestPos = Vector32.zero();

            int minDist = 10000;
            List<CombatUnit> entities = GameEngine.instance.soundRegistry.getItems();
            int count = entities.size();

            for (int i = 0; i < count; ++i) {
                CombatUnit entity = entities.get(i);
                // The scale test applies only when checkLOS is set, so without it units with zero
                // scale still count.
                if (entity.isDead() || entity.getScale() <= 0.0F && checkLOS) continue;

                Vector32 entityCenter = entity.getCenter();
                if (entity instanceof CombatUnit) {
                    int dist = (int) center.distanceSquaredTo(entityCenter);

                    if (dist < minDist) {
                        if (requireVisible) {
                            nearestPos.copyFrom(center).negate();
                            playerPos.copyFrom(entityCenter).add(nearestPos);
                            float angle = playerPos.angleTo(Player.instance.getFacing().toVector());
                            // Wraps the angle into -pi..pi before comparing its size.
                            if (angle < -3.1415927F) angle += 6.2831855F;
                            if (angle > 3.1415927F) angle -= 6.2831855F;
                            if (Math.abs(angle) > 1.2F) continue;
                            dist = (int) (dist + angle * 20.0F * (20.0F * angle));
                            if (dist >= minDist) continue;
                        }

                        if (checkLOS) {
                            synchronized (LineTracer.LOCK) {
                                ShortVector3 from = ShortVector3.obtainFromVectorRounded(
                                        Player.instance.getEyePosition(), true);
                                ShortVector3 to = ShortVector3.obtainFromVectorRounded(
                                        entityCenter, true);
                                // A target is accepted when isLineBlocked returns false.
                                if (!LineTracer.isLineBlocked(from, to, true)) {
                                    nearest = entity;
                                    // The best score only moves when a unit is accepted, so a
                                    // closer but blocked unit does not hide a farther visible one.
                                    minDist = dist;
                                }
                                from.free();
                                to.free();
                            }
                        } else {
                            nearest = entity;
                            minDist = dist;
                        }
                    }
                }
            }

            playerPos.free();
            nearestPos.free();
            playerCell.free();
        }

        return nearest;
    }

    @Override
    public void update() {
        // On the first call firstCycle is still set, and on the second frameCount is 1, so
        // registries first update on the third call.
        if (!firstCycle && frameCount >= 2L) {
            periodicUpdate();
        }

        // Re-arms dragTowards to queue one move before the next update.
        fireLock = false;
        long startTime = System.currentTimeMillis();

        if (firstCycle) {
            runFirstCycle();
        }

        // Fog is traced before frameCount advances, and the button-side input passes run after the
        // player update.
        drawGrid();
        ++frameCount;
        updateJoystickHold();
        Player.instance.update(1.0F);

        if (trackingEnabled && !GameEngine.instance.isHardwarePaused()) {
            GameEngine.instance.getSoundPlayer().onResume();
        }

        handleTouchInput(false);
        handleControllerInput(false);
        handleKeyboardInput(false);

        // Every 4th frame, dirty map regions are processed until none remain or 30 ms (multicore)
        // or 20 ms have passed since this update began, so earlier work this frame uses up the
        // budget.
        if (frameCount % 4L == 0L) {
            int timeout = GameEngine.instance.multicoreEnabled ? 30 : 20;
            while (System.currentTimeMillis() - startTime < timeout &&
                    WorldMap.instance.needsRedraw(true)) {
                WorldMap.instance.processDirty(false);
            }
        }

        // A LevelExitDialog is created on each update while exitNb is positive and the session is
        // not closing.
        if (Player.instance.exitNb > 0 && !Session.isClosing()) {
            new LevelExitDialog();
        }
    }

    public void queueMove(Vector32 direction) {
        // Each new step resets the count to 3, so the player keeps its target through the next
        // three flushes after the last input.
        queuedMove.copyFrom(direction);
        queuedFrames = 3;
    }

    @Override
    public void enter() {
        // The steering passes run before the flush, so a step queued now reaches the player in the
        // same call.
        handleTouchInput(true);
        handleControllerInput(true);
        handleKeyboardInput(true);
        flushQueuedMove();
        GameEngine.instance.frameTimer.update();
    }

    public void drawGrid() {
        // Traces only when the player's primary cell changes. It casts 20 lines from just past
        // that cell at a height of at most z + 4: seven columns 25 apart from x - 75 to x + 75 to
        // y ± 50, and three rows from y - 25 to y + 25 to x ± 100. Blending is off on the fog
        // pixmap during the traces and set to SourceOver afterwards.
        if (!gridCellPos.equalsVector(Player.instance.getPrimaryPool())) {
            gridCellPos.setFrom(Player.instance.getPrimaryPool());
            WorldMap.instance.fogMap.pixmap.setBlending(Pixmap.Blending.None);
            byte maxHeight = (byte) Math.min(WorldMap.instance.getMaxCubeHeight(), gridCellPos.z + 4);
            int x = gridCellPos.x - 75;

            while (x <= gridCellPos.x + 75) {
                WorldMap.instance.traceLine(gridCellPos.x + 1, gridCellPos.y + 1, maxHeight,
                        x, gridCellPos.y - 50, Direction.North);
                WorldMap.instance.traceLine(gridCellPos.x + 1, gridCellPos.y + 1, maxHeight,
                        x, gridCellPos.y + 50, Direction.South);
                x += 25;
            }

            int y = gridCellPos.y - 25;
            while (y <= gridCellPos.y + 25) {
                WorldMap.instance.traceLine(gridCellPos.x + 1, gridCellPos.y + 1, maxHeight,
                        gridCellPos.x - 100, y, Direction.West);
                WorldMap.instance.traceLine(gridCellPos.x + 1, gridCellPos.y + 1, maxHeight,
                        gridCellPos.x + 100, y, Direction.East);
                y += 25;
            }

            WorldMap.instance.fogMap.pixmap.setBlending(Pixmap.Blending.SourceOver);
        }
    }

    public void openControllerMenu() {
        openControllerMenu(false);
    }

    /** Opens the in-game menu, on its map when map is true. */
    public void openControllerMenu(boolean map) {
        Log2.logDebug("controllerMenu");
        // A 30-frame debounce; while the checkpoint box shows, the call closes it instead of
        // opening the menu.
        if (frameCount - lastMenuToggleTime > 30L) {
            lastMenuToggleTime = frameCount;
            if (CheckpointBox.isShowing()) {
                CheckpointBox.close();
            } else {
                GameEngine.instance.getSoundPlayer().onStop();
                GameScreen.getInstance().setState(GameScreen.getInstance().playState);
                // The screen switch is posted to run later on the render thread, after the play
                // state is set and sound stopped.
                Gdx.app.postRunnable(new MenuSwitchTask(this, map));
                if (!Unit.debugDisabled) detachEntity();
            }
        }
    }

    public void flushQueuedMove() {
        // Each call applies the queued step and counts down, so with no new input the player
        // receives it three times and then no more.
        if (queuedFrames > 0) {
            Player.instance.setTargetPosition(queuedMove, false);
            --queuedFrames;
        }
    }

    public void detachEntity() {
        attached = false;
        if (attachedEntity != null) {
            if (attachedEntity instanceof Particle) {
                ((Particle) attachedEntity).kill();
            }
            if (attachedEntity instanceof CameraMoveIcon) {
                ((CameraMoveIcon) attachedEntity).remove();
            }
        }
        // Ownership goes back to the player even when nothing was attached.
        GameEngine.instance.frameTimer.setOwner(Player.instance);
    }

    public void invalidateGrid() {
        // Marks the traced cell as stale so the next drawGrid retraces.
        gridCellPos.x = -1;
    }

    /**
     * Reads the static counter, which is shared with any other controller.
     */
    public long getFrameCount() {
        return frameCount;
    }
}
