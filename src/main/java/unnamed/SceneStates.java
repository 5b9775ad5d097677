/*
 * Static scene-state holders: currentState starts null, while defaultState and fallbackState are
 * built once at class load.
 */
package unnamed;

final class SceneStates {

	static CacheBase currentState;
	static CacheBase defaultState = Factory.create(new Cursor2(-20), 650, false);
	static CacheBase fallbackState = Factory2.create(-490637543, 10, 90, new EntityHolder(55));
}
