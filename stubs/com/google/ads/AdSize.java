/*
 * Stand-in for the ad SDK's AdSize: the old ad SDK is served by no registry, so this file only
 * gives the banner size that StationActivity asks for.
 */
package com.google.ads;

public class AdSize
{
	/** The standard banner, 320 x 50 dp. */
	public static final AdSize BANNER = new AdSize(320, 50);

	final int width;

	final int height;

	private AdSize(int width, int height)
	{
		this.width = width;
		this.height = height;
	}
}
