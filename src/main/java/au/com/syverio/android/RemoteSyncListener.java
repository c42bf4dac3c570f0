/*
 * Callbacks through which RemoteSync reports start, weighted percent with task title, end, and
 * error codes.
 */
package au.com.syverio.android;

public interface RemoteSyncListener
{
    public void onRemoteSyncStarted(RemoteSync sync);
    public void onRemoteSyncEnded(RemoteSync sync);
    public void onRemoteSyncError(RemoteSync sync, int errorCode);
    public void onRemoteSyncProgress(RemoteSync sync, int percent, String title);
}
