/*
 * Supplies the typed order that a strategy reads when it starts paying.
 */
package app.pay;

public interface PayDataSource<T> {
    T getPayData();
}
