/*
 * Launches the caller's Intent as given and wraps the returned code and data in an ActivityResult
 * without interpreting either.
 */
package app.contract;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResult;

public final class StartActivityForResultContract extends ActivityResultContract<Intent, ActivityResult> {
	
	@Override
	public final Intent createIntent(Context c, Intent o) {
		// The input Intent is passed through unchanged.
		Intent inp = o;
		return inp;
	}
	
	@Override
	public final ActivityResult parseResult(int resultCode, Intent intent) {
		// Any result code and a null Intent are wrapped alike.
		return new ActivityResult(resultCode, intent);
	}
}
