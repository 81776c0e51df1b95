package dns.api;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.test.ApiInterface;

public final class ApiInterfaceKt {

    // Default implementation of the deprecated method; forwards to doRequestIpsByHostAsync.
    @Deprecated
    public static void $default$doRequstIpsByHostAsyc(ApiInterface apiInterface, Config config) {
        apiInterface.doRequestIpsByHostAsync(config);
    }

}
