/*
 * Static bridge between Lua game scripts and the pay SDK held in App.mcApi. Lua calls into methods
 * such as login, pay and exitGame, and each one runs its SDK work on the activity's UI thread. SDK
 * callbacks report back through recallLua, using the handle stored by setLuaFunc, or through
 * javaCallLuaFunc by global function name, both queued onto the GL thread. The state is shared
 * across calls: _gameActivity, set by initPlatform or setCurrentActivity and needed before any
 * other call, and loginState, which controls the floating widget on resume.
 */
package com.game.platform;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.util.Log;

import com.weldatra.paysdk.GPUserResult;
import com.weldatra.paysdk.IGPUserObsv;
import com.weldatra.paysdk.bean.DoRelogin;
import com.weldatra.paysdk.callback.ReloginCallback;
import com.weldatra.paysdk.entity.OrderInfo;
import com.weldatra.paysdk.gamerole.GameInfo;
import com.weldatra.paysdk.payCallback;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class PlatformQiangwan {

    private final static String TAG = "JNI_GameSdk";
    private static Activity _gameActivity = null;
    /**
     * Holds only one pending callback handle; a later login or pay overwrites it before the
     * earlier one is answered.
     */
    private static int _luaFunc = 0;
    /**
     * Becomes 1 after a successful login, holds the SDK error code after a failed one, and is
     * reset to -1 on logout or relogin.
     */
    private static int loginState = 0;

    public static void setLuaFunc(int luaFunc) {
        Log.e(TAG, "setLuaFunc calling...luaFunc=" + luaFunc);
        _luaFunc = luaFunc;
    }


    /**
     * The handle is read when recallLua is called, not when the runnable runs, so a later
     * setLuaFunc cannot redirect a reply already queued.
     */
    public static void recallLua(String data) {
        class LuaRunnable implements Runnable {
            public String data;
            public int luaFunc;

            public LuaRunnable(int luaFunc, String data) {
                this.luaFunc = luaFunc;
                this.data = data;
            }

            @Override
            public void run() {
                try {
                    Log.e(TAG, "recallLua calling...luaFunc=" + this.luaFunc);
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(this.luaFunc, this.data);
                    // Releasing right after the call makes each handle single-use; Lua must
                    // register a new one for each request.
                    Cocos2dxLuaJavaBridge.releaseLuaFunction(this.luaFunc);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, e.getMessage(), e);
                }
            }
        }
        LuaRunnable r = new LuaRunnable(_luaFunc, data);
        // Lua state is touched only on the GL thread, so the call is queued there instead of being
        // made from the UI thread where the SDK callbacks arrive.
        Cocos2dxGLSurfaceView.getInstance().queueEvent(r);
    }

    /**
     * Calls a Lua global by name instead of a stored handle, so it needs no prior setLuaFunc and
     * releases nothing.
     */
    public static void javaCallLuaFunc(final String luaFunctionName, final String value) {
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.e(TAG, "javaCallLuaFunc calling...;luaFunctionName=" + luaFunctionName + ";value=" + value);
                    Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(luaFunctionName, value);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, e.getMessage(), e);
                }
            }
        });
    }

    public static void changeAccountTip() {
        AlertDialog.Builder ab = new AlertDialog.Builder(_gameActivity);
        ab.setMessage("请重新登录游戏！");
        ab.setPositiveButton("确定", new OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                javaCallLuaFunc("floatSwitchAccount", "");
            }
        });
        // Not cancelable, so the player must press the button that asks Lua to switch accounts.
        ab.setCancelable(false);
        ab.show();
    }



    public static void destroyGame() {
        // Ends the activity and then the whole process.
        _gameActivity.finish();
        System.exit(0);
    }

    /**
     * 获取 activity
     **/
    public static Activity getGameActivity() {
        return _gameActivity;
    }



    /**
     *1 先调initPlatform，传ACTIVITY
     *
     * **/
    public static void initPlatform(Activity gameActivity) {
        // Must run before any other method here, since they all dereference _gameActivity.
        _gameActivity = gameActivity;
        try {

            DoRelogin relogin = new DoRelogin();
            // When the SDK asks for a relogin, the floating widget stops, loginState drops to -1
            // so onResume will not show it again, and Lua is told to switch accounts.
            relogin.callCP(new ReloginCallback() {
                @Override
                public void relogin() {
                    App.mcApi.stopFloating(_gameActivity);
                    loginState = -1;
                    javaCallLuaFunc("floatSwitchAccount", "");
                }
            });
            App.mcApi.outToLogin(relogin);

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage(), e);
        }

    }

    public static void setCurrentActivity(Activity gameActivity) {
        Log.e(TAG, "setCurrentActivity calling...");
        _gameActivity = gameActivity;
    }



    /**
     *2 调LUA中登录按钮
     *
     * **/
    public static void login(final int luaFunc) {
        Log.e(TAG, "login calling...");
        _gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.e(TAG, "login run calling...");

                    // Stored before the SDK call, so the reply goes to this login's Lua handle.
                    PlatformQiangwan.setLuaFunc(luaFunc);
                    App.mcApi.startlogin(_gameActivity, new IGPUserObsv() {
                        @Override
                        public void onFinish(GPUserResult result) {
                            loginState = result.getmErrCode();
                            String token = result.getToken();
                            String uid = result.getAccountNo();
                            // Success sends "success|uid|token" to Lua, e.g. "success|42|abc", and
                            // shows the floating widget; any other code sends "faild".
                            if(loginState == 1) {
                                Log.e(TAG,"login success");
                                String ret = "success|"+uid+"|"+token;
                                recallLua(ret);
                                App.mcApi.startFloating(_gameActivity);
                            } else {
                                recallLua("faild");
                            }
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, e.getMessage(), e);
                }
            }
        });
    }



    /**
     *3 调LUA中切换账号按钮
     *
     * **/
    public static void switchAccount(final String luaFunc) {
        Log.e(TAG, "switchAccount calling...");
        _gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.e(TAG, "switchAccount run calling...");

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, e.getMessage(), e);
                }
            }
        });
    }



    /**
     *4 调LUA中注销按钮
     *
     * **/
    public static void logout(final String luaFunc) {
        Log.e(TAG, "logout calling...luaFunc=" + luaFunc);
        _gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.e(TAG, "logout run calling...");

                    // Stops the widget and sets loginState to -1, so onResume will not restore it
                    // until the next successful login.
                    App.mcApi.logout(_gameActivity);
                    App.mcApi.stopFloating(_gameActivity);
                    loginState = -1;
                    javaCallLuaFunc("floatSwitchAccount", "");
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, e.getMessage(), e);
                }
            }
        });
    }

    public static void pay(final int luaFunc, final String orderId, final int money, final String productName, final String roleId,final String roleName,
                           final String serverId, final String serverName, final String lv,final String vip) {
        Log.e(TAG, "pay calling...");
        Log.e(TAG, "luaFunc=" + luaFunc);
        _gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.e(TAG, "pay run calling...");

                    setLuaFunc(luaFunc);

                    OrderInfo orderInfo = new OrderInfo();
                    // money is multiplied by 100 before it goes to the SDK, so 6 becomes 600; int
                    // arithmetic wraps for money above about 21 million.
                    orderInfo.setAmount(money*100);
                    orderInfo.setExtendInfo(orderId);
                    orderInfo.setProductDesc(productName);
                    orderInfo.setProductName(productName);
                    orderInfo.setPlayer_server(serverName);
                    orderInfo.setPlayer_role(roleName);
                    // orderId is passed both as the extend info and as the external number.
                    orderInfo.setEx_no(orderId);
                    App.mcApi.pay(_gameActivity, null, orderInfo, new payCallback() {
                        @Override
                        public void callback(int result) {
                            // Only a result of 1 counts as success; it then posts role event "1"
                            // along with the Lua reply.
                            if(1==result) {
                                recallLua("success");
                                GameInfo.getInstance().post("1", roleId, serverName, roleName, lv, "1499070784");
                            } else {
                                recallLua("faild");
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, e.getMessage(), e);
                }
            }
        });
    }



    /**
     *游戏主动调用，退出游戏
     *
     * **/
    public static void exitGame(final int luaFunc, final String roleId, final String roleName,final String serverId,final String serverName,final String lv,final String vip) {
        Log.e(TAG, "exit calling...");
        Log.e(TAG, "luaFunc=" + luaFunc);
        _gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.e(TAG, "exitGame run calling...");
                    new AlertDialog.Builder(_gameActivity).setTitle("退出")
                            .setMessage("是否退出游戏?")
                            .setPositiveButton("确定", new OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Confirming posts role event "5", logs out, stops the widget
                                    // and ends the process; cancel just closes the dialog.
                                    GameInfo.getInstance().post("5", roleId, serverName, roleName, lv, "1499070784");
                                    App.mcApi.logout(_gameActivity);
                                    App.mcApi.stopFloating(_gameActivity);
                                    _gameActivity.finish();
                                    System.exit(0);
                                }
                            }).setNegativeButton("取消", null).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, e.getMessage(), e);
                }
            }
        });
    }


    //提交角色数据
    public static void submitLoginInfo(final String action,final String roleId, final String roleName,final String serverId,final String serverName,final String lv,final String vip) {
        // Maps each action to an event code: levelUp is "2", createRole is "3", loginSuccess is
        // "1". Other actions post nothing, and a null action throws.
        if (action.equals("levelUp")) {
            GameInfo.getInstance().post("2", roleId, serverName, roleName, lv, "1499070784");
        } else if(action.equals("createRole")){
            GameInfo.getInstance().post("3", roleId, serverName, roleName, lv, "1499070784");
        }else if(action.equals("loginSuccess")){
            // Only loginSuccess replaces an empty role name with "default".
            String rolename = roleName.equals("") ? "default" : roleName;
            GameInfo.getInstance().post("1", roleId, serverName, rolename, lv, "1499070784");
        }
    }



    /**生命周期**/

    public static void onResume(){
        // The widget is shown again only while logged in, matching the stop in onPause.
        if(loginState == 1) {
            App.mcApi.startFloating(_gameActivity);
        }
    }

    public static void onPause() {
        App.mcApi.stopFloating(_gameActivity);
    }

    public static void onDestroy() {
    }
}
