package unnamed;

/**
 * Circular line hitbox. 
 */
final class CircleSegmentHit extends HitTestBase{
	
	/** Determines whether the hitbox is enabled or not. */
	boolean   enabled;
	/** X-coordinate of line start. */
	int       x1;
	/** Y-coordinate of line start. */
	int       y1;
	/** X-coordinate of line end. */
	int       x2;
	/** Y-coordinate of line end. */
	int       y2;
	/** Radius of circle. */
	int		  radius;
	
	/** Creates a new disabled hitbox. */
	public CircleSegmentHit() {
		this.enabled = false;
	}
	
	/**
	 * Performs a hittest at the given (x,y) point.
	 * @param screenX x-coordinate in screen space.
	 * @param screenY y-coordinate in screen space.
	 * @return {@code true} if the hitbox is enabled and the given point hits it.
	 */
	final boolean hitsPoint(int screenX, int screenY) {
		if(!enabled) { return false; }
		
		int segmentx = this.x2 - this.x1;
		int segmenty = this.y2 - this.y1;
		// Squared length of segment. 
		int lengthsquared = segmentx*segmentx + segmenty*segmenty;
		
		// Projection of the point onto the segment, scaled by the squared length.
		int a = ((screenX * segmentx + screenY * segmenty) - (this.x1 * segmentx + this.y1 * segmenty));

		if(a <= 0) {
			int px = x1 - screenX;
			int py = y1 - screenY;
			
			if(px*px+py*py < radius*radius) {
				return true;
			} else {
				return false;
			}
			
		} else if(a > lengthsquared) {
			int px = x2 - screenX;
			int py = y2 - screenY;
			
			if(px*px+py*py < radius*radius) {
				return true;
			} else {
				return false;
			}
		} 
		
		// Closest point on the segment, position in 1/1024 steps.
		int percent  = (a << 10)/lengthsquared;
		int px     = x1 + ((segmentx * percent)>>10) - screenX;
		int py     = y1 + ((segmenty * percent)>>10) - screenY;
		
		if(px*px+py*py < radius*radius) {
			return true;
		} else {
			return false;
		}
	}

}
