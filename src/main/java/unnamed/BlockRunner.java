/*
 * Runs a block with a continuation body and returns the block's result.
 */
package unnamed;

public interface BlockRunner {
   Object execute(RunnerBlock block, ContinuationBase continuation);
}
