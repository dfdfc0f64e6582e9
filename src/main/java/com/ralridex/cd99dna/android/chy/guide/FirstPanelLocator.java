/*
 * Runnable that stores box3View's on-screen x and y in box3Position and only then calls the first
 * activity's startAnimations, so the animations start after this position is known.
 */
package com.ralridex.cd99dna.android.chy.guide;

class FirstPanelLocator implements Runnable {

	final GuideActivityFirst activity;

	@Override
	public void run() {
		activity.box3Position = new int[2];
		activity.box3View.getLocationOnScreen(activity.box3Position);
		activity.startAnimations();
	}

	FirstPanelLocator(GuideActivityFirst firstActivity) {
		activity = firstActivity;
	}
}
