/*
 * Enforces a spending limit on payments and shows a blocking dialog when a request would exceed
 * it. A running count and a lifetime total are kept in SharedPreferences, so initPrefs must run
 * before any other method touches prefs. checkAndNotify is consulted before a payment and returns
 * true when it blocks. recordAction adds a successful payment's amount afterwards. When
 * ListenerRegistry.adService is present, its count replaces the local dailyCount, and the count is
 * zeroed when the calendar month changes.
 */
package app.pay;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jh.bjhcrmj.vivo.R;
import com.bridge.NativeConfig;
import com.sztz.common.device.util.DeviceUtil;

import java.text.DecimalFormat;
import java.util.Calendar;

import app.sdk.core2.SdkManager;
import app.listeners.ListenerRegistry;
import app.util.KvStore;
import app.util.Logger;
import app.util.MainThread;
import app.clicklinks.SplashConfig;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class UsageLimiter {
    /**
     * Null until initPrefs runs, so every method that reads or writes preferences throws
     * NullPointerException if called earlier.
     */
    public SharedPreferences prefs = null;
    /**
     * -1 marks the level as not yet loaded; checkAndNotify parses it from KvStore once and then
     * caches it for the life of this object.
     */
    public int limitLevel = -1;
    public int dailyCount = 0;

    public void recordAction(PayParams params) {
        // The month rollover check runs first, so an amount recorded in a new month starts from
        // zero rather than from last month's count.
        this.resetIfNewMonth();
        // Only status 0 is counted; any other status leaves the counters and timestamp untouched.
        if (params.getStatus() == 0) {
            this.addCount(params.getFlags());
            this.prefs.edit().putLong(StringDecoder.decryptString(new byte[0], 18), System.currentTimeMillis()).apply();

            try {
                if (ListenerRegistry.adService != null) {
                    ListenerRegistry.adService.setMode(params.getFlags());
                    // The external service's count overrides the locally incremented value when
                    // available; any failure keeps the local value.
                    this.dailyCount = ListenerRegistry.adService.getCount();
                }
            } catch (Throwable ignored) {
            }
        }
    }

    public int getDailyCount() {
        return this.dailyCount;
    }

    public void initPrefs(String storageKey) {
        // The key is URI-encoded before use as the preferences file name, so characters such as
        // slashes cannot form an invalid file name.
        this.prefs = PayManager.instance().getApplication().getApplicationContext().getSharedPreferences(android.net.Uri.encode(storageKey), 0);
        this.dailyCount = this.prefs.getInt(StringDecoder.decryptString(new byte[0], 251), 0);
        // Runs after the stored count is loaded, so a value saved in an earlier month is discarded
        // right away.
        this.resetIfNewMonth();
    }

    public int getTotalCount() {
        return this.prefs.getInt(StringDecoder2.decode(new byte[0], 235), 0);
    }

    public void resetIfNewMonth() {
        Calendar calendar = Calendar.getInstance();
        long now = System.currentTimeMillis();

        calendar.setTimeInMillis(now);
        int currentMonth = calendar.get(Calendar.MONTH);

        // If no time was saved, the current time is the default, so both months match and nothing
        // is reset.
        long saved = this.prefs.getLong(StringDecoder2.decode(new byte[0], 249), now);
        calendar.setTimeInMillis(saved);
        int previousMonth = calendar.get(Calendar.MONTH);

        if (currentMonth != previousMonth) {
            this.prefs.edit().putInt(StringDecoder.decryptString(new byte[0], 149), 0).apply();
            this.dailyCount = 0;
        }

    }

    public boolean checkAndNotify(int flags) {
        String gameName = NativeConfig.getNativeValue(StringDecoder.decryptString(new byte[0], 111));
        // A null config value counts as a match, so such builds skip limiting entirely unless
        // SplashConfig reports cache use.
        boolean isSdkGame = gameName == null || gameName.equalsIgnoreCase(StringDecoder.decryptString(new byte[0], 155));

        if (isSdkGame && !SplashConfig.getInstance().isUseCache()) {
            return false;
        }

        try {
            if (ListenerRegistry.adService != null) {
                this.dailyCount = ListenerRegistry.adService.getCount();
            }
        } catch (Throwable ignored) {
        }

        if (this.limitLevel == -1) {
            String firstKey;
            String fallback;
            // The KvStore entry decides which key and default supply the level; a non-numeric
            // stored value makes parseInt throw.
            if (TextUtils.isEmpty(KvStore.getString(StringDecoder2.decode(new byte[0], 149), ""))) {
                firstKey = StringDecoder2.decode(new byte[0], 3);
                fallback = StringDecoder.decryptString(new byte[0], 143);
            } else {
                firstKey = StringDecoder2.decode(new byte[0], 90);
                fallback = StringDecoder.decryptString(new byte[0], 71);
            }
            this.limitLevel = Integer.parseInt(KvStore.getString(firstKey, fallback));
        }

        String profile = StringDecoder2.decode(new byte[0], 118)
                + this.dailyCount
                + StringDecoder.decryptString(new byte[0], 171)
                + this.limitLevel
                + StringDecoder.decryptString(new byte[0], 8)
                + (this.dailyCount + flags);

        Logger.log(StringDecoder2.decode(new byte[0], 249), profile);

        // Levels below 8 are always blocked, 8-17 have per-call and accumulated caps, 18 and above are not limited.
        String message;
        if (this.limitLevel < 0) {
            message = StringDecoder.decryptString(new byte[0], 166);
        } else if (this.limitLevel < 8) {
            message = StringDecoder2.decode(new byte[0], 19);
        } else if (this.limitLevel < 16) {
            // Amounts appear to be in hundredths, given the division by 100 below; e.g. with count
            // 18000 and flags 3000, the single-payment test passes but 21000 exceeds 20000, so it
            // blocks.
            if (flags <= 5000
                    && this.dailyCount + flags <= 20000) {
                return false;
            } else {
                // Continuing the example, 20000 - 18000 = 2000 leaves 20.0 to format; a count
                // already past the cap is clamped to 0 rather than shown negative.
                int remaining = 20000 - this.dailyCount;
                float value = (float) (remaining >= 0 ? remaining : 0) / 100.0F;
                String monetary = new DecimalFormat(StringDecoder2.decode(new byte[0], 41)).format(value);
                message = StringDecoder.decryptString(new byte[0], 68) + monetary + StringDecoder.decryptString(new byte[0], 19);
            }
        } else if (this.limitLevel >= 18) {
            return false;
        } else {
            if (flags <= 10000 && this.dailyCount + flags <= 40000) {
                return false;
            } else {
                int remaining = 40000 - this.dailyCount;
                float value = (float) (remaining >= 0 ? remaining : 0) / 100.0F;
                String monetary = new DecimalFormat(StringDecoder.decryptString(new byte[0], 228)).format(value);
                message = StringDecoder.decryptString(new byte[0], 64) + monetary + StringDecoder2.decode(new byte[0], 133);
            }
        }

        this.showMessageDialog(message);
        return true;
    }

    public void addCount(int add) {
        this.dailyCount += add;
        // Persists the already-updated dailyCount through the getter.
        this.prefs.edit().putInt(StringDecoder.decryptString(new byte[0], 47), this.getDailyCount()).apply();
        // getTotalCount reads the previously stored total, so the new amount is added exactly
        // once; the two writes are separate commits.
        this.prefs.edit().putInt(StringDecoder.decryptString(new byte[0], 96), this.getTotalCount() + add).apply();
    }

    public final void showMessageDialog(final String msg) {
        // Posted to the main thread because dialogs and views must be created on the UI thread,
        // while checkAndNotify may run elsewhere.
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                final Dialog dlg = new Dialog(SdkManager.sharedInstance().getContext(), R.style.b28);
                dlg.setCancelable(true);
                // Back press closes the dialog, but touches outside do not, so the message is not
                // dismissed by accident.
                dlg.setCanceledOnTouchOutside(false);

                Window win = dlg.getWindow();
                if (win != null) {
                    win.setBackgroundDrawable(null);
                    WindowManager.LayoutParams params = win.getAttributes();
                    if (params != null) {
                        // -2 is WRAP_CONTENT and 17 is Gravity.CENTER, centring a window sized to
                        // its content.
                        params.height = -2;
                        params.width = -2;
                        params.gravity = 17;
                    }

                    win.setAttributes(params);
                }

                LinearLayout dialogView = (LinearLayout) LayoutInflater.from(SdkManager.sharedInstance().getContext())
                        .inflate(R.layout.cac, null);
                TextView contentTxt = (TextView) dialogView.findViewById(R.id.tv_content);
                TextView confirmBtn = (TextView) dialogView.findViewById(R.id.tv_OK);

                DeviceUtil sw = DeviceUtil.getInstance(SdkManager.sharedInstance().getContext());
                // Content width is 80% of the screen, e.g. 864 pixels on a 1080-pixel-wide
                // display.
                int dialogWidth = sw.getScreenWidth() * 4 / 5;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dialogWidth, -2);
                dlg.setContentView(dialogView, params);

                confirmBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dlg.cancel();
                    }
                });

                contentTxt.setText(msg);
                dlg.show();
            }
        });
    }
}
