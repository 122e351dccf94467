/*
 * Gets agreement to the private protocol. If agreement is already saved, it reports success at
 * once; otherwise a dialog's buttons decide. Every path ends in one common result with an empty
 * info, and only the agree button saves the agreement.
 */
package com.telvonix.sdk.module;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.telvonix.sdk.R;
import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFSdkInfo;

/**
 * The private-protocol dialog. The result, 0 agreed or 1 disagreed, goes out as
 * CommonEventKey_Auto_Show_Private_Protocol.
 */
public class TPFPrivateProtocol {

    private static final TPFPrivateProtocol instance = new TPFPrivateProtocol();

    public static TPFPrivateProtocol getInstance() {
        return instance;
    }

    private TPFPrivateProtocol() {
    }

    public boolean isSupportMethod(String method) {
        // Answers true for every method name.
        return true;
    }

    public void autoShowPrivateProtocol(Activity activity) {
        if (TPFSdk.getInstance().isAgreeProtocol()) {
            // The message is "agreed" here and "agree" from the button, so the two paths can be
            // told apart.
            report(0, "agreed");
            return;
        }
        // setCancelable(false) stops back or an outside touch from closing the dialog, so one of
        // the two buttons always decides.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.tpf_protocol_title)
                .setMessage(R.string.tpf_protocol_text)
                .setCancelable(false)
                .setPositiveButton(R.string.tpf_protocol_agree, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Saving and running the agree listeners come before the report, so a game
                        // reacting to the report already sees isAgreeProtocol as true.
                        TPFSdk.getInstance().agreeProtocol();
                        report(0, "agree");
                    }
                })
                .setNegativeButton(R.string.tpf_protocol_disagree, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Nothing is saved, so the dialog shows again on the next call.
                        report(1, "disagree");
                    }
                })
                .show();
    }

    private void report(int code, String msg) {
        TPFSdk.getInstance().onCommonResult(code, msg, "CommonEventKey_Auto_Show_Private_Protocol", new TPFSdkInfo());
    }
}
