package unnamed;

import android.app.role.RoleManager;
import android.content.Intent;

/**
 * The home role (API 29+): whether it can be asked for, whether this app holds it, and the
 * request that asks the user for it.
 */
public class RoleUtils {
    public static boolean isRoleAvailable(RoleManager roleManager) {
        return roleManager.isRoleAvailable(RoleManager.ROLE_HOME);
    }

    public static boolean isRoleHeld(RoleManager roleManager) {
        return roleManager.isRoleHeld(RoleManager.ROLE_HOME);
    }

    public static Intent createRoleRequestIntent(RoleManager roleManager) {
        return roleManager.createRequestRoleIntent(RoleManager.ROLE_HOME);
    }
}
