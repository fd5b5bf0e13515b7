/*
 * A marker subtype of ViewBinding that KeyboardController accepts for its screen's views.
 */
package viewbind;

import androidx.viewbinding.ViewBinding;

public interface Binding extends ViewBinding {
}
