package presenter;

// A row of text in the screens' row lists.
public final class ItemModel {
    public final String name;

    public ItemModel(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
