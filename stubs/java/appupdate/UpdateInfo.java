// Stand-in for the store's in-app update info.
package appupdate;

import java.util.Arrays;

public class UpdateInfo {
  private final int updateAvailability;

  private final int[] allowedUpdateTypes;

  public UpdateInfo(int updateAvailability, int... allowedUpdateTypes) {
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
