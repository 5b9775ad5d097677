package unnamed;

class GameContext extends IntFrame {
	Object amount;
	GameContext(int dummy) {
		super(dummy);
	}
}
