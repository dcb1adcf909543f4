/*
 * Bound service that carries out deleteData for a caller. It kills the given process, deletes each
 * supplied path recursively, then stops and kills its own process, so deletion happens only after
 * the caller has stopped.
 */
package com.obvalia.log.safe;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.List;

public class DeleteDataService extends Service {

    private final DeleteDataInterface.Stub binder = new DeleteDataInterface.Stub() {
        @Override
        public void deleteData(int pid, List<String> paths) throws RemoteException {
            android.os.Process.killProcess(pid);

            for (String path : paths) {
                SafeUtil.deletePath(path);
            }

            stopSelf();
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return this.binder;
    }
}
