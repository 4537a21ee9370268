/*
 * Converts a one-based dialog page number to its zero-based index: indexOf(2) is 1.
 */
package app.state;

/**
 * Pages of the add-measure dialog: page 1 (the date) and page 2 (the value) sit at indexes 0 and 1.
 */
public final class State {

    private State() {
    }

    public static int indexOf(int page) {
        return page - 1;
    }
}
