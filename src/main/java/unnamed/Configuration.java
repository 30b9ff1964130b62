/*
 * Each configuration carries its own new tracer instance.
 */
package unnamed;

/** Settings of the work manager. */
public final class Configuration {
    public final Tracer tracer = new Tracer();
}
