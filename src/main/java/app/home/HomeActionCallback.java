package app.home;

/**
 * A collection page tells its host which collection was tapped.
 */
public interface HomeActionCallback {
    void onCollectionClick(String collectionId);
}
