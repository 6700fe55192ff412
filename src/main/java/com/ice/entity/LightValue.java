/*
 * Holds one light sample as bytes for red, green, blue, intensity and color intensity; setters
 * scale a 0..1 float by 255 into a byte and getters pass the byte through MiniCubeInfo.toUnsigned
 * and divide by 255. The public static AMBIENT, SHADOW and FLAME instances are shared and mutable,
 * so a setter or assign on one changes it for every holder.
 */
package com.ice.entity;

import com.ice.a.draw.ArgbColor;
import com.ice.lighting.MiniCubeInfo;

public class LightValue {
	private static LightValue sharedLight = null;
	private static LightValue lastLight = null;

	public static LightValue AMBIENT = new LightValue();
	public static LightValue SHADOW  = new LightValue();
	public static LightValue FLAME   = new LightValue();

	private byte red          = 0;
	private byte blue         = 0;
	private byte green        = 0;
	private byte intensity    = 0;
	private byte colorIntensity = 0;

	public LightValue copy() {
		LightValue result = new LightValue();
		
		result.red = this.red;
		result.green = this.green;
		result.blue = this.blue;
		result.intensity = this.intensity;
		
		return result;
	}
	
	public LightValue assign(LightValue other) {
		this.red = other.red;
		this.green = other.green;
		this.blue = other.blue;
		this.intensity = other.intensity;
		this.colorIntensity = other.colorIntensity;
		return this;
	}
	
	/**
	 * Clamps to 0..1 before scaling: 1.5 becomes 1.0, stored as the bits of 255 (the byte -1), and
	 * 0.5 gives 127.5, truncated to 127.
	 */
	public void setIntensity(float val) {
		val = val > 1.0f ? 1.0f : val;
		val = val < 0 ? 0 : val;		
		this.intensity = (byte)(val * 255);
	}
	
	/**
	 * Color intensity defaults to 0.2, which is stored as 51.
	 */
	public void setRgb(float red, float green, float blue) {
		this.setRgba(red, green, blue, 0.2f);
	}

	public void setRgba(float red, float green, float blue, float colorIntensity) {
		this.red = (byte)(red * 255);
		this.green = (byte)(green * 255);
		this.blue = (byte)(blue * 255);
		this.colorIntensity = (byte)(colorIntensity * 255);
	}
	
	
	public float getBlue() {
		return MiniCubeInfo.toUnsigned(this.blue) / 255.0f;
	}
	
	/**
	 * Leaves a pure brightness: every color channel and the color intensity drop to 0.
	 */
	public LightValue setIntensityOnly(float val) {
		this.setIntensity(val);
		this.red = 0;
		this.green = 0;
		this.blue = 0;
		this.colorIntensity = 0;
		return this;
	}
	
	/**
	 * Compares red, green, blue and intensity byte for byte.
	 */
	public boolean sameAs(LightValue other) {
		return 
		  this.red == other.red 
		&&
		  this.green == other.green
		&&
		  this.blue == other.blue 
		&&
		  this.intensity == other.intensity;
	}

	public float getIntensity() {
		return MiniCubeInfo.toUnsigned(this.intensity) / 255.0f;
	}
	
	public void setColorIntensity(float intensity) {
		this.colorIntensity = (byte)(intensity * 255);
	}
	
	@Override
	public Object clone() {
		return this.copy();
	}
	
	public float getGreen() {
		return MiniCubeInfo.toUnsigned(this.green) / 255.0f;
	}
	
	/**
	 * Builds the color from the three channels only; intensity does not scale it.
	 */
	public ArgbColor getColor() {
		return ArgbColor.fromRgbFloat(this.getRed(), this.getGreen(), this.getBlue());
	}
	
	public float getRed() {
		return MiniCubeInfo.toUnsigned(this.red) / 255.0f;
	}
	
	public float getColorIntensity() {
		return MiniCubeInfo.toUnsigned(colorIntensity) / 255.0f;
	}
	
	@Override
	public String toString() {
		return "LightValue [color=" + this.getColor() 
		       + ", colorIntensity=" + this.getColorIntensity() 
		       + ", intensity=" + this.getIntensity() + "]";
	}
}
