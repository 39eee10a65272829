/*
 * Builds and styles a one-time, non-cancelable alert dialog whose text comes from slices of one
 * encoded table. disableFirstRun writes the preference flag that mods reads, so a click on either
 * dialog button stops later displays. mods creates the dialog, attaches ResetPrefsListener and
 * OpenLinkListener, and shows it. It then looks up the message, title, button and panel views to
 * recolor them and to load a font from app assets, falling back to sans serif.
 */
package com.Ixdevia;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.LinearLayout;
import android.widget.TextView;

public class abndroidx {
	/**
	 * Writes false to the same preference file and key that mods reads; apply() queues the write
	 * without blocking the click handler.
	 */
	public static void disableFirstRun(Context context) {
		SharedPreferences pref = context.getSharedPreferences("", Context.MODE_PRIVATE);
		pref.edit().putBoolean("", false).apply();
	}
	
	// Encoded string data, read by offset, length and key
	private static final short[] encodedChars = { 1130, 1145, 1145, 1145, 1145, 1145,
		1145, 1234, 1243, 1242, 1216, 1223, 1179, 1235, 1223, 1237, 1242, 1223, 1259, 1222,
		1233, 1235, 1178, 1216, 1216, 1234, 1222, 1187, 1187, 1187, 1187, 1187,
		1187, 1255, 1262, 1263, 1269, 1266, 1198, 1254, 1266, 1248, 1263, 1266, 1246, 1267,
		1252, 1254, 1199, 1269, 1269, 1255, 27439, 29125, -31215, 22128, 25426, 23740, -30494,
		27446, -29103, -29182, 21600, 26551, 19274, 29474, -30494, 27446, -25289, -27147, 1414,
		-8805, -9810, -8813, -9243, -8813, -9232, -8813, -9277, -8813, -9277, -8813,
		-9272, 1414, -8813, -9234, -8813, -9278, -8813, -9276, -8813, -9220, -8813,
		-9275, -8813, -9265, 1414, 8263, 1710, 1302, 1414, 20726, -27544,
		25173, 30911, 22493, 21528, 1321, 1338, -25108, -27346, 2653, 2640, 2649, 2638,
		2632, 2664, 2645, 2632, 2640, 2649, 2715, 2710, 3284, 3291, 3281, 3271,
		3290, 3292, 3281, 487, 502, 485, 498, 505, 483, 455, 502, 505, 498,
		507,2589, 2573, 2687, 2573, 2687, 2573, 2687, 2349, 2381, 2376, 2381, 2376, 2381, 2376
	};
	/**
	 * These three are decoded once at class load from entries 0 to 33, while mods decodes its own
	 * colors and font path from later slices.
	 */
	public static final String bgcolor;
	public static final String font;
	public static final String textcolor;
	static {
		bgcolor = StringDecoder.decode(encodedChars, 0, 7, 1097);
		font = ShortStringDecoder.decode(encodedChars, 7, 19, 1204);
		textcolor = EncodedString.decode(encodedChars, 26, 7, 1253);
	}
	
	public static void mods(final Context c) {
		// Entries 33 to 52 form an asset path that is reused by all four createFromAsset calls
		// below.
		final String fontPath = StringUnmasker.decode(encodedChars, 33, 19, 1153);
		// The dialog is shown only while the preference flag is still set
		final boolean showDialog = c.getSharedPreferences("", Context.MODE_PRIVATE).getBoolean("", true);
		// getBoolean defaults to true, so the dialog appears until a button click has made
		// disableFirstRun store false.
		if (!showDialog) {
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(c);
		// The title, message and buttons are set on the created AlertDialog itself rather than
		// through builder setters, before show() is called.
		AlertDialog alertDialog = builder.create();
		alertDialog.setTitle(StringUnmasker.decode(encodedChars, 52, 2, 2303));
		alertDialog.setMessage(StringDecoder.decode(encodedChars, 54, 47, 1446));
		// Back presses and outside taps do not close the dialog, so only the two buttons do, and
		// both of them clear the flag.
		alertDialog.setCancelable(false);
		final ResetPrefsListener resetListener = new ResetPrefsListener(c);
		alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, EncodedString.decode(encodedChars, 101, 4, 389), resetListener);
		final OpenLinkListener openLinkListener = new OpenLinkListener(c);
		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, ShortStringDecoder.decode(encodedChars, 105, 6, 1405), openLinkListener);
		alertDialog.show();
		// The views are looked up only after show(), because the dialog's content view is
		// installed when it is shown.
		TextView text = (TextView) alertDialog.findViewById(android.R.id.message);
		final Resources res = c.getResources();
		final String viewName = ShortStringDecoder.decode(encodedChars, 111, 10, 2620);
		final String resourceType = ShortStringDecoder.decode(encodedChars, 121, 2, 2802);
		final String resourcePackage = ShortStringDecoder.decode(encodedChars, 123, 7, 3253);
		// The title view is resolved by name at runtime through getIdentifier; resourceType and
		// resourcePackage are reused for the panel lookup below.
		final TextView title = (TextView) alertDialog.findViewById(res.getIdentifier(viewName, resourceType, resourcePackage));
		// button1 and button3 are the framework ids for the positive and neutral buttons set
		// above.
		final TextView positiveButton = (TextView) alertDialog.findViewById(android.R.id.button1);
		final TextView neutralButton = (TextView) alertDialog.findViewById(android.R.id.button3);
		LinearLayout layout = (LinearLayout) alertDialog.findViewById(c.getResources().getIdentifier(
			StringDecoder.decode(encodedChars, 130, 11, 407), resourceType, resourcePackage));
		// The panel background comes from entries 141 to 148, and the text color from entries 148
		// to 155 is applied to the message, the title and both buttons.
		layout.setBackgroundColor(Color.parseColor(StringUnmasker.decode(encodedChars, 141, 7, 2622)));
		final String colorText = EncodedString.decode(encodedChars, 148, 7, 2318);
		text.setTextColor(Color.parseColor(colorText));
		title.setTextColor(Color.parseColor(colorText));
		positiveButton.setTextColor(Color.parseColor(colorText));
		neutralButton.setTextColor(Color.parseColor(colorText));
		// createFromAsset throws if the asset can't be loaded; any exception in this block resets
		// all four views to sans serif, including views that already got the custom face.
		try {
			text.setTypeface(Typeface.createFromAsset(c.getAssets(), fontPath), Typeface.NORMAL);
			title.setTypeface(Typeface.createFromAsset(c.getAssets(), fontPath), Typeface.NORMAL);
			positiveButton.setTypeface(Typeface.createFromAsset(c.getAssets(), fontPath), Typeface.NORMAL);
			neutralButton.setTypeface(Typeface.createFromAsset(c.getAssets(), fontPath), Typeface.NORMAL);
		} catch (Exception e) {
			text.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
			title.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
			positiveButton.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
			neutralButton.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
		}
	}
}
