package com.ixbero.fileshare.management;

import android.os.Binder;

/**
 * Binder handed out by MyServerService
 */
final class ServiceBinder extends Binder {

  /**
   * Gives bound clients access to the running service instance.
   */
  final MyServerService service;

  private ServiceBinder(final MyServerService service) {
    super();
    this.service = service;
  }

  // constructor used by MyServerService
  ServiceBinder(final MyServerService service, byte ignored) {
    this(service);
  }
}
