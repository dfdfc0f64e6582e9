/*
 * Resets UpdateManager.updateState to 0 when the user acknowledges the already-up-to-date alert.
 */
package com.ralridex.cd99dna.android.chy.update2;

import android.content.DialogInterface;

final class LatestVersionOkListener implements DialogInterface.OnClickListener
{

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		UpdateManager.updateState=0;
		return;
	}
	
}
