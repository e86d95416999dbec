/*
 * Intercepts an input method's commitContent call and offers the content to the current session
 * view through ContentInserter.insert before the wrapped connection sees it. The committed
 * InputContentInfo becomes a one-item ClipData built from its description and content URI, tagged
 * with SOURCE_INPUT_METHOD, plus the link URI and extras. If the read-URI-permission flag is set,
 * permission is requested first and the info is added to a copy of the extras. A null result from
 * insert counts as consumed and returns true. Any other result, or a failed permission request,
 * passes the original arguments on to the wrapped connection.
 */
package R;

import common.TaggedValue;

import ime.ImeSessionProvider;

import core.ContentInfoBuilder;
import core.ContentInfoBuilderImpl;
import core.ContentInserter;

import android.content.ClipData;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

import androidx.core.view.ContentInfoCompat;

/**
 * Wraps an {@link InputConnection} so that content committed by the IME is handed to the
 * session as clip data; the wrapped connection handles it otherwise.
 */
public final class ContentCommitConnection extends InputConnectionWrapper {
	public final ImeSessionProvider sessionProvider;

	public ContentCommitConnection(InputConnection inputConnection,
	                               ImeSessionProvider sessionProvider) {
		// Passing false makes the wrapper immutable, so InputConnectionWrapper refuses any later
		// setTarget call and the wrapped connection stays fixed for this object's life.
		super(inputConnection, false);
		this.sessionProvider = sessionProvider;
	}

	@Override
	public final boolean commitContent(InputContentInfo inputContentInfo, int flags,
	                             Bundle opts) {
		// The info is nested in two TaggedValue layers, and each later read goes through
		// value.value to get the same InputContentInfo back.
		final TaggedValue inputContent =
			inputContentInfo == null ? null : new TaggedValue(8, new TaggedValue(7, inputContentInfo));
		// The session is read once per commit, so a session swapped in the provider during the
		// call is not seen.
		View session = sessionProvider.session;
		Bundle extras;
		// Permission is requested only when the input method sets this bit; otherwise the caller's
		// opts are used as they are.
		if ((flags & InputConnection.INPUT_CONTENT_GRANT_READ_URI_PERMISSION)
		    != 0) {
			try {
				((InputContentInfo) ((TaggedValue) inputContent.value).value).requestPermission();
			} catch (Exception e) {
				// Fall back to the wrapped connection.
				Log.w(
					"InputConnectionCompat",
					"Can't insert content from IME; requestPermission() failed",
					e);
				// On failure the wrapped connection gets the untouched original flags and opts,
				// not the augmented extras.
				return super.commitContent(inputContentInfo, flags, opts);
			}
			InputContentInfo grantedInfo = (InputContentInfo) ((TaggedValue) inputContent.value).value;
			// Copies opts so the caller's Bundle is not changed, and a null opts still yields a
			// bundle that can carry the info.
			Bundle result = (opts == null ? new Bundle() : new Bundle(opts));
			result.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", grantedInfo);
			extras = result;
		} else {
			// Without the flag, extras may be null; it is passed to setExtras unchanged.
			extras = opts;
		}

		InputContentInfo contentInfo = (InputContentInfo) ((TaggedValue) inputContent.value).value;
		ClipData clip = new ClipData(
				contentInfo.getDescription(),
				new ClipData.Item(contentInfo.getContentUri()));
		ContentInfoBuilder builder;
		// Builders differ by platform level, but both then get the same link URI and extras before
		// build().
		if (Build.VERSION.SDK_INT >= 31) {
			builder = new TaggedValue(clip, ContentInfoCompat.SOURCE_INPUT_METHOD);
		} else {
			ContentInfoBuilderImpl legacyBuilder = new ContentInfoBuilderImpl();
			builder = legacyBuilder;
			// The older builder has its clip and source written straight into its fields rather
			// than passed through a constructor.
			legacyBuilder.clip = clip;
			legacyBuilder.source = ContentInfoCompat.SOURCE_INPUT_METHOD;
		}
		builder.setLinkUri(contentInfo.getLinkUri());
		builder.setExtras(extras);
		// Only a null return means the session took the content; a non-null result goes to the
		// fallback below.
		if (ContentInserter.insert(session, builder.build()) == null) {
			// The session consumed the content.
			return true;
		}
		// Fall back to the wrapped connection.
		return super.commitContent(inputContentInfo, flags, opts);
	}
}
