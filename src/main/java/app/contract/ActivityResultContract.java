package app.contract;

import android.content.Context;
import android.content.Intent;

public abstract class ActivityResultContract {
	
	public abstract Intent createIntent(Context context, Object input);
	
	/**
	 * Default returns null, meaning no result is available without launching.
	 */
	public SyncResult getSynchronousResult(Context c, Object input) {
		return null;
	}
	
	public abstract Object parseResult(int resultCode, Intent intent);
}
