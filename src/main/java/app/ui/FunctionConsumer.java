/*
 * Wraps a Kotlin Function1 so it can be passed where a java.util.function.Consumer is expected;
 * accept forwards its argument and drops the function's return value.
 */
package app.ui;



import com.raldetro.app.MainActivity;
import java.util.function.Consumer;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Adapts a Function1 to Consumer. Every kind forwards the argument unchanged, so kind does not
 * alter behaviour.
 */
public final class FunctionConsumer implements Consumer {
    public final Function1 function;
    public final int kind;

    public FunctionConsumer(Function1 function, int kind) {
        this.kind = kind;
        this.function = function;
    }

    @Override
    public final void accept(Object p0) {
        int kind = this.kind;
        Function1 function = this.function;
        switch (kind) {
            case 0: {
                int initialValue = MainActivity.initialValue;
                // Each branch checks that function is non-null before invoking it, so a null
                // function fails when accept is called, not at construction.
                Intrinsics.checkNotNullParameter(function, "$tmp0");
                function.invoke(p0);
                return;
            }
            case 1: {
                Intrinsics.checkNotNullParameter(function, "$tmp0");
                function.invoke(p0);
                return;
            }
            default: {
                Intrinsics.checkNotNullParameter(function, "$tmp0");
                function.invoke(p0);
                return;
            }
        }
    }
}
