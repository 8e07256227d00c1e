// Stands for Kotlin's kotlin.jvm.internal.Intrinsics under a second obfuscated name (d.b.b.g_2);
// the members are those of d.b.b.Intrinsics.
package d.b.b;

public class g_2 extends Intrinsics {
}
