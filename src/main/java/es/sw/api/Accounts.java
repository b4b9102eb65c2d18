/*
 * Lists the device's accounts through AccountManager, keeps those whose name matches the
 * platform's email pattern and wraps each in EmailAccount.
 */
package es.sw.api;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.util.Patterns;

import java.util.ArrayList;
import java.util.List;

public class Accounts {

    /**
     * Accounts of the device whose name is an email address, in the order AccountManager gives
     * them. Empty when none is visible to the app.
     */
    public static List<EmailAccount> emailAccounts(Context context) {
        List<EmailAccount> emailAccounts = new ArrayList<>();
        for (Account account : AccountManager.get(context).getAccounts()) {
            // Names such as plain usernames are skipped. The same address under two account types
            // appears twice.
            if (Patterns.EMAIL_ADDRESS.matcher(account.name).matches()) {
                emailAccounts.add(new EmailAccount(account.name));
            }
        }
        return emailAccounts;
    }

    /**
     * Keeps only the address, nothing else from the Account.
     */
    public static class EmailAccount {

        private String email;

        public EmailAccount(String email) {
            this.email = email;
        }

        public String getEmail() {
            return email;
        }
    }
}
