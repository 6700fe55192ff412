/*
 * Forwards libGDX keyboard, touch and mouse events to the game. Keys go to the current screen, and
 * pointer events go to the screen manager with their coordinates multiplied by scale. Each
 * pointer's press position and time are kept in static arrays, so touchUp can turn a short
 * vertical swipe into a wheel event instead of a button release. Every handler returns false,
 * leaving the event unconsumed.
 */
package com.ice.controller;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.InputProcessor;
import com.ice.a.input.MouseButton;
import com.ice.a.input.MouseEventType;
import com.ice.core.ShortVector2;
import com.ice.engine.GameEngine;
import com.ice.input.KeyAction;

public class TouchInput implements InputProcessor {

    /**
     * This factor is applied to raw screen coordinates before forwarding; at 0.5, a touch at 800,
     * 600 arrives as 400, 300.
     */
    public static float scale = 1f;
    /**
     * Entries are indexed by pointer number. A pointer of 20 or above throws inside the handler's
     * try block, so that event is printed and dropped. Between touches, an entry may hold the last
     * swipe displacement rather than a position.
     */
    public static ShortVector2[] touchPoints = new ShortVector2[20]; //20 points for touch
    /**
     * Press times are stored per pointer in milliseconds and compared against the 1000 ms swipe
     * limit in touchUp.
     */
    public static long[] touchTimes = new long[20]; //20 points for touch

    @Override
    public boolean keyDown(int i) {
        // A missing GameEngine.instance ends in a NullPointerException that is caught and printed,
        // so a failing key handler never reaches libGDX.
        try {
            if (GameEngine.instance.currentScreen != null) {
                GameEngine.instance.currentScreen.handleKey(KeyAction.Pressed, i, '\0');
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean keyUp(int i) {
        try {
            if (GameEngine.instance.currentScreen != null) {
                GameEngine.instance.currentScreen.handleKey(KeyAction.Released, i, '\0');
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean keyTyped(char c) {
        // The typed character (cheat codes) reaches the input state as a press without a key code.
        if (GameEngine.instance.currentScreen != null) {
            // Unlike the key handlers above, this call has no try block, so exceptions from the
            // screen propagate to the caller.
            GameEngine.instance.currentScreen.handleKey(KeyAction.Pressed, 0, c);
        }
        return false;
    }

    @Override
    public boolean touchDown(int i, int i1, int i2, int i3) {
        try {
            if (touchPoints[i2] == null) {
                touchPoints[i2] = ShortVector2.zero();
            }
            // The press is recorded before the countdown check below, so a swipe started during
            // the level-end countdown is still measured on release.
            touchPoints[i2].setXY(i, i1);
            touchTimes[i2] = System.currentTimeMillis();

            if (GameEngine.instance != null
                    && GameEngine.instance.screenManager != null
                    && GameEngine.instance.endLevelCountdown == 0) {
                // libGDX button codes 0, 1 and 2 are left, right and middle; any other code is
                // forwarded as NoButton.
                MouseButton btn = MouseButton.NoButton;
                if (i3 == 0) {
                    btn = MouseButton.ButtonLeft;
                }
                if (i3 == 1) {
                    btn = MouseButton.ButtonRight;
                }
                if (i3 == 2) {
                    btn = MouseButton.ButtonMiddle;
                }
                GameEngine.instance.screenManager.handleMouse(
                        MouseEventType.Down,
                        btn,
                        (int) (i * scale),
                        (int) (i1 * scale),
                        0);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean touchUp(int i, int i1, int i2, int i3) {
        try {
            boolean wheeling = false;
            if (touchPoints[i2] != null) {
                if (System.currentTimeMillis() - touchTimes[i2] < 1000L) {
                    // The entry now holds the displacement since touchDown. Example: down at 300,
                    // 500 and up at 310, 250 gives 10 and -250.
                    touchPoints[i2].x = (short) ((short) i - touchPoints[i2].x);
                    touchPoints[i2].y = (short) ((short) i1 - touchPoints[i2].y);
                    // A wheel needs a vertical move larger than the horizontal one and above 100
                    // pixels. The example gives a wheel amount of 250, so an upward swipe scrolls
                    // by a positive amount. This call uses unscaled displacement and is not gated
                    // by the countdown check.
                    if (Math.abs(touchPoints[i2].x) < Math.abs(touchPoints[i2].y)
                            && Math.abs(touchPoints[i2].y) > 100) {
                        //Wheel event
                        wheeling = true;
                        GameEngine.instance.screenManager.handleMouse(
                                MouseEventType.Wheel,
                                MouseButton.NoButton,
                                -1, -1,
                                -touchPoints[i2].y);
                    }
                } else {
                    // A touch held 1000 ms or longer is never treated as a swipe.
                    touchPoints[i2].setXY(0, 0);
                }
            }

            if (GameEngine.instance != null
                    && GameEngine.instance.screenManager != null
                    && GameEngine.instance.endLevelCountdown == 0) {
                // A release already reported as a wheel event sends no Up event.
                if (!wheeling) {
                    MouseButton btn = MouseButton.NoButton;
                    if (i3 == 0) {
                        btn = MouseButton.ButtonLeft;
                    }
                    if (i3 == 1) {
                        btn = MouseButton.ButtonRight;
                    }
                    if (i3 == 2) {
                        btn = MouseButton.ButtonMiddle;
                    }
                    GameEngine.instance.screenManager.handleMouse(
                            MouseEventType.Up,
                            btn,
                            (int) (i * scale),
                            (int) (i1 * scale),
                            0);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean touchDragged(int i, int i1, int i2) {
        try {
            if (GameEngine.instance != null && GameEngine.instance.screenManager != null) {
                MouseButton btn = MouseButton.NoButton;
                // Buttons are tested in left, middle, right order, so if several are held the last
                // match wins.
                if (Gdx.input.isButtonPressed(Buttons.LEFT)) {
                    btn = MouseButton.ButtonLeft;
                }
                if (Gdx.input.isButtonPressed(Buttons.MIDDLE)) {
                    btn = MouseButton.ButtonMiddle;
                }
                if (Gdx.input.isButtonPressed(Buttons.RIGHT)) {
                    btn = MouseButton.ButtonRight;
                }
                // Drags are forwarded even during the level-end countdown, and the pointer index
                // is not used.
                GameEngine.instance.screenManager.handleMouse(
                        MouseEventType.Move,
                        btn,
                        (int) (i * scale),
                        (int) (i1 * scale),
                        0);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean mouseMoved(int i, int i1) {
        try {
            if (GameEngine.instance != null && GameEngine.instance.screenManager != null) {
                MouseButton btn = MouseButton.NoButton;
                if (Gdx.input.isButtonPressed(Buttons.LEFT)) {
                    btn = MouseButton.ButtonLeft;
                }
                if (Gdx.input.isButtonPressed(Buttons.MIDDLE)) {
                    btn = MouseButton.ButtonMiddle;
                }
                if (Gdx.input.isButtonPressed(Buttons.RIGHT)) {
                    btn = MouseButton.ButtonRight;
                }
                // Same button lookup as touchDragged; plain hovering reports NoButton.
                GameEngine.instance.screenManager.handleMouse(
                        MouseEventType.Move,
                        btn,
                        (int) (i * scale),
                        (int) (i1 * scale),
                        0);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        try {
            if (GameEngine.instance != null && GameEngine.instance.screenManager != null) {
                MouseButton btn = MouseButton.NoButton;
                // Only the vertical amount is used, truncated toward zero by the cast: 0.5 becomes
                // 0 and -1.7 becomes -1.
                GameEngine.instance.screenManager.handleMouse(
                        MouseEventType.Wheel,
                        btn,
                        -1, -1,
                        (int) amountY);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }
}
