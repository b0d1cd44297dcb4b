// Stand-in for the store's in-app update info.
package com.google.android.play.core.appupdate;

import java.util.Arrays;

/**
 * Instances come from this constructor, not the library's update manager.
 */
public class AppUpdateInfo {
  private final int updateAvailability;

  private final int[] allowedUpdateTypes;

  public AppUpdateInfo(int updateAvailability, int... allowedUpdateTypes) {
    this.updateAvailability = updateAvailability;
    this.allowedUpdateTypes = allowedUpdateTypes;
  }

  public int updateAvailability() {
    return this.updateAvailability;
  }

  public boolean isUpdateTypeAllowed(int updateType) {
    return Arrays.stream(this.allowedUpdateTypes).anyMatch(type -> type == updateType);
  }
}
