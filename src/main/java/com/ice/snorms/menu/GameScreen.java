/*
 * Game-play screen that draws the running level into a canvas at most 900 view units wide, with a
 * tiled star background beneath the engine timer's drawing. When the canvas has been dropped, each
 * render first rebuilds the view size and camera; it then updates the engine, draws, and sleeps to
 * hold about 30 frames per second. A frame rate that stays low switches the engine to
 * single-threaded mode. A hardware pause stops both updates and rendering, while pause() only
 * stops render.
 */
package com.ice.snorms.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.ice.controller.TouchInput;
import com.ice.core.Log2;
import com.ice.a.draw.BatchCanvas;
import com.ice.a.draw.Bitmap;
import com.ice.a.draw.Rect;
import com.ice.a.draw.Size;
import com.ice.engine.GameEngine;
import com.ice.a.particle.Particle;
import com.ice.snorms.background.GameController;
import com.ice.snorms.hud.LoadingScreen;

public class GameScreen extends MainScreen {

	/**
	 * Zoom percent, read through getZoomPercent; a value of 0 or less keeps the view at 900 wide.
	 */
	public static int zoomPercent;

	public static boolean enabled = true;

	public static boolean lowPerformance = false;

	public static Bitmap starTexture = null;

	public static float uiScale = 1;

	public static long frameCount = 0;

	public static GameScreen getInstance() {
		return instance3;
	}

	public GameScreen() {
		startTime = 0;
		instance3 = this;

		TouchInput h = new TouchInput();
		Gdx.input.setInputProcessor(h);
		// Keys released while another screen had the input would otherwise stay held.
		GameEngine.instance.currentScreen.clear();
	}


	/**
	 * Does nothing here, because render clears the color buffer itself before drawing each frame.
	 */
	@Override
	public void clearScreen() {

	}


	@Override
	public void updateState(float delta) {
		if (!GameEngine.instance.isHardwarePaused()) {
			super.updateState(delta);
			popups.update(delta);
		}
	}


	/**
	 * The texture is loaded once into the static field. For a 900 by 506 view the loops draw at x
	 * 0, 256, 512 and 768 and at y 0 and 256, eight draws in all.
	 */
	public void drawStarfield(BatchCanvas canvas) {
		if (GameEngine.instance.drawContext.getState() == null
				|| !(GameEngine.instance.drawContext.getState() instanceof LoadingScreen)) {

			if (GameEngine.instance != null && GameEngine.instance.viewport != null) {

				if (starTexture == null) {
				    starTexture = GameEngine.loadImage("offline", "ui", "game_background_star.png");
				}

				if (GameEngine.instance.hasActiveLevel()) {
					// tile the star texture over the whole viewport
					for (int x2 = 0; x2 < GameEngine.instance.viewport.getSize().getWidth(); x2 += 256) {
						for (int y2 = 0; y2 < GameEngine.instance.viewport.getSize().getHeight(); y2 += 256) {
							canvas.drawImage(starTexture, x2, y2);
						}
					}
				}
			}
		}
	}

	@Override
	public void onEnter() {

	}

	protected int getZoomPercent() {
		return GameScreen.zoomPercent;
	}

	/**
	 * Building this manager makes it PopupManager.instance, so popups enqueued later reach the
	 * newest GameScreen.
	 */
	public PopupManager popups = new PopupManager(this);

	public void reset() {

	}

	public static GameScreen instance3 = null;

	public static boolean initialized = false;

	private long slowness = 0;

	int counter = 0;
	public BatchCanvas frameBuffer = null;

	boolean flag = false;

	public static String statusText = "";

	private final long startTime;

	protected boolean paused = false;

	float frameTime = 1f / 30f;

	float timeAccumulator = 0f;

	@Override
	public void pause() {
		paused = true;
	}

	public static long fpsTimer = 0;

	public static long sleepTime = 0;

	public static long renderTime = 0;

	public static int debugLevel = -1;

	public static boolean showDebug = false;

	int speed = 2;

	@Override
	public void render(float delta) {
 		if (!GameEngine.instance.isHardwarePaused()) {
			try {
				// Returning here also skips super.render at the end of the method.
				if (paused) {
					return;
				}
				// A change in zoom, or view bounds reset by the engine (initLevel), drops the canvas
				// so that the sizing block below runs again.
				if (getZoomPercent() != lastZoom || GameEngine.instance.viewport.getSize().getWidth() != viewWidth) {
					frameBuffer = null;
					lastZoom = getZoomPercent();
				}
				if (frameBuffer == null) {

					// Example: a 1920 by 1080 screen at zoom 0 gives width 900 after the cap,
					// height round(900 * 1080 / 1920) = 506, uiScale 1 and touch scale 900 / 1920
					// = 0.46875. Zoom 300 on the same screen gives width 640. Widths under 900 are
					// raised first, so a zoom of 100 or less always ends at 900.
					int idealWidth = Gdx.graphics.getWidth();
					int idealHeight = Gdx.graphics.getHeight();

					if (idealWidth < 900) {
						idealWidth = 900;
					}

					if (lastZoom > 0) {
						idealWidth = (int) (idealWidth * 1f / (lastZoom / 100f));
					} else if (idealWidth > 900) {
						idealWidth = 900;
					}
					if (idealWidth > 900) {
						idealWidth = 900;
					}
					viewWidth = idealWidth;
					viewHeight = (int) (Math.round(viewWidth * (idealHeight / (double) Gdx.graphics.getWidth())));

					float zoomAmount = Gdx.graphics.getWidth() / (float) viewWidth;

					uiScale = viewWidth / 900f;

					TouchInput.scale = 1f / zoomAmount;

					Gdx.gl.glTexParameterf(GL20.GL_TEXTURE_2D, GL20.GL_TEXTURE_MAG_FILTER, GL20.GL_LINEAR);
					Gdx.gl.glTexParameterf(GL20.GL_TEXTURE_2D, GL20.GL_TEXTURE_MIN_FILTER, GL20.GL_LINEAR);

					BatchCanvas.camera = new OrthographicCamera(viewWidth, viewHeight);

					BatchCanvas.camera.update();
					BatchCanvas.camera.position.set(viewWidth * 0.5f, viewHeight * 0.5f, 0);
					BatchCanvas.camera.zoom = 1f;
					// resize drops the canvas again, so it is rebuilt at the new viewport size
					// further down in this same frame.
					this.resize(viewWidth, viewHeight);
				}
				if (GameEngine.instance == null) {
					return;
				}
				long time = System.currentTimeMillis();

				frameCount++;
				GameEngine.instance.physicsWorld.enter();
				 if (!GameEngine.instance.multicoreEnabled)  {
					 if (!GameEngine.instance.singleThreaded) {
 						// Checks fall on frames 29, 59, 89 and so on. Each slow check adds 2, 4 or
 						// 6, and each fast one takes 1 away. At a steady 20 fps, slowness reaches
 						// 54 on the ninth check, which is past the limit of 50.
 						if (frameCount % 30 == 29) {
							// a frame rate that stays low switches off particles and threading
							int fps = Gdx.graphics.getFramesPerSecond();
							if (fps <= 28) {
								slowness += 2;
								if (fps <= 26) {
									slowness += 2;
								}
								if (fps <= 24) {
									slowness += 2;
								}
								Log2.logDebug("Slow " + slowness);
								// Once singleThreaded is set, the surrounding check no longer
								// runs.
								if (slowness > 50) {

									Particle.maxLifetime = 0;
									GameEngine.instance.singleThreaded = true;
								}
							} else {
								if (slowness > 0) {
									slowness--;
								}
							}

						}
					}

					 GameEngine.instance.update();
				}
				try {
					if (frameBuffer == null) {
							frameBuffer = new BatchCanvas(GameEngine.instance.viewport.getSize()
									.getWidth(), GameEngine.instance.viewport.getSize().getHeight());

					}

   				Gdx.gl.glClearColor(0, 0, 0, 1);
				Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

  					frameBuffer.reset();
					if (BatchCanvas.camera != null) {
						BatchCanvas.camera.update();
						frameBuffer.updateProjection();
					}

					drawStarfield(frameBuffer);

					GameEngine.instance.timer.render(frameBuffer);
					frameBuffer.flushAll();

	 			} catch (Exception e) {
					e.printStackTrace();
				}

				// sleep the rest of the frame to hold about 30 fps
				float fps2 = 30;
				// The frame budget is 1000 / 30 ≈ 33.3 ms, so a 12 ms frame sleeps 21 ms. Waits of
				// 0 or less, or of 300 ms or more, are skipped.
				int sleepTime = (int) ((1000 / fps2) - (System.currentTimeMillis() - time));
					 if (sleepTime > 0 && sleepTime < 300) {
						try {
							Thread.sleep(sleepTime);
						} catch (InterruptedException e) {
						}
					}

			} catch (Throwable error) {
				// After a handled error, super.render below still runs; without a physics world
				// the error is rethrown instead.
				if (GameEngine.instance != null && GameEngine.instance.physicsWorld != null) {
					GameEngine.instance.handleError(error);
				} else {
					throw new RuntimeException(error);
				}
			}
			super.render(delta);
		}
	}

	private int viewHeight = 0;
	private int viewWidth = 0;
	private int lastZoom = 0;
	private Size renderTarget = null;

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
		// Points the engine's viewport and view area at 0,0,width,height and lays out
		// GameController again. frameBuffer is dropped so that render creates a canvas of the new
		// size.
		GameEngine.instance.timer.setRenderTarget((Size) null);
		GameEngine.instance.drawContext.enterCurrent();
		GameEngine.instance.viewport.setBounds(new Rect(0, 0, width, height));
		GameEngine.instance.setViewArea(new Rect(0, 0, width, height));
		GameController.initLayout();
		frameBuffer = null;
	}


	@Override
	public void resume() {
		paused = false;
	}


}
