/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.drariren.netcountable.communicator.aws.events.model;

public class EventsEventsItem {
}
