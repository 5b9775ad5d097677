/*
 * Pairs a Quaternion with a Vector2 as one state that can be copied, composed with another, or
 * reset.
 */
package unnamed;

final class StateSnapshot {
   Quaternion transform = new Quaternion();
   Vector2 bounds = new Vector2();

   StateSnapshot(StateSnapshot other) {
      this.assignFrom(other);
   }

   final void mergeFrom(StateSnapshot other) {
      this.transform.multiply(other.transform);
      // Order matters: bounds is rotated by the other transform before the other bounds is added.
      this.bounds.rotateByQuaternion(other.transform);
      this.bounds.add(other.bounds);
   }

   final void reset() {
      this.transform.negate();
      this.bounds.negate();
      // The rotation uses the transform that was already negated.
      this.bounds.rotateByQuaternion(this.transform);
   }

   @Override
   public final String toString() {
      return "[" + this.transform.toString() + "|" + this.bounds.toString() + "]";
   }

   final void assignFrom(StateSnapshot other) {
      this.transform.copyFrom(other.transform);
      this.bounds.copyFrom(other.bounds);
   }

   public StateSnapshot() {
   }
}
