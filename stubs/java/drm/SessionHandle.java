// Stand-in for a media library's DRM session reference: only the member androidx.activity.c_2
// calls.
package drm;

public interface SessionHandle {
    void release(Object eventDispatcher);
}
