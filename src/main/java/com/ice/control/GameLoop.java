/*
 * Runs the engine on its own thread at a fixed step of about 30 ticks per second. Each pass calls
 * GameEngine.update and then sleeps for whatever is left of the 1/30 s tick, carrying any
 * oversleep into the next tick's budget. A pass does nothing unless the engine uses the Gdx
 * backend and its render flag is set. The loop ends on interrupt, on disposal, or when a sleep is
 * interrupted; other errors go to the engine's handleError and the loop continues.
 */
package com.ice.control;

import com.ice.a.draw.Backend;
import com.ice.engine.GameEngine;

public class GameLoop extends Thread
{
    public static int targetFps = 10;
    public static boolean paused = false;
    public static long lastFrameNanos = 0L;
    public static long frameCount = 0L;
    public static long startMillis = System.currentTimeMillis();
    public static long ticks = 0L;

    private RenderMode mode = RenderMode.Both;

    private long sleepDebt = 0;
    private int yieldCount = 0;

    public GameLoop(RenderMode renderMode)
    {
        mode = renderMode;
    }

    // fixed timestep loop
    @Override
    public void run()
    {
        long debtNanos = 0;
        long sleepTime = 0;
        int zeroSleepCount = 0;
        long beginFrameNanos = System.nanoTime();
        lastFrameNanos = 0;
        frameCount = 0;
        while (!Thread.interrupted() && !GameEngine.instance.disposed) {

            try {
                // only update with the Gdx backend while the render flag is set
                if (GameEngine.instance.getRenderMode() == Backend.Gdx && GameEngine.instance.renderFlag.isSet()) {

                    // tick and update engine
                    ++ticks;
                    GameEngine.instance.update();

                    // get tick length in nanos
                    long tickLength = 1000 * 1000 * 1000 / 30;

                    // get time between ticks
                    long currentFrameNanos = System.nanoTime();
                    long elapsedFrameNanos = (currentFrameNanos - beginFrameNanos);

                    // get time till next tick, minus the oversleep of the previous tick
                    sleepTime = tickLength - elapsedFrameNanos - debtNanos;
                    // Worked example: a 20 ms update with 1 ms of debt leaves 33.333 - 20 - 1 =
                    // 12.333 ms, which splits into 12 ms and 333,333 ns.
                    if (sleepTime > 0) {
                        // split into ms and ns; the oversleep is carried into the next tick
                        long sleepTimeMs = (sleepTime / 1000 / 1000);
                        int sleepTimeNs = (int) (sleepTime - (1000 * 1000 * sleepTimeMs));

                        // clamp values before calling Thread.sleep()
                        if (sleepTimeNs > 999999) {
                            sleepTimeMs = 999999;
                        }
                        if (sleepTimeMs > 1000) {
                            sleepTimeMs = 1000;
                        }
                        try {
                            Thread.sleep(sleepTimeMs, sleepTimeNs);
                        }
                        catch (InterruptedException e) {
                            break;
                        }
                        long endSleepNanos = System.nanoTime();
                        // Debt is how much longer the thread actually slept than it asked to, and
                        // it is subtracted from the next tick's sleep.
                        debtNanos = (endSleepNanos - currentFrameNanos - sleepTime);
                    }
                    else {
                        // When the tick is already overrun, no sleep happens and the debt is
                        // dropped; every 16th such tick yields the thread instead.
                        ++zeroSleepCount;
                        if (zeroSleepCount >= 16) {
                            debtNanos = 0;
                            Thread.yield();
                            zeroSleepCount = 0;
                            debtNanos = 0;
                        }
                        else {
                            debtNanos = 0;
                        }
                    }
                    // The next tick is timed from after the sleep, so sleep time is not counted as
                    // elapsed work.
                    beginFrameNanos = System.nanoTime();
                }
            }
            catch (Exception e) {
                GameEngine.instance.handleError(e);
            }
            catch (Throwable t) {
                GameEngine.instance.handleError(t);
            }
        }
    }
}
