/*
 * Declares no fields, so a JSON object bound to it keeps no keys.
 */
package com.drariren.netcountable.communicator.aws.model;

public class AccountResponseCustomerDiscountCouponMetadata {
    
}
