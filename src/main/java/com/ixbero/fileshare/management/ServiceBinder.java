/*
 * A Binder whose only added state is the MyServerService reference it carries.
 */
package com.ixbero.fileshare.management;

import android.os.Binder;

/**
 * Binder handed out by MyServerService
 */
final class ServiceBinder extends Binder {

  final MyServerService service;

  ServiceBinder(final MyServerService service) {
    super();
    this.service = service;
  }
}
