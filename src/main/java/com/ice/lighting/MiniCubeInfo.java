/*
 * Holds one mini cube's drawing data, decoded by load from a 13-byte record: big-endian 16-bit x
 * and y, then z, texture, RGB light color, intensity, falloff, a packed border byte and shadow.
 * The instance fields are read by CubeShadowRenderer.drawMiniCube; a lightColor already present is
 * reused across loads.
 */
package com.ice.lighting;

import com.ice.a.draw.ArgbColor;

public
class MiniCubeInfo
{
	public static MiniCubeInfo[][][] cubeGrid = null;
	
	public static String tagName = null;
	public static String tagValue = null;
	
	public int x;
	public int y;
	public int z;
	public ArgbColor lightColor;
	public int lightIntensity;
	public int lightFalloff;
	public byte texture;
	public byte borderTop, borderLeft, borderRight, borderBottom;
	public byte shadow;
	
	/**
	 * Maps byte values -128..-1 to 128..255 and keeps 0..127 unchanged; for example -1 becomes
	 * 255.
	 */
	public static int toUnsigned(byte signed)
	{
		return signed < 0 ? signed + 256 : signed;
	}
	
	public void load(byte[] data, int offset)
	{

		// Two bytes are combined high byte first; 0x01 then 0x02 gives 258.
		this.x = (toUnsigned(data[offset++]) << 8) + toUnsigned(data[offset++]);
		this.y = (toUnsigned(data[offset++]) << 8) + toUnsigned(data[offset++]);
		this.z = toUnsigned(data[offset++]);
		// Texture stays a signed byte and is passed unchanged to the renderer.
		this.texture = data[offset++];
		if (lightColor == null)
			lightColor = new ArgbColor();
		lightColor.setRed(toUnsigned(data[offset++]));
		lightColor.setGreen(toUnsigned(data[offset++]));
		lightColor.setBlue(toUnsigned(data[offset++]));
		this.lightIntensity = toUnsigned(data[offset++]);
		this.lightFalloff = toUnsigned(data[offset++]);
		
		// Four 2-bit border values packed in one byte
		int borders = toUnsigned(data[offset++]);
		// Top is in the highest two bits; borders=144 (binary 10010000) gives top=2, left=1,
		// right=0, bottom=0.
		this.borderTop = (byte) ((borders >> 6) & 0x3);
		this.borderLeft = (byte) ((borders >> 4) & 0x3);
		this.borderRight = (byte) ((borders >> 2) & 0x3);
		this.borderBottom = (byte) ((borders >> 0) & 0x3);
		
		this.shadow = data[offset++];
	}
	
	/**
	 * Texture and lightFalloff are not compared, so records differing only in those fields are
	 * equal.
	 */
	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		MiniCubeInfo other = (MiniCubeInfo) obj;
		if (borderBottom != other.borderBottom)
			return false;
		if (borderLeft != other.borderLeft)
			return false;
		if (borderRight != other.borderRight)
			return false;
		if (borderTop != other.borderTop)
			return false;
		if (lightColor == null) {
			if (other.lightColor != null)
				return false;
		} else if (!lightColor.equals(other.lightColor))
			return false;
		// The int intensity is widened to float before comparing bits; for 0-255 values this
		// matches plain integer equality.
		if (Float.floatToIntBits(lightIntensity) != Float.floatToIntBits(other.lightIntensity))
			return false;
		if (shadow != other.shadow)
			return false;
		if (x != other.x)
			return false;
		if (y != other.y)
			return false;
		if (z != other.z)
			return false;
		return true;
	}
	@Override
	public String toString()
	{
		return "MiniCubeInfo [x=" + x + ", y=" + y + ", z=" + z + ", lightColor=" + lightColor + ", lightIntensity=" + lightIntensity + ", texture=" + texture + ", borderTop=" + borderTop + ", borderLeft="
				+ borderLeft + ", borderRight=" + borderRight + ", borderBottom=" + borderBottom + ", shadow=" + shadow + "]";
	}
	
}
