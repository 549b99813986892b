package app.core;

import com.alrenix.mobileapp.AlrenixApplication;

/**
 * Implemented by the application component and called from HiltBaseApplication.onCreate.
 */
public interface ApplicationInjector {
    /**
     * Injects the dependencies into the target.
     *
     * @param target A received target to be injected.
     */
    void injectApplication(AlrenixApplication target);

}
