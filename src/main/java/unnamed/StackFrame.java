/*
 * Each frame returns the frame of its caller, so frames form a chain.
 */
package unnamed;

public interface StackFrame {
   StackFrame getCallerFrame();
}
