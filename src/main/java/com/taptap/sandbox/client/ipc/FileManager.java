/*
 * Client for the sandbox file-transfer service: it lists, opens and deletes files remotely, and
 * builds local copies of remote directory trees from those calls. getFileService fills the shared
 * service field lazily whenever IInterfaceUtils.isAlive rejects the current value, and
 * rebornService replaces it through getServiceSync. A directory copy lists the directory remotely,
 * recurses into subdirectories and streams each file's descriptor into a local target file.
 */
package com.taptap.sandbox.client.ipc;

import android.os.IInterface;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import com.taptap.sandbox.client.env.VirtualRuntime;
import com.taptap.sandbox.helper.utils.FileUtils;
import com.taptap.sandbox.helper.utils.IInterfaceUtils;
import com.taptap.sandbox.remote.FileInfo;
import com.taptap.sandbox.server.file.IFileTransfer;

import java.io.File;
import java.io.IOException;

public class FileManager implements ServiceHolder {
    public static final FileManager instance = new FileManager();
    /**
     * Shared by getFileService and rebornFileService; it may be null until the first call.
     */
    public IFileTransfer service;

    public static FileManager getInstance() {
        return instance;
    }

    public ParcelFileDescriptor openFile(File file) {
        return openFile(file.getAbsolutePath());
    }

    public ParcelFileDescriptor openFile(String filePath) {
        return (ParcelFileDescriptor) VirtualRuntime.crash(this, () -> openFileRemote(filePath));
    }

    /**
     * Passes getPath, which may be relative, whereas openFile(File) passes getAbsolutePath.
     */
    public FileInfo[] listFilesOf(File file) {
        return listFiles(file.getPath());
    }

    public FileInfo[] listFiles(String filePath) {
        return (FileInfo[]) VirtualRuntime.crash(this, () -> listFilesRemote(filePath));
    }

    /**
     * A null listing ends the copy without creating the target. Entries marked excluded are
     * skipped. The first file that fails to copy aborts with an IOException, and files already
     * copied stay in place.
     */
    public void copyDirectory(File sourceDirectory, File targetDirectory) throws IOException {
        FileInfo[] fileInfos = listFilesOf(sourceDirectory);
        if (fileInfos == null) {
            return;
        }
        FileUtils.ensureDirCreate(targetDirectory);

        for (FileInfo fileInfo : fileInfos) {
            File sourceFile = new File(fileInfo.path);
            File targetFile = new File(targetDirectory, sourceFile.getName());
            if (fileInfo.excluded) {
                continue;
            }

            if (fileInfo.isDirectory) {
                copyDirectory(sourceFile, targetFile);
            } else {
                // Registers the copied file for deletion when the virtual machine exits.
                targetFile.deleteOnExit();
                if (!copyFile(sourceFile, targetFile)) {
                    throw new IOException("Failed to copy file: " + sourceFile.getAbsolutePath());
                }
            }

        }

    }

    /**
     * Returns false when the descriptor can't be opened or writing fails; the parent directory may
     * already exist by then.
     */
    public boolean copyFile(File sourceFile, File targetFile) {
        FileUtils.ensureDirCreate(targetFile.getParentFile());
        ParcelFileDescriptor pfd = openFile(sourceFile);
        if (pfd == null) {
            return false;
        }
        // Closing this stream also closes the descriptor, so both paths below release it.
        ParcelFileDescriptor.AutoCloseInputStream inputStream = new ParcelFileDescriptor.AutoCloseInputStream(pfd);
        try {
            FileUtils.writeToFile(inputStream, targetFile);
        } catch (IOException e) {
            FileUtils.closeQuietly(inputStream);
            return false;
        }
        FileUtils.closeQuietly(inputStream);
        return true;
    }

    public void deleteFile(File file) {
        VirtualRuntime.crash(this, () -> deleteFileRemote(file));
    }

    public void deleteDir(File file) {
        VirtualRuntime.crash(this, () -> deleteDirRemote(file));
    }

    @Override
    public IInterface getService() {
        return getFileService();
    }

    /**
     * Uses getService, not the getServiceSync used when reborn.
     */
    private Object fetchServiceBinder(){
        return IFileTransfer.Stub.asInterface(ServiceManagerNative.getService("file-transfer"));
    }

    public IFileTransfer rebornFileService() {
        synchronized (FileManager.class) {
            return service = InterfaceCast.cast(IFileTransfer.class, IFileTransfer.Stub.asInterface(ServiceManagerNative.getServiceSync("file-transfer")));
        }
    }

    @Override
    public IInterface rebornService() {
        return rebornFileService();
    }

    /**
     * Unlike copyDirectory, this copies excluded entries too and ignores copyFile failures, so the
     * copy continues past any file that fails.
     */
    public void copyDirectoryQuietly(File sourceDirectory, File targetDirectory) {
        FileInfo[] fileInfos = listFilesOf(sourceDirectory);
        if (fileInfos == null) {
            return;
        }
        FileUtils.ensureDirCreate(targetDirectory);

        for (FileInfo fileInfo : fileInfos) {
            File sourceFile = new File(fileInfo.path);
            File targetFile = new File(targetDirectory, sourceFile.getName());
            if (fileInfo.isDirectory) {
                copyDirectoryQuietly(sourceFile, targetFile);
            } else {
                copyFile(sourceFile, targetFile);
            }

        }

    }

    private Object listFilesRemote(String path) throws RemoteException {
        return getFileService().listFiles(path);
    }

    /**
     * The liveness check runs outside the lock; only the refetch and the assignment are
     * synchronized.
     */
    public IFileTransfer getFileService() {
        if (!IInterfaceUtils.isAlive(service)) {
            synchronized (FileManager.class) {
                Object remote = fetchServiceBinder();
                service = InterfaceCast.cast(IFileTransfer.class, remote);
            }
        }
        return service;
    }

    private Object openFileRemote(String filePath) throws RemoteException {
        return getFileService().openFile(filePath);
    }

    /**
     * Returns null only because the lambda passed to VirtualRuntime.crash must produce a value.
     */
    private Object deleteDirRemote(File file) throws RemoteException {
        getFileService().deleteDir(file.getAbsolutePath());
        return null;
    }

    private Object deleteFileRemote(File file) throws RemoteException {
        getFileService().deleteFile(file.getAbsolutePath());
        return null;
    }



}
