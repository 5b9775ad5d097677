package unnamed;

abstract class ViewBase {

    Context2 owner;

    ViewBase(Context2 context) {
        owner = context;
    }

    abstract void draw();

    void hide() {
    }

    // What a view resets after its parameters are set is not shown: nothing, unless it says.
    void reset() {
    }

    abstract void release();

    final void show() {
    }

    final void onOpened() {
    }

    final void onIndexChanged(int index) {
    }

    abstract void update();

}
