/*
 * Function0 whose invoke returns the Kotlin classifier of the first KType in its list. The variant
 * is stored, but every variant takes the same path.
 */
package app.serial;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.reflect.KType;

public final class ClassifierSupplier implements Function0 {
    public final int variant;
    public final List types;

    public ClassifierSupplier(List list, int variant) {
        this.variant = variant;
        this.types = list;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // An empty list makes get(0) throw IndexOutOfBoundsException, and a first element that is
        // not a KType fails the cast.
        switch (this.variant) {
            case 0:
                return ((KType) this.types.get(0)).getClassifier();
            default:
                return ((KType) this.types.get(0)).getClassifier();
        }
    }
}
