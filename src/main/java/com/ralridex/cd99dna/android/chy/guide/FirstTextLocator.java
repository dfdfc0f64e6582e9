/*
 * Runnable that reads where box2View sits on the screen and stores its x and y in the first guide
 * activity's box2Position array.
 */
package com.ralridex.cd99dna.android.chy.guide;

class FirstTextLocator implements Runnable {

	final GuideActivityFirst activity;

	@Override
	public void run() {
		// A new two-element array is made on each run, so any earlier reference to box2Position
		// keeps its old values.
		activity.box2Position = new int[2];
		activity.box2View.getLocationOnScreen(activity.box2Position);
	}

	FirstTextLocator(GuideActivityFirst firstActivity) {
		activity = firstActivity;
	}
}
