package app.home;

/**
 * Declares no members, so implementing it adds nothing to satisfy.
 */
public interface HomeActionCallback {
}
