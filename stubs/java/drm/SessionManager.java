// Stand-in for a media library's DRM session manager: its list of session references.
package drm;

import java.util.ArrayList;
import java.util.List;

public final class SessionManager {
    public final List<SessionReference> references = new ArrayList<>();

    public static final class SessionReference {
        public final SessionManager manager;
        public final Session session;
        public final Object eventDispatcher;
        public boolean released;

        public SessionReference(SessionManager manager, Session session, Object eventDispatcher) {
            this.manager = manager;
            this.session = session;
            this.eventDispatcher = eventDispatcher;
            manager.references.add(this);
        }
    }
}
