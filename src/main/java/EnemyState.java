final class EnemyState {

   int count;
   boolean active;
   String[] messages;
   int delay;
   boolean done;

    public final void reset() {
      this.count = 0;
      this.active = false;
      this.messages = null;
      this.delay = 0;
      this.done = false;
   }
}
