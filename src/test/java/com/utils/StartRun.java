package com.utils;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;

/**
 * The start command (README): starts the activity as Android does, lets the intro video end,
 * plays the native game's start-up part, then prints the view tree and the native callbacks.
 */
public class StartRun extends GameTestCase {

	@Test
	public void run() throws InterruptedException {
		start();
		endIntroVideo();
		// With the video already ended, the end of native loading completes the start before
		// anything is printed.
		PlatformWrapper.didFinishedResourcesLoading();
		settle();
		System.out.println("== view tree");
		print(activity.getWindow().getDecorView(), "");
		System.out.println("== native callbacks");
		for (String call : calls)
			System.out.println(call);
	}

	private static void print(View view, String indent) {
		System.out.println(indent + view.getClass().getSimpleName() + " " + view.getWidth() + "x" + view.getHeight());
		// Each level of the tree is indented two more spaces.
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
	}
}
