// Stands for RxJava's io.reactivex.functions.Consumer under its obfuscated name (c.a.c.e_2).
package c.a.c;

import io.reactivex.functions.Consumer;

public interface e_2<T> extends Consumer<T> {
}
