/*
 * Declares an empty public class with no fields or methods.
 */
package app.quarivio.bdsmartbox.ui.fragment;

public class Test {
}
