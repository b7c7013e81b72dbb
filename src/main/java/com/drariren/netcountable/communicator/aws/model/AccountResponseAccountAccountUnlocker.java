package com.drariren.netcountable.communicator.aws.model;

/**
 * This class has no fields, so Gson drops every key inside this object.
 */
public class AccountResponseAccountAccountUnlocker {
    
}
