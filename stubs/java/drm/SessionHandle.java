// Stand-in for a media library's DRM session reference: only the member
// androidx.activity.DispatchTask calls.
package drm;

public interface SessionHandle {
    void release(Object eventDispatcher);
}
