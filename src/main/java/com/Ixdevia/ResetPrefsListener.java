/*
 * Handles the neutral button of the abndroidx.mods dialog by only clearing the first-run flag and
 * dismissing, so later mods calls return before building anything.
 */
package com.Ixdevia;

import android.content.Context;
import android.content.DialogInterface;

class ResetPrefsListener implements DialogInterface.OnClickListener {
	final Context context;
	ResetPrefsListener(Context context) {this.context = context;}
	@Override
	public void onClick(DialogInterface di, int which) {
		abndroidx.disableFirstRun(context);
		di.dismiss();
	}
}
