package app.ui;

import com.raldetro.app.MainActivity;

import app.function.Callback1;
import app.kt.NullChecks;

import java.util.function.Consumer;

/**
 * Adapts a Callback1 to Consumer. Every kind forwards the argument unchanged, so kind does not
 * alter behaviour.
 */
public final class FunctionConsumer implements Consumer {
    public final Callback1 function;
    public final int kind;

    public FunctionConsumer(Callback1 function, int kind) {
        this.kind = kind;
        this.function = function;
    }

    @Override
    public final void accept(Object p0) {
        int kind = this.kind;
        Callback1 function = this.function;
        switch (kind) {
            case 0: {
                int initialValue = MainActivity.initialValue;
                NullChecks.checkParameter(function, "$tmp0");
                function.invoke(p0);
                return;
            }
            case 1: {
                NullChecks.checkParameter(function, "$tmp0");
                function.invoke(p0);
                return;
            }
            default: {
                NullChecks.checkParameter(function, "$tmp0");
                function.invoke(p0);
                return;
            }
        }
    }
}
