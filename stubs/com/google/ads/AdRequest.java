/*
 * Stand-in for the ad SDK's AdRequest: there is no ad network here, so a request carries nothing,
 * and test mode changes nothing.
 */
package com.google.ads;

public class AdRequest
{
	/**
	 * Ignores the flag, unlike the SDK, which then asks for test ads.
	 */
	public void setTesting(boolean testing)
	{
	}
}
