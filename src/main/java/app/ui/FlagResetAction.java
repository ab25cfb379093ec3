package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Stateless singleton; each call only sets showTip on the application.
 */
public final class FlagResetAction extends Lambda implements Function0 {
    public static final FlagResetAction INSTANCE = new FlagResetAction();

    public FlagResetAction() {
        super(0);
    }

    @Override
    public final Object invoke() {
        AppInstanceProvider.getApplication().showTip = true;
        return Unit.INSTANCE;
    }
}
