package app.widget.callback;

/**
 * The user chose an item: its id and its name.
 */
public interface ChooseCallback {
    void onChoose(String id, String value);
}
