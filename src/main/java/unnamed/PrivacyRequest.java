package unnamed;

/**
 * An empty abstract class; it declares no members.
 */
public abstract class PrivacyRequest {
}
