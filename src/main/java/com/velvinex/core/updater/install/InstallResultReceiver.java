/*
 * Receives the PackageInstaller status broadcast for an install and publishes one matching event
 * on InstallEvents. The events are Launched after the confirmation screen starts, Success,
 * Aborted, or InstallFailed with the status and a message.
 */
package com.velvinex.core.updater.install;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.os.Build;

import unnamed.Aborted;
import unnamed.Failure;
import unnamed.InstallEvents;
import unnamed.InstallFailed;
import unnamed.Launched;
import unnamed.ParcelCompat;
import unnamed.ResultUtils;
import unnamed.Success;
import unnamed.UnitValue;

/** Принимает статус установки пакета и публикует соответствующее событие в {@link InstallEvents}. */
public final class InstallResultReceiver extends BroadcastReceiver {
  @Override public final void onReceive(Context context, Intent intent) {
    // A missing status defaults to STATUS_FAILURE, which reaches the default branch and emits
    // InstallFailed.
    int status = intent.getIntExtra(
        PackageInstaller.EXTRA_STATUS,
        PackageInstaller.STATUS_FAILURE);

    switch (status) {
      case PackageInstaller.STATUS_PENDING_USER_ACTION:
        // The confirmation intent comes from EXTRA_INTENT, read through the typed getter on API 33
        // and above.
        Intent confirm = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
            ? ParcelCompat.getParcelableIntent(intent)
            : intent.getParcelableExtra(Intent.EXTRA_INTENT);
        // If no confirmation intent is present, nothing is emitted for this status.
        if (confirm != null) {
          confirm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          Object result;
          try { context.startActivity(confirm); result = UnitValue.INSTANCE; }
          catch (Throwable t) { result = new Failure(t); }
          // Exactly one event follows: Launched on success, or InstallFailed with
          // STATUS_PENDING_USER_ACTION and the exception message if the start threw.
          if (!(result instanceof Failure)) {
            InstallEvents.events.emit(Launched.INSTANCE);
          }
          Throwable startFailure = ResultUtils.exceptionOrNull(result);
          if (startFailure != null) {
            InstallEvents.events.emit(new InstallFailed(status, startFailure.getMessage()));
          }
        }
        break;
      case PackageInstaller.STATUS_SUCCESS:
        InstallEvents.events.emit(Success.INSTANCE);
        break;
      case PackageInstaller.STATUS_FAILURE_ABORTED:
        InstallEvents.events.emit(Aborted.INSTANCE);
        break;
      // Covers every other failure code, passing the raw status and the optional status message,
      // which may be null.
      default:
        String msg = intent.getStringExtra(PackageInstaller.EXTRA_STATUS_MESSAGE);
        InstallEvents.events.emit(new InstallFailed(status, msg));
        break;
    }
  }
}
