package unnamed;

public abstract class Dispatcher implements ContextElement {
   public abstract void dispatch(LoopHelper context, Runnable block);
}
