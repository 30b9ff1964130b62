/*
 * Pairs an int kind with one argument of any type.
 */
package unnamed;

public final class RunnerBlock {
   public final int kind;
   public final Object argument;

   public RunnerBlock(int kind, Object argument) {
      this.kind = kind;
      this.argument = argument;
   }
}
