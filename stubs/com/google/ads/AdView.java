/*
 * Stand-in for the ad SDK's AdView: a plain grey placeholder the size of its AdSize, so the banner
 * row takes the room of a banner. There is no ad network here, so loadAd loads nothing.
 */
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

public class AdView extends View
{
	private final AdSize adSize;

	/**
	 * The ad unit id is dropped, unlike the SDK, which requests ads for it.
	 */
	public AdView(Activity activity, AdSize adSize, String adUnitId)
	{
		super(activity);
		this.adSize = adSize;
		setBackgroundColor(Color.LTGRAY);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(Math.round(adSize.width * density), Math.round(adSize.height * density));
	}

	/**
	 * Loads nothing, unlike the SDK, which fetches and shows an ad.
	 */
	public void loadAd(AdRequest request)
	{
	}
}
