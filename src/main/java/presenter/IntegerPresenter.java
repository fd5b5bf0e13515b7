package presenter;

import widget.ItemPresenter;

// Shows a number as a line of text.
public final class IntegerPresenter extends ItemPresenter {
}
