package com.zenlenix.colorcocktail.utils;

/**
 * One of the game's colors: its code (the tag of its button), its name and its ARGB value.
 */
public class ColorInfo {

	private short code;
	private String name;
	private int color;

	public short getCode() {
		return code;
	}

	public void setCode(short code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}
}
