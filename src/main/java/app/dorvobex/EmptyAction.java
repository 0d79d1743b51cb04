package app.dorvobex;

import f.Unit;
import f.m.a.Function0;
import f.m.b.Lambda;

/**
 * Shared action whose invoke has no side effects and returns Unit.
 */
public final class EmptyAction
        extends Lambda
        implements Function0<Unit> {

    public static final EmptyAction INSTANCE = new EmptyAction();

    @Override
    public Unit invoke() {
        return Unit.INSTANCE;
    }

    public EmptyAction() {
        super(0);
    }
}
