/*
 * A modal dialog that collects a code in an EditText and passes it to a CdkeyListener. onCreate
 * builds the view through initViews, sizes the window to 90% of the screen width, and lets a touch
 * outside cancel it. Taps on the submit and close images both go through onClick. It fades the
 * tapped view in, then either forwards non-empty input to the listener or dismisses the dialog.
 */
package app.cdkey;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

import com.jh.bjhcrmj.vivo.R;

public class CdkeyDialog extends Dialog implements View.OnClickListener {

    public ImageView tvSubmit;
    public ImageView tvClose;
    public EditText codeInput;
    public CdkeyListener listener;
    public LayoutInflater layoutInflater;

    public CdkeyDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Width is the display width in pixels times percent, truncated to int; for example 1080 px at
     * 0.9 gives 972. Height wraps the content. getWindow() is dereferenced, so this must run once
     * the dialog has a window.
     */
    public void setWidthPercent(float percent) {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        Context context = getContext();
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        double width = metrics.widthPixels;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = (int) (width * percent);
        // 设置新的参数
        window.setAttributes(params);
    }

    public void initViews() {
        Context context = getContext();
        context.getPackageName();

        // The system-service name comes from StringDecoder2 and the result is cast to
        // LayoutInflater, so a result of any other type throws ClassCastException here.
        layoutInflater = (LayoutInflater) context.getSystemService(StringDecoder2.decode(new byte[]{}, 136));

        // Inflated with a null parent, so the root's XML layout params are not applied; the window
        // size is set later by setWidthPercent instead.
        ViewGroup inflate = (ViewGroup) layoutInflater.inflate(R.layout.to1, null);
        tvClose = inflate.findViewById(R.id.iqc);
        codeInput = inflate.findViewById(R.id.lmw);
        tvSubmit = inflate.findViewById(R.id.sh9);


        // Both images share this dialog as their click listener, and onClick tells them apart by
        // view id.
        tvSubmit.setOnClickListener(this);
        tvClose.setOnClickListener(this);

        setContentView(inflate);

        // 设置透明背景
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * The fade runs before the id check, so any view routed here animates, even one matching
     * neither id.
     */
    @Override
    public void onClick(View view) {
        // 点击时的动画效果
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ALPHA, 0, 1).setDuration(300);
        animator.start();

        if (view.getId() == R.id.sh9) {
            String textString = codeInput.getText().toString();
            // Empty input shows a toast whose text comes from StringDecoder and returns without
            // calling the listener. Whitespace-only input is not empty, so it still goes through.
            if (TextUtils.isEmpty(textString)) {
                Toast.makeText(getContext(), StringDecoder.decryptString(new byte[]{}, 138), Toast.LENGTH_SHORT).show();
                return;
            }
            // With no listener set, a non-empty submit does nothing beyond the animation.
            if (listener != null) {
                listener.startUseCDKey(textString);
            }
        } else if (view.getId() == R.id.iqc) {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化视图
        initViews();

        // Runs after initViews, so the content view is already set when the window width is
        // changed.
        setWidthPercent(0.9F);
        //点击外部可关闭
        setCanceledOnTouchOutside(true);
    }

    public void setListener(CdkeyListener listener) {
        this.listener = listener;
    }

    public interface CdkeyListener {
        void startUseCDKey(String code);
    }
}
