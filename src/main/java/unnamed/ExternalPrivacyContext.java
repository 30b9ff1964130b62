/*
 * Value object wrapping one privacy request, with equality and hashing based only on that request.
 */
package unnamed;

public final class ExternalPrivacyContext extends PrivacyContextBase {
    public final PrivacyRequest prequest;

    public ExternalPrivacyContext(PrivacyRequest request) {
        this.prequest = request;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (o instanceof ExternalPrivacyContext) {
            return this.prequest.equals(((ExternalPrivacyContext) o).prequest);
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        // XOR with a fixed constant keeps equal requests hashing equal, while giving a hash that
        // differs from the bare request's own hash.
        return this.prequest.hashCode() ^ 0xf4243;
    }

    @Override
    public final String toString() {
        return "ExternalPrivacyContext{prequest=" + this.prequest + "}";
    }
}
