/*
 * Runs one UI action for a UsersList screen, chosen by kind. Kinds 0 and 1 wait half a second and
 * then dismiss the screen's loading dialog if one is set. Kinds 2, 3 and 4 each show their own
 * fixed long toast, and any other kind shows a further fixed message. Failures, including checked
 * ones, are rethrown unchanged through the generic cast helper.
 */
package app.users.ui;

import android.app.Dialog;
import android.widget.Toast;

import com.raldetro.app.usersstat.UsersList;

public final class DialogOrToastTask implements Runnable {
	
	public final int kind;
	public final UsersList usersList;
	
	public DialogOrToastTask(UsersList usersList, int i) {
		this.kind = i;
		this.usersList = usersList;
	}
	
	@Override
	public final void run() {
		try {
			switch (kind)
			{
				case 0:

					UsersList usersList = this.usersList;
					// Blocks whichever thread runs this task for 500 ms before the dialog is read.
					// An interrupt raises InterruptedException, which the catch below rethrows.
					Thread.sleep(500);
					Dialog dialog = usersList.loadingDialog;
					if (dialog != null) {
						dialog.dismiss();
					}
					return;

				case 1:

					UsersList usersList2 = this.usersList;
					Thread.sleep(500);
					Dialog dialog2 = usersList2.loadingDialog;
					if (dialog2 != null) {
						dialog2.dismiss();
					}
					return;

				case 3:
					
					UsersList usersList4 = this.usersList;
					Toast.makeText(usersList4, "你无权查看，请登录管理员账号", Toast.LENGTH_LONG).show();
					return;

				case 2:
					
					UsersList list = this.usersList;
					Toast.makeText(list, "服务端错误", Toast.LENGTH_LONG).show();
					return;

				case 4:

					UsersList usersList5 = this.usersList;
					Toast.makeText(usersList5, "服务端返回数据出错", Toast.LENGTH_LONG).show();
					return;

				default:
					
					UsersList usersList3 = this.usersList;
					Toast.makeText(usersList3, "返回数据不是合法JSON", Toast.LENGTH_LONG).show();
					return;
			}
		} catch (Throwable thrown) {
			// Also receives runtime failures from dismiss or makeText, which leave unchanged like
			// checked ones.
			throw sneakyThrow(thrown);
		}
	}
	
	// Rethrows a checked exception unchanged, without wrapping it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
