/*
 * Pairs a fixed list of generic MIME types with localized labels for the open-with picker. The
 * label at position n describes the type returned for n.
 */
package com.fentebex.android.ui.util;

import android.content.Context;

import com.fentebex.android.R;

public class MimeUtil {
	private static String mimeArray[] = { "text/plain", "image/jpeg",
			"audio/mpeg3", "video/avi", };

	public static CharSequence[] getMimeDescriptions(Context context) {
		CharSequence[] mimeDescriptions = {
				context.getText(R.string.open_with_text).toString(),
				context.getText(R.string.open_with_image).toString(),
				context.getText(R.string.open_with_audio).toString(),
				context.getText(R.string.open_with_video).toString(), };
		return mimeDescriptions;
	}

	public static String getDefaultMimeType(int which) {
		// Any index outside 0 to 3 throws ArrayIndexOutOfBoundsException.
		return mimeArray[which];
	}
}
