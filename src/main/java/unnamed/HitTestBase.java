package unnamed;

// What a hit area is: CircleSegmentHit is the one kind that the code holds.
abstract class HitTestBase {
}
