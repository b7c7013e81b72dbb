/*
 * No fields or methods, so every instance carries no data.
 */
package com.drariren.netcountable.communicator.aws.model;

public class GetAccountDevicesResponseModelItem {
}
