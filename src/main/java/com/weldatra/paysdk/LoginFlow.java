/*
 * Runs the SDK login from a set of dialogs and one shared Handler. start shows the choose dialog,
 * whose two buttons post either a guest login or a saved-account login, with handler as the
 * target. handleMessage switches on msg.what: it finishes, shows the guest hint, shows a toast, or
 * handles a register answer. From the hint the user can go on as a guest or open the register
 * dialog, and its request also reports to handler. The toLogin flag is the state the buttons and
 * handler share. Every outcome ends in finish, which reads the session user from g.a().a and
 * builds the GPUserResult.
 */
package com.weldatra.paysdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.weldatra.paysdk.bean.UserInfo;
import com.weldatra.paysdk.bean.g;
import com.weldatra.paysdk.callback.PlatformYoukeRegisterCallBack;
import com.weldatra.paysdk.dialog.PlatformChooseDialog;
import com.weldatra.paysdk.dialog.PlatformLoginYoukeDialog;
import com.weldatra.paysdk.dialog.PlatformYoukeRegisterDialog;
import com.weldatra.paysdk.entity.UserRegister;
import com.weldatra.paysdk.http.process.GuestLoginProcess;
import com.weldatra.paysdk.http.process.LoginProcess;
import com.weldatra.paysdk.http.process.x;
import com.weldatra.paysdk.utils.PreSharedManager;
import com.weldatra.paysdk.utils.ToastUtil;

/**
 * The login: the choose dialog's 登录 (the saved account, no hint) or its guest button, then the
 * hint that offers registration, unless the user turned the hint off ("logintip" = "no").
 */
class LoginFlow {
    /**
     * Message text that showHint passes to the guest hint dialog.
     */
    private static final String HINT = "您当前使用的是游客账号，建议您注册为正式账号，以保证账号安全。";
    private final Activity activity;
    private final IGPUserObsv observer;
    /**
     * Set only by showRegister. The handler's code 3 dereferences it, so a code 3 message must
     * arrive only after the register dialog has been shown.
     */
    private PlatformYoukeRegisterDialog registerDialog;
    /**
     * Set only by the saved-account button and never reset. Once it is true, every code 1 finishes
     * at once without the guest hint.
     */
    private boolean toLogin;

    LoginFlow(Activity activity, IGPUserObsv observer) {
        this.activity = activity;
        this.observer = observer;
    }

    /**
     * Only shows the dialog. The login itself starts when one of its buttons is tapped, and its
     * answer arrives later on handler.
     */
    void start() {
        new PlatformChooseDialog.Builder().setMmYoukeLoginClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guest login leaves toLogin as it is, so a code 1 reply leads to the hint unless
                // "logintip" is "no".
                new GuestLoginProcess(activity).post(handler);
            }
        }).setToLoginCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toLogin = true;
                // Uses the credentials saved in preferences. Code 3 overwrites the same "account"
                // and "password" keys after a successful registration, so this button then logs in
                // as the newly registered user.
                new LoginProcess(PreSharedManager.getString("account", activity),
                        PreSharedManager.getString("password", activity)).post(handler);
            }
        }).show(activity, activity.getFragmentManager());
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds LoginFlow. That thread
     * must therefore be the UI thread, because the dialogs and toasts are shown from
     * handleMessage.
     */
    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Example: a guest login with "logintip" unset shows the hint. The same login
                    // with "logintip" set to "no", or any login after the saved-account button,
                    // finishes with code 1 at once.
                    if (toLogin || "no".equals(PreSharedManager.getString("logintip", activity))) {
                        finish(1);
                    } else {
                        showHint();
                    }
                    break;
                // Code 2 shows msg.obj as a toast and reports code 0. String.valueOf turns a null
                // obj into the text "null" instead of throwing.
                case 2:
                    ToastUtil.showToast(activity, String.valueOf(msg.obj));
                    finish(0);
                    break;
                case 3:
                    // Code 3 is a register answer. The cast requires msg.obj to be a UserRegister.
                    UserRegister register = (UserRegister) msg.obj;
                    // Status "1" means registered. The new name and password replace the saved
                    // credentials, the register dialog closes, and the game gets code 1.
                    if ("1".equals(register.getStatus())) {
                        PreSharedManager.setString("account", register.getUserName(), activity);
                        PreSharedManager.setString("password", register.getPassword(), activity);
                        registerDialog.dismissAllowingStateLoss();
                        finish(1);
                    } else {
                        String res = register.getRegisterResult();
                        // A result equal to the literal text "null" is shown as 账号已被注册. The
                        // register dialog stays open, so the user can try again.
                        ToastUtil.showToast(activity, "null".equals(res) ? "账号已被注册" : res);
                    }
                    break;
                // Code 4 only shows a toast. Nothing finishes, so the flow waits for another
                // message or dialog action.
                case 4:
                    ToastUtil.showToast(activity, String.valueOf(msg.obj));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The "go" button keeps the guest account and finishes with code 1. The register button opens
     * the register dialog on top of the hint.
     */
    private void showHint() {
        new PlatformLoginYoukeDialog.Builder().setMmGoClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish(1);
            }
        }).setMmRegisterClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRegister();
            }
        }).show(activity, HINT, activity.getFragmentManager());
    }

    private void showRegister() {
        // Keeps the dialog in registerDialog, so that the code 3 success branch can dismiss it.
        registerDialog = new PlatformYoukeRegisterDialog.Builder()
                .setQuickRegisterCallback(new PlatformYoukeRegisterCallBack() {
                    @Override
                    public void platformRegister(String name, String password, String sysid, String syspwd) {
                        // An empty name or password stops here with a toast, and no request is
                        // sent. sysid and syspwd are passed on without any check.
                        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(password)) {
                            ToastUtil.showToast(activity, "用户名和密码不能为空");
                            return;
                        }
                        x register = new x(activity);
                        register.b(name);
                        register.c(password);
                        register.d(sysid);
                        register.e(syspwd);
                        register.a("");
                        // handler is passed last, after all values are set; code 3 in
                        // handleMessage reads the answer as a UserRegister.
                        register.a(handler);
                    }
                })
                .setBackdClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Back keeps the guest account.
                        finish(1);
                    }
                })
                .setDialogKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Called for the key's down and up: answer once, as the back button does.
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            finish(1);
                        }
                        // keyCode is never checked, so the down event of any key finishes, not
                        // only back. Returning true consumes every key event, so the dialog is
                        // never closed by a key on its own.
                        return true;
                    }
                })
                .show(activity, activity.getFragmentManager());
    }

    /**
     * Reads the id and token at call time. On code 0 they are whatever the session held before,
     * and may be the empty defaults.
     */
    private void finish(int code) {
        UserInfo user = g.a().a;
        observer.onFinish(new GPUserResult(code, user.getUserId(), user.getToken()));
    }
}
