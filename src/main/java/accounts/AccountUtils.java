package accounts;

import com.alrenix.mobileapp.model.Account;

import java.util.List;

/**
 * Account list helpers for the More tab.
 */
public final class AccountUtils {
    private AccountUtils() {
    }

    /** The first account of the list, or null when there is none. */
    public static Account firstAccount(List<Account> accounts) {
        return accounts == null || accounts.isEmpty() ? null : accounts.get(0);
    }
}
