package security;

import android.app.admin.DevicePolicyManager;

public final class PasswordPolicyHelper {
    /**
     * The STIG asks for high complexity; the complexity API exists from API 31.
     */
    public static void applyComplexity(DevicePolicyManager devicePolicyManager) {
        // Callers must gate this on API 31; older platforms lack the method.
        devicePolicyManager.setRequiredPasswordComplexity(DevicePolicyManager.PASSWORD_COMPLEXITY_HIGH);
    }
}
