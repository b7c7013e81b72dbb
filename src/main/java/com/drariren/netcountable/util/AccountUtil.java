/*
 * Leaves a Bugsnag breadcrumb naming the account; a null id shows up as the text null.
 */
package com.drariren.netcountable.util;

import com.bugsnag.android.Bugsnag;

/**
 * The account this device now belongs to, recorded for the error reports.
 */
public class AccountUtil {

    public static void updateAccount(String accountId) {
        Bugsnag.leaveBreadcrumb("account: " + accountId);
    }
}
