/*
 * Handles the positive button of the dialog built by abndroidx.mods. A click clears the shared
 * first-run flag, starts an activity for a decoded action with a decoded URI as its data, and then
 * dismisses the dialog.
 */
package com.Ixdevia;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class OpenLinkListener implements DialogInterface.OnClickListener {
	final Context context;
	OpenLinkListener(Context context) {this.context = context;}
	@Override
	public void onClick(DialogInterface di, int which) {
		Context c = context;
		// The flag is cleared before the launch, so it stays cleared even if startActivity throws.
		abndroidx.disableFirstRun(c);
		// Both slices together cover the whole 46-entry table: the action is taken from entries 0
		// to 26, and the URI from entries 26 to 46.
		c.startActivity(new Intent(StringUnmasker.decode(encodedChars, 0, 26, 2784))
			.setData(Uri.parse(EncodedString.decode(encodedChars, 26, 20, 458))));
		di.dismiss();
	}

	// Encoded string data, read by offset, length and key
	private static final short[] encodedChars = { 2689, 2702, 2692, 2706, 2703, 2697,
		2692, 2766, 2697, 2702, 2708, 2693, 2702, 2708, 2766, 2689, 2691, 2708, 2697, 2703,
		2702, 2766, 2742, 2729, 2725, 2743, 418, 446, 446, 442, 441, 496, 485, 485, 446, 484,
		423, 431, 485, 408, 419, 417, 417, 427, 414, 419
	};
}
