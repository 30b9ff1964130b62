/*
 * Reads the processor count once, when the class is initialized, and never updates it.
 */
package unnamed;

public final class SystemProps {
   public static final int processorCount = Runtime.getRuntime().availableProcessors();
}
