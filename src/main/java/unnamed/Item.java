package unnamed;

class Item extends AbstractTask {
}
