package unnamed;

abstract class ViewBase2 extends ViewBase {
  abstract Result getContent();
}
