// Stand-in for an AndroidX internal that androidx.activity.DispatchTask reaches: only the member it
// calls.
package androidx.appcompat.widget;

public class Toolbar {
    public void p() {
    }
}
