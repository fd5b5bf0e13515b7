// Stand-in for AndroidX's ComponentActivity: only the type that androidx.activity.c_2 casts to.
package androidx.activity;

import android.app.Activity;

public class ComponentActivity extends Activity {
}
