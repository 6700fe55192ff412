/*
 * Draws the top face of a map cube into a screen canvas, records its lit color in one pixel of a
 * shadow canvas, then overlays edge lines, side shadows and an occlusion square. drawFace turns a
 * LightValue into separate floats for drawFaceTexture. drawMiniCube does the same from a
 * MiniCubeInfo record and draws borders and shadow from its packed fields instead of asking
 * WorldMap about neighbours. All methods share the static tmpColor. When GameEngine.updateEnabled
 * is set, screen coordinates are halved and 4-pixel cells replace 8-pixel ones. WorldMap.instance
 * must be set before any call, since every path dereferences it.
 */
package com.ice.lighting;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Pixmap.Blending;
import com.ice.core.ByteVector3;
import com.ice.core.Log2;
import com.ice.core.MathUtils;
import com.ice.core.ShortVector2;
import com.ice.core.ShortVector3;
import com.ice.resource.TextureTile;
import com.ice.a.draw.ArgbColor;
import com.ice.a.draw.Canvas;
import com.ice.a.draw.PixmapCanvas;
import com.ice.engine.GameEngine;
import com.ice.engine.PoolHolder;
import com.ice.entity.LightValue;
import com.ice.snorms.background.GameController;

/**
 * Class handling the drawing of cube faces and cube shadows.
 */
public class CubeShadowRenderer implements PoolHolder
{

	/**
	 * Enable or disable shadows.
	 */
	public static boolean shadowsEnabled = true;
	
	/**
	 * Color reused for drawing.
	 */
	public static final ArgbColor tmpColor = new ArgbColor();
	/**
	 * Position reused while drawing.
	 */
	private static ShortVector3 tmpPosition = ShortVector3.zero();
	
	/**
	 * Lighting of the current cube.
	 */
	private ByteVector3 lighting;
	
	/**
	 * Compares the cube at (x, y, z) with its eight neighbouring column heights and the light of
	 * its four side cells, drawing lines and a square over the 8x8 screen cell at (screenX,
	 * screenY); shadowCanvas is not used.
	 */
	public static void drawCubeShadow(Canvas canvas, Canvas shadowCanvas, int screenX, int screenY, int x, int y, int z, boolean isNormalVisibility)
	{

		// centerHeight holds the light value of the cube itself, not a column height, and is
		// compared only with the side cells' light values below.
		byte centerHeight = WorldMap.instance.getLight(x, y, z);
		
		byte topHeight = WorldMap.instance.getHeight(x, y - 1);
		byte bottomHeight = WorldMap.instance.getHeight(x, y + 1);
		byte leftHeight = WorldMap.instance.getHeight(x - 1, y);
		byte rightHeight = WorldMap.instance.getHeight(x + 1, y);
		byte topRightHeight = WorldMap.instance.getHeight(x + 1, y - 1);
		byte bottomRightHeight = WorldMap.instance.getHeight(x + 1, y + 1);
		byte topLeftHeight = WorldMap.instance.getHeight(x - 1, y - 1);
		byte bottomLeftHeight = WorldMap.instance.getHeight(x - 1, y + 1);
		
		
		/* Edges */

		byte topCubeHeight = WorldMap.instance.getLight(x, y - 1, z);
		byte bottomCubeHeight = WorldMap.instance.getLight(x, y + 1, z);
		byte leftCubeHeight = WorldMap.instance.getLight(x - 1, y, z);
		byte rightCubeHeight = WorldMap.instance.getLight(x + 1, y, z);
		
		
		// Draw dark edges
		canvas.applyColor(ArgbColor.fromRgbaFloat(0, 0, 0, 0.2f), true);
		
		// A dark inner edge is drawn only on the north and west sides, where the neighbour's light
		// differs and its column is exactly level with z.
		if (topCubeHeight != centerHeight && topHeight == z)
			drawEdge(Orientation.downNorth, canvas, screenX, screenY, false);
		if (leftCubeHeight != centerHeight && leftHeight == z)
			drawEdge(Orientation.downWest, canvas, screenX, screenY, false);
		
		/* Shadow */
		if (isNormalVisibility)
			canvas.applyColor(ArgbColor.fromRgbaFloat(0, 0, 0, 0.2f), true);
		else
			canvas.applyColor(ArgbColor.fromRgbaFloat(0, 0, 0, 0.6f), true);
		
		// Each side neighbour whose column is lower than z gets a doubled line along that side;
		// for example z=5 and topHeight=3 shadows the north edge.
		if (topHeight < z)
			drawEdge(Orientation.downNorth, canvas, screenX, screenY, true);
		if (bottomHeight < z)
			drawEdge(Orientation.downSouth, canvas, screenX, screenY, true);
		if (leftHeight < z)
			drawEdge(Orientation.downWest, canvas, screenX, screenY, true);
		if (rightHeight < z)
			drawEdge(Orientation.downEast, canvas, screenX, screenY, true);


		/* Render occlusion shadows */

		canvas.setColor(ArgbColor.BLACK);
		
		// Find maximum height among neighbours
		byte maxHeight = MathUtils.maxOfEight(rightHeight, topHeight, topRightHeight, topLeftHeight,
								bottomHeight, bottomRightHeight, bottomLeftHeight, leftHeight);

		// Occlusion needs a neighbour at least two above z; density is 0.3*(max-z)/8 + 0.2, capped
		// at 0.3, so max-z=2 gives 0.275 and max-z=4 gives 0.35, clamped to 0.3.
		if (maxHeight > z + 1)
		{
			float densityRatio = (0.3f * (maxHeight - z)) / 8f + 0.2f;
			tmpColor.setRgbaFloat(0, 0, 0, densityRatio > 0.3f ? 0.3f : densityRatio);
			canvas.setColor(tmpColor);
			if (GameEngine.updateEnabled)
			{
				// In update mode the cell is drawn at half coordinates and half size.
				canvas.drawBorder(screenX / 2, screenY / 2, 4, 4);
			}
			else
			{
				canvas.drawBorder(screenX, screenY, 8, 8);
			}
		}
		
		// Resets the canvas state changed by the colors applied above before the caller draws the
		// next cube.
		canvas.reset();
		
	}
	
	
	/**
	 * A null lightValue passes -1 for every light parameter, so drawFaceTexture skips all
	 * shadow-canvas writes and only draws the texture and occlusion.
	 */
	public static void drawFace(Canvas canvas, Canvas shadowCanvas, int screenX, int screenY, ShortVector3 position, byte texture, LightValue lightValue)
	{
		if (lightValue == null)
			drawFaceTexture(canvas, shadowCanvas, screenX, screenY, position, texture, -1, -1, -1, -1, -1, true);
		else
			drawFaceTexture(canvas, shadowCanvas, screenX, screenY,
				position, texture,
				lightValue.getIntensity(),
				lightValue.getColor().getRedFloat(), lightValue.getColor().getGreenFloat(),
				lightValue.getColor().getBlueFloat(), lightValue.getColorIntensity(), true);
	}
	
	private static void drawFaceTexture(Canvas canvas, Canvas shadowCanvas, int screenX, int screenY,
			ShortVector3 position, byte texture, float lightIntensity, float lightR, float lightG, float lightB, float lightColorIntensity, boolean isNormalVisibility)
	{
		TextureTile textureTile = WorldMap.instance.getTexture(texture);
		ShortVector2 atlasPosition = TextureTile.getPosition(textureTile);
		
		boolean isDoor = textureTile.getType().contains("door");
		
		// Without an atlas position, the face is drawn from the tile's own sub-tiles, picked by
		// position modulo 4, and light is ignored.
		if (atlasPosition == null)
		{
			Log2.logError("Texture not found ! " + textureTile.getName() + "/" + textureTile.getType());
			canvas.drawImageRegion(textureTile.getSubTiles()[position.x % 4][position.y % 4][0],
					screenX, screenY, 0, 0, 8, 8);
		}
		else
		{
			// Atlas tiles are 32 pixels wide and hold a 4x4 grid of 8-pixel cells chosen by world
			// position; atlasPosition (2,1) with position (5,6) gives atlasX=64+8=72 and
			// atlasY=32+16=48.
			int atlasX = atlasPosition.x * 32 + (position.x % 4) * 8;
			int atlasY = atlasPosition.y * 32 + (position.y % 4) * 8;
	
			if (lightIntensity > -1)
			{
				// Draw face shadow
				boolean isFront = (TileMap.getInstance().tileAtPosition(position) instanceof Tile2) && ((Tile2)(TileMap.getInstance().tileAtPosition(position))).getResistance() < 127;
				if ((lightIntensity <= -1) || (isFront))
				{
					lightIntensity = WorldMap.instance.getAmbientLight().getIntensity();
				}
				
				// Full light on doors, limited light on the highest cubes
				if (isDoor)
					lightIntensity = 1f;
				// Cubes at or above the maximum cube height get max(0.6*ambient, 0.3); ambient 0.4
				// gives 0.24, so 0.3 is used.
				if (WorldMap.instance.getHeight(position.x, position.y) >= WorldMap.instance.getMaxCubeHeight())
					lightIntensity = Math.max(0.6f * WorldMap.instance.getAmbientLight().getIntensity(), 0.3f);
				
				// LightValue.SHADOW is a shared static object, so every call overwrites what the
				// previous face stored there.
				LightValue.SHADOW.setIntensity(lightIntensity);
				LightValue.SHADOW.setRgba(lightR, lightG, lightB, lightColorIntensity);
				
				if (isDoor)
				{
					LightValue.SHADOW.setRgba(1.0f, 1.0f, 1.0f, lightColorIntensity);
				}
				
				// Do not render shadows on doors
				if (!isDoor)
				{
					
					// Clear shadow map pixel
					if (GameController.frameCount > 1)
					{
						// Blending is switched off so the transparent write replaces last frame's
						// pixel instead of mixing with it, then switched back so the two layers
						// below composite over it; this clear is skipped until frameCount exceeds
						// 1.
						shadowCanvas.getImage().getPixmap().setBlending(Blending.None);
						tmpColor.setRgba(0, 0, 0, 0);
						shadowCanvas.setColor(tmpColor);
						shadowCanvas.drawBorder(position.x, position.y, 1, 1);
						shadowCanvas.getImage().getPixmap().setBlending(Blending.SourceOver);
					}
					
					// Draw shadow for current cube
					tmpColor.setRgbFloat(lightR, lightG, lightB);
					// The colored layer's alpha is 0.85 times the color intensity, so a color
					// intensity of 1 still leaves the pixel slightly translucent.
					tmpColor.setAlphaFraction(0.85f * lightColorIntensity);
					shadowCanvas.setColor(tmpColor);
					shadowCanvas.drawBorder(position.x, position.y, 1, 1);
					
					// Darken by the missing light intensity
					tmpColor.setRgb(0, 0, 0);
					// The black layer adds the missing light; an intensity of 0.7 darkens with
					// alpha 0.3.
					tmpColor.setAlphaFraction(1f - lightIntensity);
					shadowCanvas.setColor(tmpColor);
					shadowCanvas.drawBorder(position.x, position.y, 1, 1);
					
				}
			}
			
			
			if (GameEngine.updateEnabled)
			{
				// The small atlas uses 16-pixel tiles of 4-pixel cells at half screen coordinates;
				// this branch requires the canvas to be a PixmapCanvas, or the cast throws.
				int smallAtlasX = (atlasPosition.x * 16) + ((position.x % 4) * 4);
				int smallAtlasY = (atlasPosition.y * 16) + ((position.y % 4) * 4);
				
				((PixmapCanvas) canvas).pixmap.drawPixmap(TextureTile.getSmallAtlas().getPixmap(),
											smallAtlasX, smallAtlasY, 4, 4,
											screenX / 2, screenY / 2, 4, 4);
			}
			else
			{
				canvas.drawImageRegion(TextureTile.getTopAtlas(), screenX, screenY, atlasX, atlasY, atlasX + 8, atlasY + 8);
			}
		}
		
	
		// Render occlusion shadows

		if (isNormalVisibility)
		{
			// Mini cubes do not come here: they draw their own borders and shadow from packed data.
			canvas.setColor(ArgbColor.BLACK);
			// Only drawFace reaches this occlusion pass, because drawMiniCube passes false.
			drawCubeShadow(canvas, shadowCanvas, screenX, screenY, position.x, position.y, position.z, true);
		}
		
	}
	
	/**
	 * Lights the mini cube from its packed 0-255 values, reports that light to WorldMap, draws its
	 * face, then draws borders and shadow from the record's fields.
	 */
	public static final void drawMiniCube(MiniCubeInfo cube, Canvas canvas, Canvas shadowCanvas, int screenX, int screenY)
	{
		tmpPosition.setXYZ(cube.x, cube.y, cube.z);
		
		LightValue cubeLight = new LightValue();
		cubeLight.setRgb(cube.lightColor.getRedFloat(), cube.lightColor.getGreenFloat(), cube.lightColor.getBlueFloat());
		// Intensity and falloff bytes are scaled to 0..1, so 255 becomes 1.0 and 128 about 0.5.
		cubeLight.setIntensity(cube.lightIntensity / 255f);
		cubeLight.setColorIntensity(cube.lightFalloff / 255f);
		
		WorldMap.instance.onCubeLit(cube.x, cube.y, cube.z, cubeLight);
		
		// Draw top texture
		drawFaceTexture(canvas, shadowCanvas, screenX, screenY, ShortVector3.SCRATCH.setXYZ(cube.x, cube.y, cube.z),
				cube.texture, cube.lightIntensity / 255f, cube.lightColor.getRedFloat(), cube.lightColor.getGreenFloat(), cube.lightColor.getBlueFloat(), cube.lightFalloff / 255f, false);
		
		canvas.reset();

		// Border value 2 draws a doubled line at alpha 0.6, value 1 draws a single line at alpha
		// 0.1, and values 0 and 3 draw nothing.
		canvas.getImage().getPixmap().setColor(0f, 0f, 0f, 0.6f);
		if (cube.borderTop == 2)
			drawEdge(Orientation.downNorth, canvas, screenX, screenY, true);
		if (cube.borderLeft == 2)
			drawEdge(Orientation.downWest, canvas, screenX, screenY, true);
		if (cube.borderRight == 2)
			drawEdge(Orientation.downEast, canvas, screenX, screenY, true);
		if (cube.borderBottom == 2)
			drawEdge(Orientation.downSouth, canvas, screenX, screenY, true);

		canvas.getImage().getPixmap().setColor(0f, 0f, 0f, 0.1f);
		if (cube.borderTop == 1)
			drawEdge(Orientation.downNorth, canvas, screenX, screenY, false);
		if (cube.borderLeft == 1)
			drawEdge(Orientation.downWest, canvas, screenX, screenY, false);
		if (cube.borderRight == 1)
			drawEdge(Orientation.downEast, canvas, screenX, screenY, false);
		if (cube.borderBottom == 1)
			drawEdge(Orientation.downSouth, canvas, screenX, screenY, false);
		
		
		// Draw shadow
		if (cube.shadow > 0)
		{
			// Same density formula as drawCubeShadow, with the stored shadow height in place of
			// the neighbour maximum; shadow=12 and z=10 gives 0.275.
			float densityRatio = 0.2f + (0.3f * (cube.shadow - cube.z)) / 8f;
			tmpColor.setRgbaFloat(0, 0, 0, densityRatio > 0.3f ? 0.3f : densityRatio);
			canvas.setColor(tmpColor);
			if (GameEngine.updateEnabled)
			{
				canvas.drawBorder(screenX / 2, screenY / 2, 4, 4);
			}
			else
			{
				canvas.drawBorder(screenX, screenY, 8, 8);
			}
		}
		
    }


	/**
	 * Draws one side of an 8x8 cell, with endpoints at offsets 0 and 7 inclusive, halved in update
	 * mode. With outside set, it also draws a second line one pixel inward, but only in full-size
	 * mode.
	 */
	public static void drawEdge(Orientation orientation, Canvas shadow, int screenX, int screenY, boolean outside)
	{
		int x1 = -1, y1 = -1, x2 = -1, y2 = -1;
		switch (orientation)
		{
		case downNorth:
			x1 = screenX + 0; y1 = screenY + 0;	x2 = screenX + 7;	y2 = screenY + 0;
			break;
		case downWest:
			x1 = screenX + 0;	y1 = screenY + 0;	x2 = screenX + 0;	y2 = screenY + 7;
			break;
		case downSouth:
			x1 = screenX + 0;	y1 = screenY + 7;	x2 = screenX + 7;	y2 = screenY + 7;
			break;
		case downEast:
			x1 = screenX + 7;	y1 = screenY + 0;	x2 = screenX + 7;	y2 = screenY + 7;
			break;
		}
		
		// The coordinates stay at -1 only when the orientation matches none of the four cases, and
		// then nothing is drawn.
		if (x1 != -1)
		{
			if (GameEngine.updateEnabled)
			{
				shadow.drawLine(x1 / 2, y1 / 2, x2 / 2, y2 / 2);
			}
			else
				shadow.drawLine(x1, y1, x2, y2);
		}
		
		if (outside)
		{
			int xx1 = -1, yy1 = -1, xx2 = -1, yy2 = -1;
			switch (orientation)
			{
			case downNorth:
				xx1 = screenX + 0; yy1 = screenY + 1; xx2 = screenX + 7;	yy2 = screenY + 1;
				break;
			case downWest:
				xx1 = screenX + 1;	yy1 = screenY + 0;	xx2 = screenX + 1;	yy2 = screenY + 7;
				break;
			case downSouth:
				xx1 = screenX + 0;	yy1 = screenY + 7 - 1;	xx2 = screenX + 7;	yy2 = screenY + 7 - 1;
				break;
			case downEast:
				xx1 = screenX + 7 - 1;	yy1 = screenY + 0;	xx2 = screenX + 7 - 1;	yy2 = screenY + 7;
				break;
			}
			if (xx1 != -1 && ! GameEngine.updateEnabled)
			{
				shadow.drawLine(xx1, yy1, xx2, yy2);
			}
		}
	}
	
	/**
	 * This class provides no pools: both PoolHolder accessors return null.
	 */
	@Override
	public ShortVector3 getPrimaryPool() {
		return null;
	}

	@Override
	public ShortVector2 getSecondaryPool() {
		return null;
	}

	@Override
	public String toString() {
		return "";
	}
    
    
}
