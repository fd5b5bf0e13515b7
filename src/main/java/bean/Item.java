package bean;

// One key of the on-screen keyboard.
public final class Item {
    public static final String DELETE = "DEL";
    public static final String CLEAR = "CLR";
    public final String key;

    public Item(String key) {
        this.key = key;
    }
}
