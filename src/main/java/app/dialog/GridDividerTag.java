/*
 * Empty marker type taken by GridDividerDecoration's constructor, which does not keep it.
 */
package app.dialog;

public class GridDividerTag {
}
