// Stand-in for the AndroidAutoSize screen adaptation library: the app's views keep their own
// sizes, so the configuration steps do nothing.
package autosize;

public final class AutoSize {
    public static final class Config {
        private static final Config INSTANCE = new Config();

        public static Config getInstance() {
            return INSTANCE;
        }

        public void init() {
        }

        public void configure() {
        }

        public void apply() {
        }
    }
}
