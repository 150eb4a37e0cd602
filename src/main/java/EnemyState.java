/**
 * Holds a counter, two flags, a message array and an index; reset zeroes, clears or nulls all
 * five.
 */
final class EnemyState {

   int count;
   boolean active;
   String[] messages;
   int lineIndex;
   boolean done;

    public final void reset() {
      this.count = 0;
      this.active = false;
      this.messages = null;
      this.lineIndex = 0;
      this.done = false;
   }
}
