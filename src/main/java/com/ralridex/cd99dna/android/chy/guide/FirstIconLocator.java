/*
 * Runnable that reads where box1View sits on the screen and stores its x and y in the first guide
 * activity's box1Position array.
 */
package com.ralridex.cd99dna.android.chy.guide;

class FirstIconLocator implements Runnable {

	final GuideActivityFirst activity;

	@Override
	public void run() {
		// A new two-element array is made on each run, so any earlier reference to box1Position
		// keeps its old values.
		activity.box1Position = new int[2];
		activity.box1View.getLocationOnScreen(activity.box1Position);
	}

	FirstIconLocator(GuideActivityFirst firstActivity) {
		activity = firstActivity;
	}
}
