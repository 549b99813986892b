/*
 * Single-method callback that receives the PermissionsFragment involved.
 */
package adaptive.availability;

public interface PermissionResultCallback {

  void onResult(PermissionsFragment fragment);
}
