/*
 * Activity that sets up the process-wide image loader once, prepares default display options and
 * puts the single share fragment instance into its content area.
 */
package com.melrorio.sdk;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 社区页面: hosts the share page.
 */
public class MelroRioCommunityAct extends FragmentActivity {
	/**
	 * Set again on every onCreate from MelroRioSNS.rankRelation: 2 for the "norank" case,
	 * otherwise 3.
	 */
	public static int ShowPageIndex;
	public DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The loader is a process-wide singleton, so only the first activity configures it, with
		// default settings.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		}
		options = DisplayImageOptions.createSimple();
		// the share page's index, by the same test that the page makes
		ShowPageIndex = MelroRioSNS.rankRelation == "norank" ? 2 : 3;
		getSupportFragmentManager().beginTransaction()
				.replace(android.R.id.content, MelroRioShareFragment.getInstance()).commit();
	}
}
