/*
 * Checks that the intro video and resource loading may finish in either order and that
 * didFinishedVideoAndResourcesLoading() is reported once, only after both. A ProgressBar shows
 * while the video has ended but resources are still loading.
 */
package com.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.ProgressBar;
import android.widget.VideoView;

import org.junit.Test;

import java.util.Collections;

public class StartTest extends GameTestCase {

	@Test
	public void videoThenResourcesShowsTheLoadingIndicatorBetween() throws InterruptedException {
		start();
		assertNotNull(find(activity.getLayout(), VideoView.class));
		endIntroVideo();
		settle();
		assertNotNull(find(activity.getLayout(), ProgressBar.class));
		// Ending the video alone reports nothing.
		assertEquals(Collections.emptyList(), calls);

		PlatformWrapper.didFinishedResourcesLoading();
		settle();
		assertEquals(Collections.singletonList("didFinishedVideoAndResourcesLoading()"), calls);
		assertNull(find(activity.getLayout(), VideoView.class));
		assertNull(find(activity.getLayout(), ProgressBar.class));
	}

	@Test
	public void resourcesThenVideo() throws InterruptedException {
		start();
		PlatformWrapper.didFinishedResourcesLoading();
		settle();
		assertEquals(Collections.emptyList(), calls);
		endIntroVideo();
		settle();
		assertEquals(Collections.singletonList("didFinishedVideoAndResourcesLoading()"), calls);
		assertNull(find(activity.getLayout(), VideoView.class));
	}

	@Test
	public void withoutIntroVideoResourcesEndTheStart() throws InterruptedException {
		// Set before start(), since the layout built there then has no VideoView and resources
		// alone finish the start.
		ShadowPlatformWrapper.isCribysVideo = false;
		start();
		assertNull(find(activity.getLayout(), VideoView.class));
		PlatformWrapper.didFinishedResourcesLoading();
		settle();
		assertEquals(Collections.singletonList("didFinishedVideoAndResourcesLoading()"), calls);
	}
}
