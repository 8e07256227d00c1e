// Stands for Kotlin's kotlin.jvm.internal.Intrinsics under its obfuscated name (d.b.b), with the
// members the decompiled Java calls; each hands on to the real Intrinsics of kotlin-stdlib.
package d.b.b;

public class Intrinsics {
    /** Obfuscated throwNpe: a value that must not be null was null. */
    public static void a() {
        throwNpe();
    }

    /** Obfuscated throwParameterIsNullException: the named parameter was null. */
    public static void a(String paramName) {
        throwParameterIsNullException(paramName);
    }

    /** Obfuscated checkExpressionValueIsNotNull. */
    public static void a(Object value, String expression) {
        checkExpressionValueIsNotNull(value, expression);
    }

    /** Obfuscated throwUninitializedPropertyAccessException (lateinit property not set). */
    public static void b(String propertyName) {
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }

    public static void throwNpe() {
        kotlin.jvm.internal.Intrinsics.throwNpe();
    }

    /** Gone from kotlin-stdlib 1.9: the same check as checkNotNullParameter on a null value. */
    public static void throwParameterIsNullException(String paramName) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(null, paramName);
    }

    public static void checkExpressionValueIsNotNull(Object value, String expression) {
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(value, expression);
    }

    public static void checkNotNullExpressionValue(Object value, String expression) {
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void checkParameterIsNotNull(Object value, String paramName) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(value, paramName);
    }

    public static void checkNotNullParameter(Object value, String paramName) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, paramName);
    }
}
