/*
 * Loads a sprite sheet on first use and draws one cell of it. loadSprites reads a header row of
 * pixels for the tile size, frame count, sprite count and sprite ids. It then copies each sprite
 * strip into its own bitmap, which holds a 3 by 3 grid of cells. draw picks one cell of that grid
 * through shadowFor and copies only that cell onto the canvas. Both draw and getTileSize trigger
 * loading, so no other call is needed first.
 */
package com.ice.resource;

import com.ice.a.draw.Bitmap;
import com.ice.a.draw.ArgbColor;
import com.ice.a.draw.Canvas;
import com.ice.a.draw.ImageLoader;
import com.ice.a.draw.PixmapCanvas;
import com.ice.core.Direction;
import com.ice.core.ShortVector2;
import com.ice.core.ShortVector3;
import com.ice.engine.GameEngine;
import com.ice.game.error.GameException;

import java.io.InputStream;

public class SpriteTile extends Element2 {

	/**
	 * One shared instance: each shadowFor call overwrites it and returns it, so a caller must read
	 * x and y before calling again.
	 */
	private static final ShortVector2 directionVector = ShortVector2.zero();

	/**
	 * Maps a direction to a column and row in the 3 by 3 cell grid. Unspecified gives the centre
	 * (1,1); South, for example, gives column 2, row 0.
	 */
	public static ShortVector2 shadowFor(Direction d) {
		switch (d) {
		case North:
			directionVector.setXY(0, 2);
			break;
		case East:
			directionVector.setXY(0, 0);
			break;
		case South:
			directionVector.setXY(2, 0);
			break;
		case West:
			directionVector.setXY(2, 2);
			break;
		case NorthEast:
			directionVector.setXY(0, 1);
			break;
		case NorthWest:
			directionVector.setXY(1, 2);
			break;
		case SouthEast:
			directionVector.setXY(1, 0);
			break;
		case SouthWest:
			directionVector.setXY(2, 1);
			break;
		case Unspecified:
			directionVector.setXY(1, 1);
			break;
		}
		return directionVector;
	}

	public Bitmap[] sprites = null;
	private ShortVector3 size;
	private Boolean loaded = new Boolean(false);
	public int[] spriteIds = null;
	public int frameCount = 0;
	private ArgbColor mainColor = null;

	public Bitmap renderSprite(Direction direction, int index) {
		Bitmap img = Bitmap.create(getTileSize().x * 16, getTileSize().y * 16);
		draw(new PixmapCanvas(img), direction, index, false, 0, 0);
		return img;
	}

	@Override
	public void load() {
	}

	public void draw(Canvas g, Direction direction, int index, boolean centered, int x, int y) {
		if (!loaded) {
			loadSprites();
		}
		Bitmap sprite = sprites[index];
		if (direction == null) {
			direction = Direction.East;
		}
		// With fewer than 8 frames the centre cell is always used. Example: a tile size x of 2
		// gives swidth 32, and South (2,0) copies source x 64 to 96 and y 0 to 32.
		ShortVector2 shadow = shadowFor(frameCount < 8 ? Direction.Unspecified : direction);
		int swidth = getTileSize().x * 16;
		int sheight = getTileSize().y * 16;
		if (!centered) {
			g.drawImageRegion(sprite, x, y, shadow.x * swidth, shadow.y * sheight, swidth + shadow.x * swidth, sheight + shadow.y * sheight);
		} else {
			g.drawImageRegion(sprite, x - swidth / 2, y - sheight / 2, shadow.x * swidth, shadow.y * sheight, swidth + shadow.x * swidth, sheight
					+ shadow.y * sheight);
		}
	}

	public ShortVector3 getTileSize() {
		loadSprites();
		return size;
	}

	public void loadSprites() {
		synchronized (loaded) {
			if (!loaded) {
				try {
					InputStream stream = GameEngine.instance.resourceFactory.open("sprites", getName(), getType() + "_" + "top" + ".png");
					if (stream == null) {
						stream = GameEngine.instance.resourceFactory.open("sprites", getName(), getType() + "_full.png");
					}
					Bitmap fullImage = Bitmap.createFrom(ImageLoader.create().load(stream));

					// Row 0 is a header. The red, green and blue channels of pixel 1 hold the
					// size, the blue of pixel 2 the sprite count, the blue of pixel 3 the frame
					// count, and the blue of pixel 10 plus i the id of sprite i.
					ArgbColor color = fullImage.colorAt(1, 0);
					size = ShortVector3.obtain(color.getRedChannel(), color.getGreenValue(), color.getBlueValue());
					ArgbColor color2 = fullImage.colorAt(3, 0);
					frameCount = color2.getBlueValue();
					int spritesCount = fullImage.colorAt(2, 0).getBlueValue();
					sprites = new Bitmap[spritesCount];
					spriteIds = new int[spritesCount];
					int width = size.x * 16 * 3;
					int height = size.y * 16 * 3;
					for (int i = 0; i < spritesCount; i++) {
						ArgbColor spriteIdColor = fullImage.colorAt(i + 10, 0);
						int spriteId = spriteIdColor.getBlueValue();
						Bitmap sprite = Bitmap.create(width, height);
						spriteIds[i] = spriteId;
						sprites[i] = sprite;
						Canvas g2d = Canvas.createImageFrom(sprite);
						int offset = i * width;
						// Source rows start at 1 to skip the header row, and sprite i starts at x
						// = i * width, so the strips sit side by side.
						g2d.drawImageRegion(fullImage, 0, 0, offset, 1, offset + width, height + 1);
					}
					fullImage.dispose();
				} catch (Exception e) {
					e.printStackTrace();
					System.err.println("Error on sprite : " + getName() + "/" + getType());
					// loaded stays false when this throws, so the next call tries to load again.
					throw new GameException(e);
				}
				loaded = new Boolean(true);
			}
		}
	}

}
