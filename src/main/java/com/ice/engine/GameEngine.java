/*
 * Central engine singleton. The constructor records itself in the static instance and runs
 * initMainElements. That method resets static tuning values, sets up the resource caches,
 * subsystems, viewport and input, and then chooses between a separate engine update thread and
 * single-threaded running. Per-frame work goes through update, which either counts down to the end
 * of a level or advances the state machine and asks libGDX to render. Level teardown is split
 * between endLevel, clearEndLevelState and clearRegistries, which empty the shared UpdatableList
 * registries. Other classes, such as LevelSelection and BlockType, reach the engine through
 * GameEngine.instance, so most methods assume initMainElements has completed.
 */
package com.ice.engine;

import com.badlogic.gdx.Gdx;
import com.ice.ai.chase.Chaser;
import com.ice.audio.AudioCue;
import com.ice.audio.MusicCue;
import com.ice.combat.Turret;
import com.ice.controller.GdxController;
import com.ice.controller.InputController;
import com.ice.engine.data.resources.LevelResource;
import com.ice.a.draw.ArgbColor;
import com.ice.a.draw.Backend;
import com.ice.a.draw.Bitmap;
import com.ice.a.draw.DrawableRegistry;
import com.ice.a.draw.ImageLoader;
import com.ice.a.draw.Rect;
import com.ice.a.draw.Screen2;
import com.ice.a.draw.ScreenManager;
import com.ice.cache.CacheThread;
import com.ice.cache.TileCache;
import com.ice.entity.Actor2;
import com.ice.entity.EntityList;
import com.ice.game.error.GameException;
import com.ice.input.InputState;
import com.ice.lighting.CubeShadowRenderer;
import com.ice.lighting.Tile;
import com.ice.lighting.Tile2;
import com.ice.lighting.TileMap;
import com.ice.lighting.WorldMap;
import com.ice.control.Controller2;
import com.ice.control.GameLoop;
import com.ice.control.MapRenderer;
import com.ice.control.RenderMode;
import com.ice.control.ScriptRunner;
import com.ice.control.SteeringController;
import com.ice.a.material.MaterialRegistry;
import com.ice.a.input.MouseInput;
import com.ice.a.particle.OnScreenParticle;
import com.ice.a.particle.Particle;
import com.ice.a.particle.ParticleEmitter;
import com.ice.state.State;
import com.ice.state.StateMachine;
import com.ice.unit.ai.CombatUnit;
import com.ice.unit.ai.Unit;
import com.ice.math.PhysicalEntity;
import com.ice.math.UpdatableList;
import com.ice.core.Command;
import com.ice.core.DoublePoint;
import com.ice.core.Log2;
import com.ice.core.MemoryUtils;
import com.ice.core.Pool;
import com.ice.core.ShortVector2;
import com.ice.core.ShortVector3;
import com.ice.core.Vector32;
import com.ice.config.MapConfig;
import com.ice.resource.LocalResourceLoader;
import com.ice.resource.ResourceCache;
import com.ice.resource.ResourceLoader;
import com.ice.resource.SimpleElement;
import com.ice.resource.SoundElement;
import com.ice.resource.SpriteTile;
import com.ice.resource.TextureTile;
import com.ice.resource.TileElement;
import com.ice.world.xml.XmlNode;
import com.ice.snorms.GameApp;
import com.ice.snorms.OptionsManager;
import com.ice.snorms.input.ControllerInput;
import com.ice.snorms.input.InputListener2;
import com.ice.snorms.input.KeyBindings;
import com.ice.snorms.input.Gamepad;
import com.ice.snorms.data.Achievement;
import com.ice.snorms.data.ActorDefinition;
import com.ice.snorms.data.ErrorReporter;
import com.ice.snorms.data.JsonInfo;
import com.ice.snorms.data.ModelConfig;
import com.ice.snorms.data.SaveGame;
import com.ice.snorms.data.WeaponConfig;
import com.ice.snorms.enemy.Enemy;
import com.ice.snorms.hud.HudMessages;
import com.ice.snorms.hud.HudRenderer;
import com.ice.snorms.hud.LoadingScreen;
import com.ice.snorms.popup.LoadingBox;
import com.ice.snorms.popup.MessageBox;
import com.ice.snorms.popup.PopupBox;
import com.ice.snorms.level.LevelConfig;
import com.ice.snorms.level.Player;
import com.ice.snorms.objects.SilentSprite;
import com.ice.snorms.progress.LevelLoader;
import com.ice.snorms.progress.LevelObjectFactory;
import com.ice.snorms.data.SaveManager;
import com.ice.snorms.screens.BlankScreen;
import com.ice.snorms.screens.GameScreen;
import com.ice.snorms.background.GameController;
import com.ice.snorms.script.ScriptCommandRegistry;
import com.lorvovia.app.MicroGame;

import java.awt.Cursor;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class GameEngine {

	public static boolean debugEnabled = false;
	// Cheat: jumps are not limited to the ground and a light press lifts the player.
	public static boolean flyMode = false;
	/**
	 * Set back to false by initLevel.
	 */
	public static boolean paused = false;
	/**
	 * Instantiated by reflection in getEngine on first use; because the result is cached in the
	 * static engine field, changing this class after that call has no effect.
	 */
	public static Class<? extends InputController> engineClass = GdxController.class;
	public static boolean multicoreOnly = false;
	public static Class<? extends ImageLoader> rendererClass = ImageLoader.class;
	public static boolean updateEnabled = true;
	public static Settings settings = new Settings();
	/**
	 * Static pools with capacities 1000, 1000, 10000 and 5000. reinitPools replaces all four with
	 * fresh pools of the same sizes, so code that kept a reference to an old pool goes on using
	 * that old pool.
	 */
	public static Pool<ArgbColor> drawPool = new Pool<>(ArgbColor.class, 1000);
	public static Pool<ShortVector2> entityPool = new Pool<>(ShortVector2.class, 1000);
	public static Pool<ShortVector3> spritePool = new Pool<>(ShortVector3.class, 10000);
	public static Pool<Vector32> objectPool = new Pool<>(Vector32.class, 5000);
	public static Backend renderMode = Backend.Software;
	/**
	 * Used by getRenderer in the same lazy, cached way that getEngine uses engineClass.
	 */
	public static Class<? extends Gamepad> renderStateClass = ControllerInput.class;
	/**
	 * Null means getSoundPlayer picks MusicCue.
	 */
	public static Class<? extends AudioCue> soundPlayerClass = null;
	/**
	 * Cached answer of isMultiCore; null until the first call.
	 */
	private static Boolean multiCore = null;
	/**
	 * Global engine, set by the constructor and again in initMainElements; static helpers such as
	 * loadImage read it.
	 */
	public static GameEngine instance;
	/**
	 * Static caches filled by getEngine and getRenderer, so they are shared by every engine
	 * instance.
	 */
	public static InputController engine = null;
	public static Gamepad renderer = null;
	public HudRenderer scriptHandler;
	public InputState currentScreen;
	public LevelSelection levelSelection;
	public ScriptRunner timer;
	public MaterialRegistry assetManager;
	public MouseInput screenManager;
	public GameScreen levelLoader;
	public ResourceLoader resourceFactory;
	private GameLoop engineThread;
	public Command screenFactory;
	public long startTimeMillis;
	public StateMachine physicsWorld;
	public MapRenderer viewport;
	private WorldMap activeLevel;
	public Controller2 frameTimer;
	public ScreenManager drawContext;
	public Rect viewArea;
	public long timeOffset;
	private HashMap<String, ActorDefinition> actorCache = null;
	/**
	 * Frames left before finishLevel. While this is above zero, update only counts down and the
	 * physics state machine does not advance.
	 */
	public int endLevelCountdown = 0;
	public boolean running = true;
	private SaveManager saveManager = null;
	private HashMap<ActionType, Cursor> cursorByAction = null;
	private HashMap<ActionType, int[]> cursorPositions = null;

	public final List<Enemy> observers = new ArrayList<>();

	/**
	 * Set by exit so its shutdown steps run at most once.
	 */
	public boolean disposed = false;
	/**
	 * Incremented only when update advances physics, not during the end-of-level countdown.
	 */
	public long frameCount = 0L;
	public final LevelState state = new LevelState();
	public final MapConfig renderBuffer = new MapConfig();
	public final Switch renderFlag = new Switch();
	private final CacheThread cacheThread = null;
	private final ResourceCache<SimpleElement> globalResources = new ResourceCache<>();
	private boolean hardwarePaused = false;
	public final HudMessages effectsManager = new HudMessages();
	public final Boolean focusFlag = null;
	public boolean singleThreaded = false;
	public final ResourceCache<LevelResource> levelResources = new ResourceCache<>();
	public TileMap levelListener = null;
	private String sessionId = null;
	private SilentSprite profile = null;
	/**
	 * Decides whether initMainElements starts engineThread.
	 */
	public boolean multicoreEnabled = false;
	private ActionType pendingAction = null;
	private final Boolean debugFlag = null;
	private ModelConfig gameData = null;
	public OptionsManager saveGame = null;
	public LevelConfig gameScreen = null;
	public int levelIndex = 0;
	private String levelPath = null;
	public final ResourceCache<TileElement> shapeCache = new ResourceCache<>();

	private AudioCue soundPlayer = null;
	public final ResourceCache<SoundElement> soundCache = new ResourceCache<>();
	public final ResourceCache<SpriteTile> spriteSheetCache = new ResourceCache<>();
	public final DoublePoint scratchBuffer = new DoublePoint();
	public final ResourceCache<TextureTile> textureCache = new ResourceCache<>();
	protected TileCache spriteBatch = null;
	private HashMap<String, WeaponConfig> spriteDefinitions = null;
	public final UpdatableList<Particle> pathRegistry = new UpdatableList<>();
	public final UpdatableList<OnScreenParticle> effectRegistry = new UpdatableList<>();
	public final UpdatableList<ParticleEmitter> emitterRegistry = new UpdatableList<>();
	public final UpdatableList<PhysicalEntity> actorRegistry = new UpdatableList<>();
	public final UpdatableList<PhysicalEntity> bulletRegistry = new UpdatableList<>();
	public final UpdatableList<CombatUnit> soundRegistry = new UpdatableList<>();
	public final UpdatableList<com.ice.script.ScriptRunner> levelRegistry = new UpdatableList<>();
	public final UpdatableList<Turret> listRegistry = new UpdatableList<>();
	public final EntityList inputSystem = new EntityList();
	public final UpdatableList<Chaser> collisionRegistry = new UpdatableList<>();
	public Entity screen = null;
	public final Lighting lighting = new Lighting();
	/**
	 * Set in the constructor to true when the episode 2 extra file is absent from the internal
	 * files; only isMemoryConstrained reads it.
	 */
	private final boolean hasExtraLevelData;

	/**
	 * Decided once and cached. It is true if the runtime reports more than one processor, and
	 * otherwise true if the sysfs count exceeds one; for example, a runtime reporting 1 processor
	 * with 4 sysfs entries gives true.
	 */
	public static boolean isMultiCore() {
		if (multiCore == null) {
			if (Runtime.getRuntime().availableProcessors() > 1) {
				multiCore = true;
			} else if (countCpus() > 1) {
				multiCore = true;
			} else {
				multiCore = false;
			}
		}

		return multiCore;
	}

	// Counts the CPU entries the Linux kernel lists under sysfs
	private static int countCpus() {
		// Stays 1 on any failure; for instance, when the directory is missing, listFiles returns
		// null and the length access throws and is caught.
		int CPU_COUNT = 1;
		try {
			File dir = new File("/sys/devices/system/cpu/");
			File[] files = dir.listFiles(new CpuFilter());
			CPU_COUNT = files.length;
		} catch (Exception e) {
		}

		return CPU_COUNT;
	}

	/**
	 * A missing stream, or any exception while opening or loading, yields a 1x1 bitmap, so a
	 * missing asset shows as a single pixel instead of failing. This needs initMainElements to
	 * have set resourceFactory on the global instance.
	 */
	public static Bitmap loadImage(String pack, String name, String suffix) {
		ImageLoader image;
		try {
			InputStream source = GameEngine.instance.resourceFactory.open(pack, name, suffix);

			if (source == null) {
				Log2.logMessage("Image not found " + pack + "/" + name + "/" + suffix);
				return new Bitmap(1, 1);
			}

			image = ImageLoader.create();
			image.load(source);
		} catch (Exception e) {
			e.printStackTrace();
			return new Bitmap(1, 1);
		}
		return Bitmap.createFrom(image);
	}

	/**
	 * Swaps in new pools with the same capacities as the field initialisers, then asks twice for
	 * garbage collection so the old pools' objects can be reclaimed once nothing else refers to
	 * them. Called from endLevel.
	 */
	public static void reinitPools() {
		Log2.logWarning("Reinit pool");
		entityPool = new Pool<>(ShortVector2.class, 1000);
		drawPool = new Pool<>(ArgbColor.class, 1000);
		spritePool = new Pool<>(ShortVector3.class, 10000);
		objectPool = new Pool<>(Vector32.class, 5000);
		MemoryUtils.collectGarbage();
		MemoryUtils.collectGarbage();
	}

	/**
	 * Does nothing while Gdx.graphics is null, for example before the backend is up, which lets
	 * logMessage call it during early loading.
	 */
	public static void requestRender() {
		if (Gdx.graphics != null) {
			Gdx.graphics.requestRendering();
		}

	}

	/**
	 * Lazily creates one sound player by reflection, defaulting the class to MusicCue when none is
	 * set. A failure to instantiate is rethrown as GameException; later calls return the cached
	 * player.
	 */
	public AudioCue getSoundPlayer() {
		if (soundPlayerClass == null) {
			soundPlayerClass = MusicCue.class;
		}

		if (this.soundPlayer == null) {
			try {
				this.soundPlayer = soundPlayerClass.newInstance();
			} catch (Exception e) {
				throw new GameException("Could not instantiate sound player", e);
			}
		}

		return this.soundPlayer;
	}

	/**
	 * The first call builds the batch through resetSpriteBatch.
	 */
	public TileCache getSpriteBatch() {
		if (this.spriteBatch == null) {
			this.resetSpriteBatch();
		}

		return this.spriteBatch;
	}

	/**
	 * The map is assigned before loadWeapons runs, so a call back into this getter during loading
	 * returns the same map instead of creating another.
	 */
	public HashMap<String, WeaponConfig> getSpriteDefinitions() {
		if (this.spriteDefinitions == null) {
			this.spriteDefinitions = new HashMap<>();
			WeaponConfig.loadWeapons();
		}

		return this.spriteDefinitions;
	}

	/**
	 * Order matters here. initViewport must precede initLevel, which sets the viewport bounds, and
	 * drawContext must exist before initScriptHandler can use it. The multicore decision is made
	 * before the GameLoop is built, so the thread starts only when multicoreEnabled is true.
	 */
	public void initMainElements() {
		logMessage("Loading main elements");
		// Restores static tuning values to their defaults, undoing a previous enableLimitedMode:
		// 1500 particle lifetime and tile budgets of 3000 and 6000.
		Actor2.debugPaths = false;
		CombatUnit.forceDefaultTarget = false;
		Unit.debugDisabled = false;
		Particle.maxLifetime = 1500;
		UpdatableList.instances = null;
		Tile2.tilesReady = false;
		Tile2.allTiles.clear();
		Tile2.processedCount = 0L;
		Tile2.startTileCount = 3000L;
		Tile2.maxTileCount = 6000L;
		Tile.lastTick = 0L;
		CubeShadowRenderer.shadowsEnabled = true;
		instance = this;
		this.resourceFactory = this.createResourceFactory();
		// Each cache gets a folder, an element class and a file suffix; for example, sprite sheets
		// come from sprites with _full.png.
		this.soundCache.init("sounds", SoundElement.class, "");
		this.spriteSheetCache.init("sprites", SpriteTile.class, "_full.png");
		this.textureCache.init("textures", TextureTile.class, "_compact.png");
		this.shapeCache.init("shapes", TileElement.class, "_sample.png");
		this.globalResources.init("global", SimpleElement.class, "");
		this.initAssets();
		this.assetManager = new MaterialRegistry();
		this.levelSelection = new LevelSelection();
		this.timer = this.createTimer();
		this.initViewport();
		this.frameTimer = this.createFrameTimer();
		this.screenFactory = this.createScreenFactory();
		this.drawContext = new ScreenManager(this.createGraphicsContext());
		this.physicsWorld = new StateMachine(this.createPhysics());
		MapRenderer.rendering = false;
		// Relies on viewport, which initViewport set just above.
		this.initLevel();
		this.enableRendering();
		this.clearRegistries();
		if (isMultiCore()) {
			instance.enableMulticore();
		} else {
			instance.disableMulticore();
		}

		this.engineThread = new GameLoop(RenderMode.Engines);
		if (this.multicoreEnabled) {
			Log2.logWarning("Multicore enabled, creating engine update thread");
			this.engineThread.start();
		} else {
			Log2.logWarning("Multicore disabled");
		}

		// saveGame is created last, so hasActiveLevel and checkSoundReady must not run before this
		// point.
		this.saveGame = new OptionsManager();
	}

	/**
	 * Lowers budgets for constrained runs: particle lifetime 50 instead of 1500 and tile counts
	 * 1000 and 2000 instead of 3000 and 6000. It also pauses GameLoop and turns on path debugging.
	 * If a world map exists, its tiles are reset.
	 */
	public void enableLimitedMode() {
		Actor2.debugPaths = true;
		GameLoop.paused = true;
		Particle.maxLifetime = 50;
		Tile2.startTileCount = 1000L;
		Tile2.maxTileCount = 2000L;
		if (WorldMap.instance != null) {
			WorldMap.instance.resetTiles();
		}

	}

	/**
	 * True only when both a world map (active or from the level selection) and the save's current
	 * level exist; saveGame must already be set.
	 */
	public boolean hasActiveLevel() {
		return instance.getActiveLevel() != null && instance.saveGame.getCurrentLevel() != null;
	}

	public boolean isTestMode() {
		return false;
	}

	/**
	 * Resets per-level timing and input: start time, a target of 10 FPS, a new input state,
	 * 750x500 viewport bounds and a new mouse input. The limitedMode and noSound system properties
	 * apply only when set to exactly true.
	 */
	public void initLevel() {
		Actor2.debugPaths = false;
		Particle.maxLifetime = 1500;
		paused = false;
		this.startTimeMillis = System.currentTimeMillis();
		GameLoop.targetFps = 10;
		if (this.isTestMode()) {
			GameLoop.targetFps = 0;
			AudioCue.enabled = false;
		}

		this.renderBuffer.load();
		// A new input state keeps the key map the options have set up (custom key bindings).
		this.setCurrentScreen(new InputState(this.currentScreen != null ? this.currentScreen.getKeyMap() : new KeyBindings()));
		this.viewport.setBounds(new Rect(0, 0, 750, 500));
		this.setScreenManager(new MouseInput(new InputListener2()));
		if (this.getSystemProperty("limitedMode", "false").equals("true")) {
			this.enableLimitedMode();
		}

		if (this.getSystemProperty("noSound", "false").equals("true")) {
			AudioCue.enabled = false;
		}

	}

	/**
	 * Requires drawContext, which initMainElements creates.
	 */
	public void initScriptHandler() {
		this.scriptHandler = new HudRenderer();
		this.drawContext.setState(this.scriptHandler);
	}

	protected void initAssets() {
		com.ice.script.ScriptRunner.registerCommands();
		ScriptCommandRegistry.registerCommands();
	}

	/**
	 * Lighter than endLevel: it clears drawables and registries and restarts the controller frame
	 * count, but keeps the active level and the pools.
	 */
	public void resetLevel() {
		DrawableRegistry.instance.clear();
		this.clearRegistries();
		GameController.frameCount = 0L;
	}

	/**
	 * Loads the listed effect and missile sprite sheets up front; LevelSelection.loadMap calls
	 * this before building the world map.
	 */
	public void preloadEffects() {
		PopupBox.loadImage();
		MessageBox.loadMessageImage();
		this.spriteSheetCache.get("effects", "explosion").loadSprites();
		this.spriteSheetCache.get("effects", "fire").loadSprites();
		this.spriteSheetCache.get("effects", "poison").loadSprites();
		this.spriteSheetCache.get("effects", "teleport").loadSprites();
		this.spriteSheetCache.get("missile", "artillery").loadSprites();
		this.spriteSheetCache.get("missile", "bigfireball2").loadSprites();
		this.spriteSheetCache.get("missile", "bigfireball").loadSprites();
		this.spriteSheetCache.get("missile", "bigrocket").loadSprites();
		this.spriteSheetCache.get("missile", "blackholeball").loadSprites();
		this.spriteSheetCache.get("missile", "blindball").loadSprites();
		this.spriteSheetCache.get("missile", "bluewave").loadSprites();
		this.spriteSheetCache.get("missile", "bullet").loadSprites();
		this.spriteSheetCache.get("missile", "fireball").loadSprites();
		this.spriteSheetCache.get("missile", "greenwave").loadSprites();
		this.spriteSheetCache.get("missile", "grenade").loadSprites();
		this.spriteSheetCache.get("missile", "lava_ball").loadSprites();
		this.spriteSheetCache.get("missile", "mobspawner_egg").loadSprites();
		this.spriteSheetCache.get("missile", "railgun").loadSprites();
		this.spriteSheetCache.get("missile", "redwave").loadSprites();
		this.spriteSheetCache.get("missile", "rocket").loadSprites();
		this.spriteSheetCache.get("missile", "roundfireball").loadSprites();
		this.spriteSheetCache.get("missile", "smallfireball").loadSprites();
		this.spriteSheetCache.get("missile", "yellowwave").loadSprites();
		this.spriteSheetCache.get("missile", "zombieball").loadSprites();
	}

	/**
	 * Called by update when the countdown reaches zero.
	 */
	public void finishLevel() {
		this.screenManager.getRecentPosition();
	}

	/**
	 * Full teardown: stops sound, drops the level references and replaces the level selection and
	 * drawable registry. It clears registries (bulletRegistry included; collisionRegistry and
	 * effectRegistry not), rebuilds the sprite batch and pools, and nulls the static TileMap and
	 * WorldMap instances. Player state is cleared separately by clearEndLevelState.
	 */
	public void endLevel() {
		Log2.logInfo("onEndLevel");
		instance.getSoundPlayer().onStop();
		this.levelListener = null;
		this.setActiveLevel(null);
		this.setLevelSelection(new LevelSelection());
		DrawableRegistry.instance = new DrawableRegistry();
		this.levelRegistry.clear();
		this.actorRegistry.clear();
		this.soundRegistry.clear();
		this.pathRegistry.clear();
		this.emitterRegistry.clear();
		this.bulletRegistry.clear();
		this.listRegistry.clear();
		this.inputSystem.clear();
		this.resetSpriteBatch();
		reinitPools();
		TileMap.instance = null;
		WorldMap.instance = null;
	}

	/**
	 * Clears the player references, resets the level end exit number and builds a new frame timer.
	 */
	public void clearEndLevelState() {
		Player.instance = null;
		this.screen = null;
		JsonInfo.staticLevelEndExitNb = 0;
		this.frameTimer = this.createFrameTimer();
		this.observers.clear();
	}

	public void clearCaches() {
		MemoryUtils.collectGarbage();
	}

	/**
	 * Clears the shared registries and drops the save manager, so getSaveManager builds a new one
	 * on its next call. collisionRegistry is cleared here but bulletRegistry is not.
	 */
	public void clearRegistries() {
		this.resetSpriteBatch();
		this.levelRegistry.clear();
		this.actorRegistry.clear();
		this.soundRegistry.clear();
		this.pathRegistry.clear();
		this.emitterRegistry.clear();
		this.inputSystem.clear();
		this.collisionRegistry.clear();
		this.listRegistry.clear();
		DrawableRegistry.instance = new DrawableRegistry();
		this.saveManager = null;
		if (this.observers != null) {
			this.observers.clear();
		}

	}

	public void applyFrameRate() {
		Particle.maxLifetime = 1500;
		Particle.maxLifetime = 100;
	}

	public void enableRendering() {
		this.renderFlag.setEnabled(true);
	}

	/**
	 * Paused when either the engine's own flag or the application's flag is set.
	 */
	public boolean isHardwarePaused() {
		return this.hardwarePaused || GameApp.instance2.paused;
	}

	public WorldMap createLevel(XmlNode level) {
		return new WorldMap(level);
	}

	public Tile2 createActor(ShortVector3 pos) {
		return new Tile2(pos);
	}

	public void setTimeOffset(long timeOffset) {
		this.timeOffset = timeOffset;
	}

	public void setLevelSelection(LevelSelection levelSelection) {
		this.levelSelection = levelSelection;
	}

	/**
	 * Also publishes the entity as Player.instance. The cast throws ClassCastException for a
	 * non-null entity that is not a Player, while null clears both.
	 */
	public void setScreen(Entity screen) {
		this.screen = screen;
		Player.instance = (Player) screen;
	}

	public void setViewArea(Rect viewArea) {
		this.viewArea = viewArea;
	}

	public void setCurrentScreen(InputState currentScreen) {
		this.currentScreen = currentScreen;
	}

	public void setLevelListener(TileMap levelListener) {
		this.levelListener = levelListener;
	}

	public void setActiveLevel(WorldMap activeLevel) {
		this.activeLevel = activeLevel;
	}

	public void setScreenManager(MouseInput screenManager) {
		this.screenManager = screenManager;
	}

	public void setViewport(MapRenderer viewport) {
		this.viewport = viewport;
	}

	public void setGameScreen(LevelConfig gameScreen) {
		this.gameScreen = gameScreen;
	}

	public void setLevelLoader(GameScreen levelLoader) {
		this.levelLoader = levelLoader;
	}

	/**
	 * Shows progress text on the loading screen and loading box, then requests a frame so the text
	 * appears during long loads.
	 */
	public void logMessage(String message) {
		LoadingScreen.setStatus(message);
		LoadingBox.setText(message);
		requestRender();
	}

	/**
	 * Never returns normally: after logging and reporting, it rethrows runtime exceptions as they
	 * are and wraps any other throwable, errors included, in GameException.
	 */
	public void handleError(Throwable error) {
		error.printStackTrace();
		Log2.logException(error);
		ErrorReporter.report(error);
		if (error instanceof RuntimeException) {
			throw (RuntimeException) error;
		} else {
			throw new GameException(error);
		}
	}

	public void setRunning(boolean running) {
		this.running = running;
	}

	/**
	 * Returns the global audio flag; key and value do not affect the result.
	 */
	public boolean checkSoundReady(String key, String value) {
		boolean enabled = AudioCue.enabled;
		if (enabled) {
			saveGame.getCurrentLevel();
		}

		return enabled;
	}

	/**
	 * Returns the property if it is set, else the default. A failure while reading it, such as a
	 * SecurityException, falls back to the default.
	 */
	public String getSystemProperty(String name, String defValue) {
		try {
			if (System.getProperty(name) != null) {
				defValue = System.getProperty(name);
			}
		} catch (Exception e) {
		}

		return defValue;
	}

	public void setStartTime(long startTime) {
		this.startTimeMillis = startTime;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public void setHardwarePaused(boolean hardwarePaused) {
		Log2.logWarning("hardwarePause=" + hardwarePaused);
		this.hardwarePaused = hardwarePaused;
	}

	/**
	 * Always false on desktop; elsewhere it returns hasExtraLevelData.
	 */
	public boolean isMemoryConstrained() {
		return MicroGame.platform.isDesktop() ? false : this.hasExtraLevelData;
	}

	/**
	 * Anything thrown by System.gc is printed, not propagated.
	 */
	public void collectGarbage() {
		try {
			System.gc();
		} catch (Throwable e) {
			e.printStackTrace();
		}

	}

	/**
	 * Clears the old cache, if there is one, before replacing it; getSpriteBatch relies on this
	 * method to create the first batch.
	 */
	public void resetSpriteBatch() {
		if (this.spriteBatch != null) {
			this.spriteBatch.clear();
		}

		this.spriteBatch = new TileCache();
	}

	/**
	 * Steering controller with range 40, rebuilt on each clearEndLevelState.
	 */
	public Controller2 createFrameTimer() {
		SteeringController frameTimer = new SteeringController();
		frameTimer.setRange(40);
		return frameTimer;
	}

	public Screen2 createGraphicsContext() {
		return new LoadingScreen();
	}

	public State createPhysics() {
		return new BlankScreen();
	}

	public ScriptRunner createTimer() {
		return new ScriptRunner();
	}

	public ResourceLoader createResourceFactory() {
		return new LocalResourceLoader();
	}

	public Command createScreenFactory() {
		return new LevelObjectFactory();
	}

	public void initViewport() {
		this.setViewport(new MapRenderer());
	}

	/**
	 * Also marks the engine single-threaded; enableMulticore does not reset singleThreaded.
	 */
	public void disableMulticore() {
		this.singleThreaded = true;
		this.multicoreEnabled = false;
	}

	public void enableMulticore() {
		this.multicoreEnabled = true;
	}

	/**
	 * Runs at most once, guarded by disposed. It stops rendering and, only if the engine update
	 * thread is alive, interrupts it and stops sound. It then interrupts the cache and level
	 * loader threads when they are alive, disposes the application and exits the JVM.
	 */
	public void exit() {
		if (!this.disposed) {
			Log2.logWarning("Exit");
			this.disposed = true;
			this.renderFlag.setEnabled(false);
			if (this.engineThread != null && this.engineThread.isAlive()) {
				Log2.logWarning("Exit updateFrameThread");
				this.engineThread.interrupt();
				if (this.soundPlayer != null) {
					this.soundPlayer.onStop();
				}
			}

			if (this.cacheThread != null && this.cacheThread.isAlive()) {
				Log2.logWarning("Exit generateCacheThread");
				this.cacheThread.interrupt();
			}

			GameApp.getInstance().dispose();
			if (LevelLoader.current != null && LevelLoader.current.isAlive()) {
				Log2.logWarning("Exit LevelLoaderThread");
				LevelLoader.current.interrupt();
			}

			try {
				System.exit(0);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Does nothing while hardware paused. A positive endLevelCountdown drops by one per call, and
	 * finishLevel runs on the call that reaches zero; for example, a countdown of 3 finishes on
	 * the third call and physics resumes on the fourth. Otherwise frameCount grows by one, the
	 * state machine updates and a render is requested.
	 */
	public void update() {
		if (!instance.isHardwarePaused()) {
			if (this.endLevelCountdown > 0) {
				--this.endLevelCountdown;
				if (this.endLevelCountdown == 0) {
					this.finishLevel();
				}

			} else {
				if (!instance.isHardwarePaused()) {
					++this.frameCount;
					this.physicsWorld.update();
				}

				requestRender();
			}
		}
	}

	/**
	 * Same lazy pattern as getSpriteDefinitions: the map exists before ActorDefinition.load runs.
	 */
	public HashMap<String, ActorDefinition> getActorCache() {
		if (this.actorCache == null) {
			this.actorCache = new HashMap<>();
			ActorDefinition.load();
		}

		return this.actorCache;
	}

	public InputController getEngine() {
		if (engine == null) {
			try {
				engine = engineClass.newInstance();
			} catch (Exception e) {
				throw new GameException(e);
			}
		}

		return engine;
	}

	public SaveManager getSaveManager() {
		if (this.saveManager == null) {
			this.saveManager = new SaveManager();
		}

		return this.saveManager;
	}

	/**
	 * Any exception, such as a save game that is not yet loaded, yields Easy.
	 */
	public SaveGame.DifficultySetting getDifficulty() {
		try {
			return instance.saveGame.getSaveGame().difficultySetting;
		} catch (Exception e) {
			e.printStackTrace();
			return SaveGame.DifficultySetting.Easy;
		}
	}

	/**
	 * Maps difficulty to 0 to 3: Normal gives 1, Hard 2 and Nightmare 3, while Easy or any other
	 * value gives 0.
	 */
	public int getDifficultyLevel() {
		int x = 0;
		switch (this.getDifficulty()) {
			case Normal:
				x = 1;
				break;
			case Hard:
				x = 2;
				break;
			case Nightmare:
				x = 3;
		}

		return x;
	}

	/**
	 * Prefers the level set by setActiveLevel and falls back to the level selection's map.
	 * endLevel clears the former and replaces the latter with a new selection, so both paths give
	 * null afterwards.
	 */
	public WorldMap getActiveLevel() {
		return this.activeLevel == null ? this.levelSelection.getLevel() : this.activeLevel;
	}

	public ModelConfig getGameData() {
		if (this.gameData == null) {
			this.gameData = new ModelConfig();
		}

		return this.gameData;
	}

	/**
	 * Frame count from the game screen's ball state, or 0 when either is absent.
	 */
	public long getPlayTime() {
		return GameScreen.getInstance() != null && GameScreen.getInstance().ballState != null ? GameScreen.getInstance().ballState.getFrameCount() : 0L;
	}

	public Backend getRenderMode() {
		return renderMode;
	}

	public Gamepad getRenderer() {
		if (renderer == null) {
			try {
				renderer = renderStateClass.newInstance();
			} catch (Exception e) {
				throw new GameException(e);
			}
		}

		return renderer;
	}

	/**
	 * Resets the drawable registry, engine state and texture atlas statics, registers achievements
	 * and checks for the extra level file, all before initMainElements. Setting instance here lets
	 * code that runs during that setup find the engine.
	 */
	public GameEngine() {
		Log2.logDebug("Init AlienBlitzGame");
		DrawableRegistry.instance = new DrawableRegistry();
		EngineState.instance.reset();
		instance = this;
		TextureTile.colors = null;
		TextureTile.positions = null;
		TextureTile.topAtlas = null;

		Achievement.init();
		this.hasExtraLevelData = !Gdx.files.internal("levels/episode2/e02m01-top.extra").exists();
		this.initMainElements();
	}
}
