package com.utils;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Starts the game's activity as Android does, and lets its UI and GL threads run. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestCase {
	protected Cocos2dxActivity activity;
	/**
	 * This is the same list the shadow records into; it is reset before each test.
	 */
	protected final List<String> calls = ShadowPlatformWrapper.calls;

	@Before
	public void resetNativeSide() {
		ShadowPlatformWrapper.reset();
	}

	protected Cocos2dxActivity start() {
		// setup runs the activity through create, start and resume.
		activity = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
		return activity;
	}

	/** Runs what the UI thread and the GL thread have queued, until both are idle. */
	protected void settle() throws InterruptedException {
		// Three rounds, because a UI task may queue GL work that queues UI work again, which one
		// round would leave undone.
		for (int i = 0; i < 3; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			final CountDownLatch done = new CountDownLatch(1);
			activity.runOnGLThread(new Runnable() {
				public void run() {
					done.countDown();
				}
			});
			// The GL executor has one thread, so when this marker runs, every earlier GL task has
			// run. The wait gives up after 5 s.
			done.await(5, TimeUnit.SECONDS);
		}
	}

	/** The first view of the given class in the tree under root, or null. */
	protected static <T extends View> T find(View root, Class<T> type) {
		// Depth first, testing root itself before its children.
		if (type.isInstance(root))
			return type.cast(root);
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = find(((ViewGroup) root).getChildAt(i), type);
				if (found != null)
					return found;
			}
		return null;
	}

	/** Ends the intro video as its player would. */
	protected void endIntroVideo() {
		// The listener is handed a null player.
		shadowOf(find(activity.getLayout(), VideoView.class)).getOnCompletionListener().onCompletion(null);
	}
}
