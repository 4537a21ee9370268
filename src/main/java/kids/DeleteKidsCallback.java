package kids;

/**
 * The deletion of a parent's kids; CallbackDispatcher (kind 10) is built on it and is one of its
 * listeners. Nothing in the app deletes kids through it yet.
 */
public final class DeleteKidsCallback {

    /** Told about the deletion. */
    public interface Listener {
    }
}
