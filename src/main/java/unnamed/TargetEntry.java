package unnamed;

// An entry of TargetLists.hovered: the target whose position stands in for the pointer's.
class TargetEntry extends AbstractTask {
	/**
	 * null until assigned.
	 */
	GameObject target;
}
