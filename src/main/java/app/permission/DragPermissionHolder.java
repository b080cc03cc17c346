/*
 * Asks the platform for drag-and-drop permissions tied to a drop event and wraps the granted
 * object in a holder.
 */
package app.permission;

import android.app.Activity;
import android.os.Build;
import android.view.DragAndDropPermissions;
import android.view.DragEvent;

public final class DragPermissionHolder {

  public Object permissions;

  public DragPermissionHolder(Object permissions) {
    this.permissions = permissions;
  }

  public static DragPermissionHolder requestDragPermissions(Activity activity, DragEvent event) {
    // Before Android N, or when nothing is granted, the method returns null.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      DragAndDropPermissions vPermissions = activity.requestDragAndDropPermissions(event);
      if (vPermissions != null) {
        return new DragPermissionHolder(vPermissions);
      }
    }
    return null;
  }
}
