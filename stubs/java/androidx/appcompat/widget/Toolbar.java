// Stand-in for an AndroidX internal that androidx.activity.c_2 reaches: only the member it calls.
package androidx.appcompat.widget;

public class Toolbar {
    public void p() {
    }
}
