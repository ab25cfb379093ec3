package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Stateless singleton; each call only sets resetFlag on AppSettings.
 */
public final class FlagResetAction extends Lambda implements Function0 {
    public static final FlagResetAction INSTANCE = new FlagResetAction();

    public FlagResetAction() {
        super(0);
    }

    @Override
    public final Object invoke() {
        AppSettings.getInstance().resetFlag = true;
        return Unit.INSTANCE;
    }
}
