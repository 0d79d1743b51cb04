/*
 * Client-side access to the sandbox A/B test service. A shared singleton resolves the binder
 * interface, and each public query wraps its remote call in VirtualRuntime.crash. loadLabels walks
 * every label key, fetches each label's info and passes the non-empty ones to a callback. The
 * binder comes lazily from the base class getService, or rebornService fetches it again with
 * ServiceManagerNative.getServiceSync and stores it in mService. Label lookups in loadLabels go
 * through ProcessAwareCall, which receives both a direct server-side query and a query through
 * this client.
 */
package com.taptap.sandbox.client.ipc;

import android.content.Context;
import android.os.IInterface;
import android.os.RemoteException;
import android.text.TextUtils;

import com.taptap.sandbox.IABTestManager;
import com.taptap.sandbox.client.env.VirtualRuntime;
import com.taptap.sandbox.helper.process.ProcessAwareCall;
import com.taptap.sandbox.remote.ABTestLabelInfo;
import com.taptap.sandbox.server.abtest.VABTestManagerService;

import java.util.List;

public class AbTestManager extends VBaseManager implements ServiceHolder {

    public static final AbTestManager sInstance = new AbTestManager();

    public static AbTestManager getInstance() {
        return sInstance;
    }

    /**
     * Calls super.getService on purpose, because the overridden getService below calls back into
     * this method and would recurse.
     */
    public IABTestManager getAbTestService() {
        return InterfaceCast.cast(IABTestManager.class, super.getService());
    }

    @Override
    public IInterface getStubInterface() {
        return createStubInterface();
    }

    public IABTestManager createStubInterface() {
        return IABTestManager.Stub.asInterface(serviceBinder("sandbox_abtest_service"));
    }

    /**
     * Locks on VBaseManager.class, stores the new interface in the inherited mService so later
     * getService calls can reuse it, and returns that same object.
     */
    public IABTestManager fetchAbTestService() {
        IABTestManager manager;
        synchronized (VBaseManager.class) {
            manager = (IABTestManager) (mService = IABTestManager.Stub.asInterface(ServiceManagerNative.getServiceSync("sandbox_abtest_service")));
        }
        return manager;
    }

    /**
     * option receives the label's position in the key list, not a value taken from the label
     * itself.
     */
    public interface LabelCallback {
        void onLabel(int option, ABTestLabelInfo info);
    }


    /**
     * Errors anywhere, including the key query, are printed and swallowed, so the caller only sees
     * fewer callbacks. Labels that are null or have an empty value are skipped but still use up
     * their index: keys [a,b,c] with b empty give callbacks for indexes 0 and 2.
     */
    public void loadLabels(Context context, LabelCallback mLabelCallback) {
        try {
            List<String> keys = ProcessAwareCall.call(context, new ProcessAwareCall.Callback() {
                public List<String> queryServer() {
                    return VABTestManagerService.get().getABTestLabels();
                }

                public List<String> queryClient() {
                    return AbTestManager.getInstance().getAbTestLabels();
                }

                @Override
                public Object callThroughClient() {
                    return queryClient();
                }

                @Override
                public Object callInServer() {
                    return queryServer();
                }
            });
            // A null or empty key list means there is nothing to report.
            if (keys == null || keys.size() <= 0) return;
            for (int index = 0; index < keys.size(); index++) {
                // The anonymous callback can only capture an effectively final copy of the loop
                // index.
                int finalIndex = index;
                ABTestLabelInfo info = ProcessAwareCall.call(context, new ProcessAwareCall.Callback() {
                    public ABTestLabelInfo queryServer() {
                        return VABTestManagerService.get().getABTestLabelInfo(keys.get(finalIndex));
                    }

                    public ABTestLabelInfo queryClient() {
                        return AbTestManager.getInstance().getLabelInfo(keys.get(finalIndex));
                    }

                    @Override
                    public Object callThroughClient() {
                        return queryClient();
                    }

                    @Override
                    public Object callInServer() {
                        return queryServer();
                    }
                });
                if (info != null && !TextUtils.isEmpty(info.value)) {
                    // Each callback gets its own catch, so the remaining labels are still
                    // delivered when one handler throws.
                    try {
                        mLabelCallback.onLabel(index, info);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }

            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public boolean updateAbTestPolicy(String pkg, String miniProgramId, String title, String labelKey, String labelOption, long duration, String ext1) {

        // Boolean.FALSE is passed to VirtualRuntime.crash as the fallback result.
        return VirtualRuntime.crash(this, () -> updateAbTestPolicyRemote(pkg, miniProgramId, title, labelKey, labelOption, duration, ext1), Boolean.FALSE).booleanValue();
    }

    private Object updateAbTestPolicyRemote(String pkg, String miniProgramId, String title, String labelKey, String labelOption, long duration, String ext1) throws RemoteException {

        return getAbTestService().updateABTestPolicy(pkg, miniProgramId, title, labelKey, labelOption, duration, ext1);
    }

    public String getAbTestTitle(String pkg) {

        return (String) VirtualRuntime.crash(this, () -> getAbTestTitleRemote(pkg));
    }

    private Object getAbTestTitleRemote(String pkg) throws RemoteException {

        return getAbTestService().getABTestTitle(pkg);
    }

    public ABTestLabelInfo getLabelInfo(String labelKey) {

        return (ABTestLabelInfo) VirtualRuntime.crash(this, () -> getLabelInfoRemote(labelKey));
    }

    private Object getLabelInfoRemote(String labelKey) throws RemoteException {

        return getAbTestService().getABTestLabelInfo(labelKey);
    }

    public List<String> getAbTestLabels() {

        return (List<String>) VirtualRuntime.crash(this, () -> getAbTestLabelsRemote());
    }

    /**
     * Each *Remote helper returns Object, and its public wrapper casts the result back to its real
     * type.
     */
    private Object getAbTestLabelsRemote() throws RemoteException {

        return getAbTestService().getABTestLabels();
    }

    @Override
    public IInterface getService() {
        return getAbTestService();
    }

    @Override
    public IInterface rebornService() {
        return fetchAbTestService();
    }

}
