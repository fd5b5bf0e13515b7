// Stand-in for AndroidX's ComponentActivity: only the type that androidx.activity.DispatchTask
// casts to.
package androidx.activity;

import android.app.Activity;

public class ComponentActivity extends Activity {
}
