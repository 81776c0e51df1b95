package com.vivo.unionsdk.open;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.pm.PackageInfo;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;

import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.plugin.aidl.IAccountCallBack;
import com.vivo.plugin.aidl.IClient;
import com.vivo.plugin.aidl.IPayAndRechargeCallBack;
import com.vivo.plugin.aidl.ISinglePayCallBack;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.sdk.core2.SdkManager;
import sdk.vivo.login.VivoSdkManager;

/**
 * Test stand-in for the vendor's service app (an old version that answers through the account and pay
 * callbacks) on a maker's device, and the SDK started once against it the way the program starts it.
 */
public class ServiceAppStandIn extends Binder implements ExecuteServiceAIDL {
    public static ServiceAppStandIn service;
    public static final List<String> queuedChannel = new ArrayList<>();

    public IAccountCallBack account;
    public IPayAndRechargeCallBack pay;
    public final List<String> commands = new ArrayList<>();

    ServiceAppStandIn() {
        attachInterface(this, DESCRIPTOR);
    }

    public static void idle(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void start() throws InterruptedException {
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "vivo");
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = ""; // the service app's package name is a hidden string
        info.versionCode = 550;
        shadowOf(app.getPackageManager()).installPackage(info);
        if (service != null) {
            return;
        }
        // a later run of the game: the privacy protocols were agreed before
        ReflectionHelpers.setField(SdkManager.getInstance(), "firstRun", false);
        service = new ServiceAppStandIn();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("", ""), service);
        VivoUnionSDK.getChannelInfo(queuedChannel::add);
        VivoSdkManager.getInstance().init(app, "1000");
        idle(() -> service.account != null && !queuedChannel.isEmpty());
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public void registerCallBack(String packageName, IAccountCallBack accountCallBack, IPayAndRechargeCallBack payCallBack,
                                 int orientation, ISinglePayCallBack singlePayCallBack) {
        account = accountCallBack;
        pay = payCallBack;
    }

    @Override
    public void registerClient(IClient client, String packageName, String appId, int mode, int sdkVersion) {
    }

    @Override
    public void registerProcessDeath(IBinder token, String packageName) {
    }

    @Override
    public void doCommand(String commandKey, String jsonArg, String packageName, int sdkVersion) {
        commands.add(commandKey);
    }

    @Override
    public boolean checkApkAbility(String ability, String arg1, String arg2) {
        return true;
    }
}
