/*
 * Tests whether integer points lie inside a vertical cylinder clipped by an axis-aligned box. The
 * box and the cylinder are placed around a center that the constructor or setBounds sets.
 */
package unnamed;

final class CylinderRegion {
  private int centerX;
  private int centerY;
  private int centerZ;
  int maxX;
  int maxY;
  int maxZ;
  private int radiusSquared;
  int minZ;
  int minX;
  int minY;

  /**
   * Does the same as the constructor, so an instance can be repositioned. The six extents are
   * offsets from the center: cx 10 with w1 -3 and w2 3 gives minX 7 and maxX 13.
   */
  final void setBounds(int cx, int cy, int cz, int radius, int w1, int w2, int h1, int h2, int l1, int l2) {
    centerX = cx;
    centerY = cy;
    centerZ = cz;
    radiusSquared = radius * radius;
    minX = w1 + centerX;
    maxX = w2 + centerX;
    minY = h1 + centerY;
    maxY = h2 + centerY;
    minZ = l1 + centerZ;
    maxZ = l2 + centerZ;
  }

  CylinderRegion(int cx, int cy, int cz, int radius, int w1, int w2, int h1, int h2, int l1, int l2) {
    centerX = cx;
    centerY = cy;
    centerZ = cz;
    radiusSquared = radius * radius;
    minX = w1 + centerX;
    maxX = w2 + centerX;
    minY = h1 + centerY;
    maxY = h2 + centerY;
    minZ = l1 + centerZ;
    maxZ = l2 + centerZ;
  }

  /**
   * Box bounds are inclusive, but the radial test is strict. With the center at the origin and
   * radius 2, point (2,0,0) passes the box, yet 4 < 4 fails. Y takes no part in the radial test.
   */
  final boolean contains(int px, int py, int pz) {
    if (px < minX || px > maxX) {
      return false;
    }
    if (py < minY || py > maxY) {
      return false;
    }
    if (pz < minZ || pz > maxZ) {
      return false;
    }
    // Horizontal distance check against the cylinder axis
    int dx = px - centerX;
    int dz = pz - centerZ;
    return (dx * dx + dz * dz < radiusSquared);
  }
}
