/*
 * Holds a texture tile's images and main color, which are loaded on first use from the tile's
 * _compact.png and from shared property files. Static maps, each filled once from a properties
 * file, give tiles their atlas position and their listed color, and the two atlas bitmaps load
 * together. getTileImage cuts the 32 by 32 area at x 64 of the compact image, and getSubTiles cuts
 * that same area into a 4 by 4 grid of 8 by 8 pieces. When a tile has no listed color,
 * getMainColor sets the static retrievingColor flag so that getTileImage computes a color from a
 * histogram.
 */
package com.ice.resource;

import com.ice.a.draw.ArgbColor;
import com.ice.a.draw.Bitmap;
import com.ice.a.draw.Canvas;
import com.ice.a.draw.ImageLoader;
import com.ice.core.Log2;
import com.ice.core.ShortVector2;
import com.ice.engine.GameEngine;
import com.ice.game.error.GameException;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class TextureTile extends Element2 {
	/**
	 * Static flag read by getTileImage: while it is true, building a tile image also computes that
	 * tile's mainColor.
	 */
	public static boolean retrievingColor = false;
	public static HashMap<String, ArgbColor> colors = null;
	public static HashMap<TextureTile, ShortVector2> positions = null;

	/**
	 * Keys in the positions file have the form name/type, and each is resolved to a tile through
	 * textureCache, so this returns null for a tile that is not listed.
	 */
	public static ShortVector2 getPosition(TextureTile tile) {
		loadPositions();
		return positions.get(tile);
	}

	public static Bitmap topAtlas = null;
	public static Bitmap smallAtlas = null;

	/**
	 * Both atlases load on the first call, which is why getSmallAtlas goes through this method to
	 * make sure smallAtlas is set.
	 */
	public static Bitmap getTopAtlas() {
		if (topAtlas == null) {
			smallAtlas = Bitmap.createFrom(ImageLoader.create().load(GameEngine.instance.resourceFactory.open("offline", "data", "textures_top_small.png")));
			topAtlas = Bitmap.createFrom(ImageLoader.create().load(GameEngine.instance.resourceFactory.open("offline", "data", "textures_top.png")));
		}
		return topAtlas;
	}

	public static Bitmap getSmallAtlas() {
		getTopAtlas();
		return smallAtlas;
	}

	public static synchronized void loadPositions() {
		if (positions == null) {
			try {
				Log2.logWarning("Loading texture position list");
				positions = new HashMap<TextureTile, ShortVector2>();
				InputStream in = GameEngine.instance.resourceFactory.open("offline", "data", "textures_position.properties");
				Properties p = new Properties();
				p.load(in);
				for (Map.Entry<Object, Object> entry : p.entrySet()) {
					String key = entry.getKey().toString();
					String value = entry.getValue().toString();
					ShortVector2 shift = new ShortVector2().parse(value);
					String[] splitted = key.split("/");
					positions.put(GameEngine.instance.textureCache.get(splitted[0], splitted[1]), shift);
				}
				in.close();
				Log2.logWarning("Texture position list loaded");
			} catch (Exception e) {
				throw new GameException(e);
			}
		}
	}

	/**
	 * Rebuilds the map on every call; getMainColor calls it only while colors is null.
	 */
	private static synchronized void loadColors() {
		try {
			Log2.logWarning("Loading color list");
			colors = new HashMap<String, ArgbColor>();
			InputStream in = GameEngine.instance.resourceFactory.open("offline", "data", "textures_color.properties");
			Properties p = new Properties();
			p.load(in);
			for (Map.Entry<Object, Object> entry : p.entrySet()) {
				String key = entry.getKey().toString();
				String value = entry.getValue().toString();
				ArgbColor color = new ArgbColor().parseRgb(value);
				colors.put(key, color);
			}
			Log2.logWarning("Color list loaded");
		} catch (Exception e) {
			throw new GameException(e);
		}
	}

	private Bitmap baseImage = null;

	private Bitmap tileImage = null;

	private Bitmap[][][] subTiles = null;

	private ArgbColor mainColor = null;

	@Override
	public void load() {
	}

	private boolean initialized = false;

	/**
	 * Only marks the tile and logs once; later calls do nothing.
	 */
	public synchronized void initTile() {
		if (!initialized) {
			initialized = true;
			Log2.logWarning("Init tile " + getType());
		}
	}

	public synchronized Bitmap[][][] getSubTiles() {
		if (subTiles == null) {
			initTile();
			try {
				InputStream stream = GameEngine.instance.resourceFactory.open("textures", this.getName(), this.getType() + "_compact.png");
				Bitmap fullImage = Bitmap.createFrom(ImageLoader.create().load(stream));
				int layers = 1;
				int xtiles = 4;
				int ytiles = 4;
				subTiles = new Bitmap[xtiles][ytiles][layers];
				for (int tx = 0; tx < xtiles; tx++) {
					for (int ty = 0; ty < ytiles; ty++) {
						for (int tl = 0; tl < layers; tl++) {
							int x = tx * 8 + 8 * 8;
							// Rows are read bottom-up: ty 0 reads the bottom row. Example: tx 1,
							// ty 0 gives x 72, y 24.
							int y = (3 - ty) * 8;
							subTiles[tx][ty][tl] = Bitmap.create(8, 8);
							Canvas g2d = Canvas.createImageFrom(subTiles[tx][ty][tl]);
							g2d.drawImageRegion(fullImage, 0, 0, x, y, x + 8, y + 8);
						}
					}
				}
			} catch (Exception e) {
				System.out.println("Error on tile : " + getName() + "/" + getType());
				throw new GameException(e);
			}
		}
		return subTiles;
	}

	public ArgbColor getMainColor() {
		if (mainColor == null) {
			if (retrievingColor) {
				getTileImage();
			} else {
				if (colors == null) {
					loadColors();
				}
				mainColor = colors.get(getName() + "/" + getType());
				if (mainColor == null) {
					Log2.logError("Missing main color for texture " + getName() + "/" + getType());
					retrievingColor = true;
					getTileImage();
					retrievingColor = false;
				} else {
					// darken is called on the color object held in the colors map.
					mainColor.darken();
				}
			}
		}
		return mainColor;
	}

	public Bitmap getTileImage() {
		if (tileImage == null) {
			initTile();
			try {
				InputStream stream = GameEngine.instance.resourceFactory.open("textures",this.getName(),  this.getType() + "_compact.png");
				Bitmap fullImage = Bitmap.createFrom(ImageLoader.create().load(stream));
				tileImage = Bitmap.create(32, 32);
				Canvas g2d = Canvas.createImageFrom(tileImage);
				int x = 8 * 8;
				int y = 0;
				g2d.drawImageRegion(fullImage, 0, 0, x, y, x + 32, y + 32);
				if (retrievingColor) {
					Log2.logWarning("retrieveMainColor " + this);
					// histogram of opaque pixels, 4 bits per channel
					int[] colorCount = new int[1 << 3 * 4];
					for (int i = 0; i < tileImage.getWidth() * tileImage.getHeight(); i++) {
						int rgb = tileImage.getColorByIndex(i);
						// A negative int has its top bit set, which in an ARGB value means an
						// alpha of at least 128. Each channel keeps only its top 4 bits: for
						// example, 0xFF3A7FC0 gives the key 0x37C.
						if (rgb < 0) {
							int r = (rgb >> 16) & 0xFF;
							int g = (rgb >> 8) & 0xFF;
							int b = (rgb >> 0) & 0xFF;
							r = r >> 4;
							g = g >> 4;
							b = b >> 4;
							int key = r << 8 | g << 4 | b;
							colorCount[key]++;
						}
					}
					int max = 0;
					int maxI = 0;
					// The strict comparison keeps the lowest key on ties. If no pixel was counted,
					// maxI stays 0 and the color is black.
					for (int i = 0; i < colorCount.length; i++) {
						if (colorCount[i] > max) {
							max = colorCount[i];
							maxI = i;
						}
					}
					// Turns the key back into channels whose low bits are zero: for example, 0x37C
					// gives 0x30, 0x70 and 0xC0.
					int r = ((maxI >> 8) & 0xF) << 4;
					int g = ((maxI >> 4) & 0xF) << 4;
					int b = ((maxI >> 0) & 0xF) << 4;
					mainColor = ArgbColor.fromRgb(r, g, b);
					// Brightening is skipped when any channel is 0.
					if (mainColor.getRed() != 0 && mainColor.getGreen() != 0 && mainColor.getBlue() != 0) {
						mainColor = mainColor.brighten(0.85f);
					}
				}
			} catch (Exception e) {
				System.out.println("Error on tile : " + getName() + "/" + getType());
				throw new GameException(e);
			}
		}
		return tileImage;
	}
}
