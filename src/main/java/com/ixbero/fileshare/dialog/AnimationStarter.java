/*
 * Starts the loading dialog's frame animation when the posted runnable runs.
 */
package com.ixbero.fileshare.dialog;

final class AnimationStarter implements Runnable {
  final LoadingDialog dialog;

  AnimationStarter(LoadingDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void run() {
    dialog.animation.start();
  }
}
