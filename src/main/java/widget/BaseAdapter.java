/*
 * Presenters are registered per class in insertion order, and each item is matched to a presenter
 * by its exact class.
 */
package widget;

import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;

import java.util.LinkedHashMap;
import java.util.Map;

// Chooses each item's presenter by the item's class.
public final class BaseAdapter extends PresenterSelector {
    private final Map<Class<?>, Presenter> presenters = new LinkedHashMap<>();

    /**
     * Both registration methods store the same pair; a later call for the same class replaces its
     * presenter.
     */
    public void putPresenter(Class<?> type, Presenter presenter) {
        presenters.put(type, presenter);
    }

    public void setPresenter(Presenter presenter, Class<?> type) {
        presenters.put(type, presenter);
    }

    @Override
    public Presenter getPresenter(Object item) {
        // Only an exact class match counts: an instance of a subclass of a registered type gets
        // null.
        return presenters.get(item.getClass());
    }

    @Override
    public Presenter[] getPresenters() {
        return presenters.values().toArray(new Presenter[0]);
    }
}
