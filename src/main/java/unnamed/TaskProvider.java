/*
 * Interface exposing a TaskSource through its single getSource method.
 */
package unnamed;

public interface TaskProvider {
   TaskSource getSource();
}
