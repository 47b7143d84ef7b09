/*
 * A key handler that is also ticked and answers isDone for a step number.
 */
package unnamed;

public interface Updatable2
  extends KeyHandler
{
  public abstract void tick();
  
  public abstract boolean isDone(int step);
}
