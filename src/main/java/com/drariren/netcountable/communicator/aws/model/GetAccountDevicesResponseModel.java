/*
 * Binds a JSON array of device items directly as this list type.
 */
package com.drariren.netcountable.communicator.aws.model;

import java.util.ArrayList;

public class GetAccountDevicesResponseModel
  extends ArrayList<GetAccountDevicesResponseModelItem>
{}
