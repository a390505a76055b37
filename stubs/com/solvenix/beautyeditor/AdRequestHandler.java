/*
 * Stand-in for the ad service's request handler: the ad network cannot be had here, so it
 * requests nothing and shows no ad.
 */
package com.solvenix.beautyeditor;

import android.app.Activity;
import android.content.Context;

public class AdRequestHandler
{
	public AdRequestHandler(String adUnitId, Context context, Activity activity)
	{
	}

	public void requestIntrestial_handler(Context context)
	{
	}

	public void show_banner()
	{
	}

	public void showInterstitial()
	{
	}
}
