/*
 * Shows a non-cancelable agreement dialog with accept and deny buttons and tappable agreement and
 * privacy texts, and reports each choice through a Callback. Call init before the dialog is shown
 * so that taps reach the callback. With no callback set, the buttons still close the dialog but
 * nothing is reported. Accept and deny each report first and then dismiss, so onDismiss follows
 * onAccept or onDeny.
 */
package com.hb.db;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

public class AgreementDialog extends AlertDialog {

    /**
     * Receives the dialog's events; this dialog always passes null to onAccept, and onAgreement
     * and onPrivacy fire without closing it.
     */
    public interface Callback {
        void onDismiss();
        void onAccept(Object obj);
        void onDeny();
        void onAgreement();
        void onPrivacy();

    }

    private Callback                 mCallback = null;  // 回调接口实例

    public AgreementDialog(Context context) {
        super(context);
    }

    public void init(Callback callback) {
        mCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); //设置窗口背景透明
        setCanceledOnTouchOutside(false); // 触摸屏幕时不能取消本窗口显示
        setCancelable(false);             // 按返回键时不能取消本窗口显示

        _initView();

        WindowManager.LayoutParams attr = getWindow().getAttributes();
        getWindow().setAttributes(attr);

        // Registered in onCreate, so it covers every dismissal, including the dismiss calls made
        // by the two button handlers.
        setOnDismissListener(di -> {
                    if (mCallback != null) {
                        mCallback.onDismiss();
                    }
                }
        );

    }

    private void _initView() {
        setContentView(R.layout.dialog_agreement);

        Button btnAccept = findViewById(R.id.btnAccept);
        btnAccept.setOnClickListener(v -> {
                    if (mCallback != null) {
                        mCallback.onAccept(null);
                    }
                    // Dismiss runs after the callback, so a registered callback gets onAccept
                    // before onDismiss.
                    this.dismiss();
                }
        );

        Button btnDeny = findViewById(R.id.btnDeny);
        btnDeny.setOnClickListener(v -> {
                    if (mCallback != null) {
                        mCallback.onDeny();
                    }
                    this.dismiss();
                }
        );

        //游戏服务条款
        TextView txtAgreement = findViewById(R.id.txtAgreement);
        // Tapping either text only notifies the callback, and the dialog stays open.
        txtAgreement.setOnClickListener(v -> {
                    if (mCallback != null) {
                        mCallback.onAgreement();
                    }
                }
        );

        //隐私政策
        TextView txtPrivacy = findViewById(R.id.txtPrivacy);
        txtPrivacy.setOnClickListener(v -> {
                    if (mCallback != null) {
                        mCallback.onPrivacy();
                    }
                }
        );
    }

}
