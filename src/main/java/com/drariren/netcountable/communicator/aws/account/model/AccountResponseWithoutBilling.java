/*
 * An empty class with no fields or methods, usable only as a type.
 */
package com.drariren.netcountable.communicator.aws.account.model;

public class AccountResponseWithoutBilling {
}
