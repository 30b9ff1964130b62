/*
 * Declares one close method that ends a read scope.
 */
package unnamed;

public interface ReadScope {
   void close();
}
