// Stands for RxJava's io.reactivex.functions.Function under its obfuscated name (c.a.c.f_2).
package c.a.c;

import io.reactivex.functions.Function;

public interface f_2<T, R> extends Function<T, R> {
}
