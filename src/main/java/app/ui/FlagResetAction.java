package app.ui;

/**
 * Stateless singleton; each call only sets resetFlag on AppSettings.
 */
public final class FlagResetAction extends s8.e_2 implements r8.a {
    public static final FlagResetAction INSTANCE = new FlagResetAction();

    public FlagResetAction() {
        super(0);
    }

    @Override
    public final Object c() {
        AppSettings.getInstance().resetFlag = true;
        return i8.f_2.a;
    }
}
