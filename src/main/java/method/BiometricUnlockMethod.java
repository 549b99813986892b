package method;

import androidx.fragment.app.u_2;

import prompt.BiometricPromptData;

/** Unlock by the biometric prompt described in prompt (UnlockInvoker). */
public final class BiometricUnlockMethod extends u_2 {
    public final BiometricPromptData prompt;

    public BiometricUnlockMethod(BiometricPromptData prompt) {
        this.prompt = prompt;
    }
}
