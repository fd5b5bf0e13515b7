// Stand-in for the multidex library's application base class.
package multidex;

import android.app.Application;

public class BaseApplication extends Application {
}
