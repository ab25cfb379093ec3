/*
 * Redeclares the AndroidX contract methods for subclasses. The synchronous-result hook returns
 * null by default, so by default a launch goes through the started activity.
 */
package app.contract;

import android.content.Context;
import android.content.Intent;

public abstract class ActivityResultContract<I, O> extends androidx.activity.result.contract.ActivityResultContract<I, O> {
	
	public abstract Intent createIntent(Context context, I input);
	
	public SynchronousResult<O> getSynchronousResult(Context c, I input) {
		return null;
	}
	
	public abstract O parseResult(int resultCode, Intent intent);
}
