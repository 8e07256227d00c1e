/*
 * Empty type accepted by EmptyCommonCallback's constructor, which ignores it.
 */
package app.dialog;

public class PushCallbackOwner {
}
