// Stand-in for the Pangle (Toutiao) ad SDK's start settings (com.bytedance.sdk.openadsdk.TTAdConfig), which no registry
// serves. The code names it only as a type argument, so it holds nothing.
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
}
