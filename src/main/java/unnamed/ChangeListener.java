package unnamed;

interface ChangeListener extends Callback, DrawOptions {
    void setLevel(int level);
}
