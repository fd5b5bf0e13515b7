// Stand-in for a media library's DRM session: only the member androidx.activity.DispatchTask calls.
package drm;

public interface Session {
    void release(Object eventDispatcher);
}
