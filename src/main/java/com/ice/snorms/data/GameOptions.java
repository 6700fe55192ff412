/*
 * Holds the player's settings as public fields, writes them to an XML string with toXml and reads
 * them back from an XmlNode with loadFrom. The constructor picks the controller zoom from the
 * platform screen size, and loadFrom then overwrites almost every field, using a per-element
 * default when an element is absent. Key bindings are written as key entries holding a function, a
 * code and a char. loadFrom refills the list, adds eight default bindings when none were read, and
 * then drops any binding whose function is not one of those eight. loadFrom also copies the final
 * renderer into GameEngine.renderMode, so that static reflects these options only after loadFrom
 * has run.
 */
package com.ice.snorms.data;

import com.ice.a.draw.Backend;
import com.ice.engine.GameEngine;
import com.ice.core.Log2;
import com.ice.world.xml.XmlNode;
import com.lorvovia.app.MicroGame;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Game settings
 */
public class GameOptions {
	public boolean limitedMode = false;
	public boolean fullscreen = false;
	public String resolution = "1280x720";

	public String language = "english";
	public int soundVolume = 10;
	public int brightness = 10;
	/**
	 * loadFrom keeps this in 50..150 and resets any value outside that range to 100.
	 */
	public int androidResolution = 100;
	public int virtualWidth = -1;
	public float androidControllerZoom = 1.2f;
	public boolean androidFullBrightness = true;
	/**
	 * The constructor replaces this initial 90 with 80, so a fresh object holds 80 until loadFrom
	 * sets it.
	 */
	public int musicVolume = 90;
	public int autoJumpCycle = 10;

	public boolean defaultKeys = true;

	//auto lock target
	public boolean autoaim = true;

	//keys
	public ArrayList<KeyBinding> keys = new ArrayList<KeyBinding>();
	/**
	 * toXml does not write this field and loadFrom does not read it, so it stays en_US unless
	 * other code assigns it.
	 */
	public LanguageCode locale = LanguageCode.en_US;
	public boolean diagonalMode = true;
	public Backend renderer = Backend.Gdx;
	public boolean force60fps = false;
	public boolean smoothLighting = true;
	public boolean controllerEnabled = false;
	public boolean isometricView = true;
	public boolean changeView = false;
	public boolean debug = false;
	public boolean useSmallTextures = false;
	/**
	 * Controller index, axis and button numbers are stored and reloaded as plain ints, and
	 * loadFrom uses these same initial values as its defaults.
	 */
	public int controllerNb = 0;
	public int controllerAxisX = 1;
	public int controllerAxisY = 0;
	public int controllerButtonShoot = 0;
	public int controllerButtonNextWeapon = 5;
	public int controllerButtonPreviousWeapon = 4;
	public int controllerButtonAutoLock = 1;
	public int controllerButtonJump = 2;
	public int controllerButtonAim = 3;
	public int controllerButtonMenu = 7;

	/**
	 * The zoom chosen here lasts only until loadFrom runs, which replaces it with the stored value
	 * or 1.2.
	 */
	public GameOptions() {
		// controller zoom depends on the screen size
		switch (MicroGame.platform.getScreenSize()) {
			case small:
				androidControllerZoom = 1.3f;
				break;

			case medium:
				androidControllerZoom = 1.2f;
				break;

			case large:
				androidControllerZoom = 1.1f;
				break;

			case xlarge:
				androidControllerZoom = 0.8f;
				break;

			// An unknown size and any other size both get 1.2, the same value as medium.
			case unknown:
				androidControllerZoom = 1.2f;
				break;

			default:
				androidControllerZoom = 1.2f;
				break;
		}

		musicVolume = 80;
	}

	/**
	 * The session id comes from the engine settings language: "french" gives "fr_FR" and every
	 * other language gives "en_US".
	 */
	public static void applyLocale(String locale) {
		if (GameEngine.settings.getLanguage().equals("french")) {
			GameEngine.instance.setSessionId("fr_FR");
		} else {
			GameEngine.instance.setSessionId("en_US");
		}
	}

	/**
	 * Removal goes through the iterator because removing from the list while iterating it would
	 * throw ConcurrentModificationException. The eight kept names match those in addDefaultKeys,
	 * so a binding such as "jump" is removed.
	 */
	private void filterKeys() {
		Iterator<KeyBinding> iterator = keys.iterator();

		while (iterator.hasNext()) {
			KeyBinding key = iterator.next();
			if (!key.function.equals("up") && !key.function.equals("down")
					&& !key.function.equals("left") && !key.function.equals("right")
					&& !key.function.equals("weap+") && !key.function.equals("weap-")
					&& !key.function.equals("action") && !key.function.equals("map")) {
				iterator.remove();
			}
		}

	}

	/**
	 * The list is cleared first, so repeated calls never duplicate bindings. Each default binding
	 * has keyChar 0.
	 */
	private void addDefaultKeys() {
		// make a list of active keys
		keys.clear();
		keys.add(new KeyBinding("up", 19, 0));
		keys.add(new KeyBinding("down", 20, 0));
		keys.add(new KeyBinding("left", 21, 0));
		keys.add(new KeyBinding("right", 22, 0));
		keys.add(new KeyBinding("weap+", 69, 0));
		keys.add(new KeyBinding("weap-", 81, 0));
		keys.add(new KeyBinding("action", 62, 0));
		keys.add(new KeyBinding("map", 61, 0));
	}

	/**
	 * Builds one unindented string. Values are concatenated as they are: booleans become true or
	 * false, the zoom is written like 1.2, and renderer uses the enum constant name that loadFrom
	 * passes to valueOf.
	 */
	public String toXml() {
		StringBuffer b = new StringBuffer();

		b.append("<options>");

		b.append("<diagonalMode>" + diagonalMode + "</diagonalMode>");
		b.append("<limitedMode>" + limitedMode + "</limitedMode>");
		b.append("<soundVolume>" + soundVolume + "</soundVolume>");
		b.append("<brightness>" + brightness + "</brightness>");
		b.append("<virtualWidth>" + virtualWidth + "</virtualWidth>");
		b.append("<androidResolution>" + androidResolution + "</androidResolution>");
		b.append("<androidControllerZoom>" + androidControllerZoom + "</androidControllerZoom>");
		b.append("<autoaim>" + autoaim + "</autoaim>");
		b.append("<musicVolume>" + musicVolume + "</musicVolume>");
		b.append("<autoJumpCycle>" + autoJumpCycle + "</autoJumpCycle>");
		b.append("<defaultKeys>" + defaultKeys + "</defaultKeys>");
		b.append("<fullscreen>" + fullscreen + "</fullscreen>");
		b.append("<resolution>" + resolution + "</resolution>");
		b.append("<language>" + language + "</language>");
		b.append("<renderer>" + renderer + "</renderer>");
		b.append("<force60fps>" + force60fps + "</force60fps>");
		b.append("<smoothLighting>" + smoothLighting + "</smoothLighting>");
		b.append("<controllerEnabled>" + controllerEnabled + "</controllerEnabled>");
		b.append("<useSmallTextures>" + useSmallTextures + "</useSmallTextures>");
		b.append("<isometricView>" + isometricView + "</isometricView>");
		b.append("<changeView>" + changeView + "</changeView>");
		b.append("<debug>" + debug + "</debug>");
		b.append("<androidFullBrightness>" + androidFullBrightness + "</androidFullBrightness>");
		b.append("<controllerNb>" + controllerNb + "</controllerNb>");
		b.append("<controllerAxisX>" + controllerAxisX + "</controllerAxisX>");
		b.append("<controllerAxisY>" + controllerAxisY + "</controllerAxisY>");
		b.append("<controllerButtonAim>" + controllerButtonAim + "</controllerButtonAim>");
		b.append("<controllerButtonAutoLock>" + controllerButtonAutoLock + "</controllerButtonAutoLock>");
		b.append("<controllerButtonJump>" + controllerButtonJump + "</controllerButtonJump>");
		b.append("<controllerButtonNextWeapon>" + controllerButtonNextWeapon + "</controllerButtonNextWeapon>");
		b.append("<controllerButtonPreviousWeapon>" + controllerButtonPreviousWeapon
				+ "</controllerButtonPreviousWeapon>");
		b.append("<controllerButtonShoot>" + controllerButtonShoot + "</controllerButtonShoot>");
		b.append("<controllerButtonMenu>" + controllerButtonMenu + "</controllerButtonMenu>");

		// Every binding is written inside a keys element, with one key element per binding in list
		// order.
		b.append("<keys>");
		{
			int nb_st = keys.size();
			for (int ist = 0; ist < nb_st; ist++) {
				KeyBinding key = keys.get(ist);
				b.append("<key>");
				b.append("<keyFunction>" + key.function + "</keyFunction>");
				b.append("<keyCode>" + key.keyCode + "</keyCode>");
				b.append("<keyChar>" + key.keyChar + "</keyChar>");
				b.append("</key>");
			}
		}
		b.append("</keys>");

		b.append("</options>");

		return b.toString();
	}

	/**
	 * Each read passes the default to use when the element is missing. Those defaults mostly match
	 * the initial field values, but soundVolume falls back to 14.
	 */
	public void loadFrom(XmlNode optionNode) {
		Log2.logDebug("Loading options");

		limitedMode = optionNode.getChildText("limitedMode", "false").getBoolean();
		diagonalMode = optionNode.getChildText("diagonalMode", "true").getBoolean();
		soundVolume = optionNode.getChildText("soundVolume", "14").getInt();
		brightness = optionNode.getChildText("brightness", "10").getInt();
		virtualWidth = optionNode.getChildText("virtualWidth", "-1").getInt();
		androidResolution = optionNode.getChildText("androidResolution", "100").getInt();
		androidFullBrightness = optionNode.getChildText("androidFullBrightness", "true").getBoolean();
		// For example, 40 and 160 both become 100, while 50 and 150 are kept.
		if (androidResolution < 50) {
			androidResolution = 100;
		}
		if (androidResolution > 150) {
			androidResolution = 100;
		}
		androidControllerZoom = optionNode.getChildText("androidControllerZoom", "1.2").getFloat();
		autoaim = optionNode.getChildText("autoaim", "true").getBoolean();
		musicVolume = optionNode.getChildText("musicVolume", "90").getInt();
		autoJumpCycle = optionNode.getChildText("autoJumpCycle", "10").getInt();
		defaultKeys = optionNode.getChildText("defaultKeys", "true").getBoolean();
		fullscreen = optionNode.getChildText("fullscreen", "false").getBoolean();
		resolution = optionNode.getChildText("resolution", "1280x720").toString();

		// The language element written by toXml is not read back here. The value always comes from
		// the engine settings.
		language = GameEngine.settings.getLanguage();
		String renderStr = optionNode.getChildText("renderer", "Gdx").toString();

		controllerEnabled = optionNode.getChildText("controllerEnabled", "false").getBoolean();
		useSmallTextures = optionNode.getChildText("useSmallTextures", "false").getBoolean();
		isometricView = optionNode.getChildText("isometricView", "true").getBoolean();
		changeView = optionNode.getChildText("changeView", "false").getBoolean();
		debug = optionNode.getChildText("debug", "false").getBoolean();
		controllerNb = optionNode.getChildText("controllerNb", "0").getInt();
		controllerAxisX = optionNode.getChildText("controllerAxisX", "1").getInt();
		controllerAxisY = optionNode.getChildText("controllerAxisY", "0").getInt();

		controllerButtonAim = optionNode.getChildText("controllerButtonAim", "3").getInt();
		controllerButtonAutoLock = optionNode.getChildText("controllerButtonAutoLock", "1").getInt();
		controllerButtonJump = optionNode.getChildText("controllerButtonJump", "2").getInt();
		controllerButtonNextWeapon = optionNode.getChildText("controllerButtonNextWeapon", "5").getInt();
		controllerButtonPreviousWeapon = optionNode.getChildText("controllerButtonPreviousWeapon", "4").getInt();
		controllerButtonShoot = optionNode.getChildText("controllerButtonShoot", "0").getInt();
		controllerButtonMenu = optionNode.getChildText("controllerButtonMenu", "7").getInt();

		// read backend render value
		if (renderStr.equals("Slick2d")) {
			// "Slick2d" is rewritten so that valueOf receives a Backend constant name. Any other
			// name that is not a constant makes valueOf throw IllegalArgumentException.
			renderStr = "Gdx";
		}
		renderer = Backend.valueOf(renderStr);
		force60fps = optionNode.getChildText("force60fps", "false").getBoolean();
		smoothLighting = optionNode.getChildText("smoothLighting", "true").getBoolean();

		// keys
		keys.clear();
		// The previous bindings were cleared just above, so bindings from an earlier load do not
		// survive.
		List<XmlNode> keyNodes = optionNode.getChildren("key");
		int nb_st = keyNodes.size();
		for (int ist = 0; ist < nb_st; ist++) {
			XmlNode keyNode = keyNodes.get(ist);
			String keyFunction = keyNode.getChildText("keyFunction", "").toString();
			int keyCode = keyNode.getChildText("keyCode", "0").getInt();
			int keyChar = keyNode.getChildText("keyChar", "0").getInt();

			// A key with no keyFunction is skipped, whatever its code.
			if (keyFunction.length() > 0) {
				KeyBinding key = new KeyBinding();
				key.function = keyFunction;
				key.keyCode = keyCode;
				// A zero or negative keyChar, for example -5, is stored as 0.
				key.keyChar = 0;
				if (keyChar > 0) {
					key.keyChar = keyChar;
				}

				keys.add(key);
			}
		}

		// add the default keys
		if (keys.isEmpty()) {
			// This runs only when no usable key was read, for example when the node has no key
			// children.
			addDefaultKeys();
		}

		// drop keys with an unknown function
		filterKeys();

		// the renderer is always forced to Gdx
		renderer = Backend.Gdx;

		// Publishes the renderer engine-wide in a static that other code reads.
		GameEngine.renderMode = renderer;
	}
}
