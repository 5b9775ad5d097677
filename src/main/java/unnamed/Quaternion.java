package unnamed;

final class Quaternion {
 /** Pool of Quaternion objects. */
 private static Quaternion[] pool;
 /** Current number of instances in our pool. */
 private static int poolSize;
 /** How many instances we should maintain for our pool. */
 private static int poolCapacity;

 /** x, y, z = axis, w = cos(angle/2.) */
 float x, y, z, w;
 
 /** Constructors */
 public Quaternion() {
  setIdentity();
 }
 /** Private req. constructor */
 private Quaternion(final float _x, final float _y, final float _z, final float _w) {
  set(_x, _y, _z, _w);
 }
 private Quaternion(final Quaternion other) {
  copyFrom(other);
 }

 static {
  pool  = new Quaternion[0];
  new Quaternion();
 }
 
 /** Overrides */
 @Override
 public final String toString() {
  return x+","+y+","+z+","+w;
 }

 /** Static methods */
 private static final Quaternion obtainCopy(final Quaternion other) {
  synchronized(pool){
   if(poolSize == 0) { return new Quaternion(other); }
   pool[--poolSize].copyFrom(other);
   return pool[poolSize];
  }
 }

 static final Quaternion obtain(final float _x, final float _y, final float _z, final float _w) {
  synchronized(pool){
   if(poolSize == 0) { return new Quaternion(_x, _y, _z, _w); }
   pool[--poolSize].set(_x, _y, _z, _w);
   return pool[poolSize];
  }
 }
 
 /** Initialize the pool size.
  * @param size */
 static final void initPool2(final int size) {
  poolCapacity = size;
  pool = new Quaternion[poolCapacity];
  poolSize = 0;
 }
 /** Initialize the pool size.
  * @param size */
 static final void initPool(final int size) {
  poolCapacity = size;
  pool = new Quaternion[poolCapacity];
  poolSize = 0;
 }

 static final Quaternion obtain() {
  synchronized(pool){
   if(poolSize == 0) { return new Quaternion(); }
   pool[--poolSize].setIdentity();
   return pool[poolSize];
  }
 }
 
 final void release() {
  synchronized(pool) {
   if(poolSize < poolCapacity-1) {
    pool[poolSize++] = this;
   }
  }
 }
 final void copyFrom(Quaternion other) {
  x = other.x;
  y = other.y;
  z = other.z;
  w = other.w;
 }
 static final Quaternion conjugateCopy(Quaternion other) {
  Quaternion conj = obtainCopy(other);
  conj.negate();
  return conj;
 }
 static final Quaternion inverseCopy(Quaternion other) {
  Quaternion inv = obtainCopy(other);
  inv.negate();
  return inv;
 }

 static final Quaternion multiplyCopy(Quaternion q1, Quaternion q2) {
  Quaternion result = obtainCopy(q1);
  result.multiply(q2);
  return result;
 }

 /** Sets this quaternion to the product other * this. */
 final void multiply(final Quaternion other) {
  set(other.w * x + other.x * w + other.y * z - other.z * y,
      other.w * y - other.x * z + other.y * w + other.z * x,
      other.w * z + other.x * y - other.y * x + other.z * w,
      other.w * w - other.x * x - other.y * y - other.z * z);
 }
 
 final void negate() {
  x = -x;
  y = -y;
  z = -z;
 }
 private final void set(float _x, float _y, float _z, float _w) {
  x = _x;
  y = _y;
  z = _z;
  w = _w;
 }
 private final void setIdentity() {
  x = 0;
  y = 0;
  z = 0;
  w = 1;
 }
 /** Input angles in radians.
  * 
  * @param yaw Rotation about y, in xz-plane.
  * @param pitch Rotation about x, "yz-plane"
  * @param roll Rotation about z, "xy-plane"
  */
 final void rotateEuler(float yaw, float pitch, float roll) {
  setAxisAngle(0, 1, 0, yaw);
  Quaternion q2 = Quaternion.obtain();
  q2.setAxisAngle(1, 0, 0, pitch);
  multiply(q2);
  q2.setAxisAngle(0, 0, 1, roll); 
  multiply(q2);
  q2.release();
 }
 
 /** Replaces contents of the quaternion with the axis and the angle.
  * 
  * @param axisx x-component of the axis of rotation.
  * @param axisy y-component of the axis of rotation.
  * @param axisz z-component of the axis of rotation.
  * @param angle Angle of rotation about the given axis.
  */
 final void setAxisAngle(float axisx, float axisy, float axisz, float angle) {
  float sin = (float)Math.sin(angle*0.5f);
  float cos = (float)Math.cos(angle*0.5f);
  x = axisx * sin;
  y = axisy * sin;
  z = axisz * sin;
  w = cos;
 }
 
}
