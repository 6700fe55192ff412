/*
 * Loading screen that fades in a centred logo while updateState brings the game up one frame at a
 * time. The first update only advances elapsed. Once elapsed is positive and no engine exists, the
 * engine is created. Later updates start a GameLoader once. When the loader reports finished, and
 * either the player tapped or more than two seconds have passed since startTime, a hiding
 * transition is started that runs GoToMenuTask. LoadingClickListener writes the tapped flag that
 * this class reads.
 */
package com.ice.snorms.i.loading;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.ice.core.Log2;
import com.ice.engine.GameEngine;
import com.ice.snorms.GameApp;
import com.ice.snorms.MenuCommandHandler;
import com.ice.snorms.game.GameLoader;
import com.ice.snorms.menu.MainScreen;
import com.lorvovia.app.TextureRegionImage;
import com.lorvovia.screen.TransitionState;

public class LoadingScreen extends MainScreen {
	private GameLoader assetLoader = null;

	/**
	 * Set before starting the hiding transition. The finish condition stays true on every later
	 * frame, so this flag keeps the transition from being started more than once.
	 */
	public boolean navigating = false;

	public TextureRegionImage progressIndicator = null;
	/**
	 * A value of -1 means not yet set. It is set on the first update after the engine exists, so
	 * engine creation time does not count toward the two seconds.
	 */
	public long startTime = -1;
	public float elapsed = 0;
	public boolean tapped = false;
	public Texture logoTexture = null;

	float fadeAlpha = 0;

	public LoadingScreen() {
		super();

		// Applies the current window size at construction, before any resize event arrives.
		resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

		stage.addListener(new LoadingClickListener(this));
	}

	@Override
	public void updateState(float delta) {
		super.updateState(delta);

		if (elapsed > 0) {

			// the engine is created once the first frame has been shown
			if (GameEngine.instance == null) {
				Log2.logDebug("Loading AlienBlitzGame");
				GameEngine.settings = new MenuCommandHandler();
				// The constructor must leave GameEngine.instance set, because the next lines read
				// it and later frames take the else branch only when it is non-null.
				new GameEngine();

                Gdx.graphics.setVSync(true);
				boolean isMulticore = GameEngine.instance.multicoreEnabled;
				Log2.logDebug("Loading AlienBlitzGame done");
			} else {
				if (startTime < 0) startTime = System.currentTimeMillis();

				if (assetLoader == null) {
					assetLoader = new GameLoader();
					assetLoader.start();
				}

				// leave once loading is done and the player tapped or two seconds have passed
				if (assetLoader.isFinished() && (tapped || System.currentTimeMillis() - startTime > 2000)) {
					if (!navigating) {
						navigating = true;

						startTransition(TransitionState.Hiding, new GoToMenuTask(this));
					}
				}
			}
		}

		// Incremented after the checks, so the very first call sees elapsed as 0 and does nothing
		// but count time.
		elapsed += delta;
	}

	@Override
	public void startTransition(TransitionState show, Runnable callback) {
		super.startTransition(show, callback);

		// Only a showing transition has transitionTime overwritten with -1 after the parent has
		// set it up; hiding transitions keep the parent's value.
		if (show == TransitionState.Showing) {
			transitionTime = -1;
		}
	}

	@Override
	public void onEnter() {
		GameApp.instance2.exit();
	}

	@Override
	public void render(float delta) {
		super.render(delta);

		// crude logo indicator...

		fadeAlpha += delta;
		// Clamped so the logo fades in over one second of accumulated render time and then stays
		// fully opaque.
		if (fadeAlpha > 1) fadeAlpha = 1;

		stage.getBatch().begin();

		// The texture is loaded on the first render and reused on every later frame.
		if (logoTexture == null)
			logoTexture =  new Texture(Gdx.files.internal("loading.png"));

		stage.getBatch().setColor(1,1,1,fadeAlpha);
		// Centres the logo in the stage, for example (800 - 256) / 2 = 272 for a 256 px wide
		// texture on an 800 px stage.
		stage.getBatch().draw(logoTexture,
				(stage.getWidth() - logoTexture.getWidth()) / 2,
				(stage.getHeight() - logoTexture.getHeight()) / 2);

		stage.getBatch().end();
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);

		// Null unless some other code assigns it, in which case it is re-centred on every resize.
		if (progressIndicator != null) {
			progressIndicator.setPosition(
					(stage.getWidth() - progressIndicator.getWidth()) / 2,
					(stage.getHeight() - progressIndicator.getHeight()) / 2);
		}
	}
}
