package app.contract;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResult;

public final class StartActivityForResultContract extends ActivityResultContract {
	
	@Override
	public final Intent createIntent(Context c, Object o) {
		// The input must already be an Intent and is passed through unchanged; any other type
		// throws ClassCastException.
		Intent inp = (Intent) o;
		return inp;
	}
	
	@Override
	public final Object parseResult(int resultCode, Intent intent) {
		// Wraps the code and data as they are; intent may be null.
		return new ActivityResult(resultCode, intent);
	}
}
