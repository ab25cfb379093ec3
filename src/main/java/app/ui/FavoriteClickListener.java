package app.ui;

import android.view.View;


public final class FavoriteClickListener implements View.OnClickListener {
    public final int mode;

    public FavoriteClickListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        // Modes 0 to 2 have no visible effect. Any other mode just prints to standard output.
        switch (mode) {
            case 0:
                {
                    return;
                }
            case 1:
                break;
            case 2:
                {
                    break;
                }
            default:
                System.out.println((Object) "-------已收藏");
                return;
        }
    }
}
