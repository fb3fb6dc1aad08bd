/*
 * Drives a fixed sequence against MrGameSdk: init, then guest login, then a role report, then
 * logout, and each step starts only from the previous step's onSuccess. Every callback is a Step,
 * so any failure prints the step's name, code and message and ends the run by setting done. A
 * successful logout sets the same flag. ExampleRun polls done while it idles the main looper.
 */
package com.callaren.example;

import android.app.Activity;
import android.os.Bundle;

import com.callaren.common.impl.mrgame.MrGameSdk;
import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.MrInitEntity;
import com.callaren.sdk.entity.MrRoleEntity;
import com.callaren.sdk.entity.response.ResponseLoginData;

/**
 * The game's side of the SDK: init, then a guest login, a role report and a logout, printing what
 * each callback returns.
 */
public class ExampleGameActivity extends Activity {

    /**
     * One SDK object for the whole run; init, login, role report and logout all go through it.
     */
    private final MrGameSdk sdk = new MrGameSdk();
    /**
     * Read by ExampleRun from its polling loop, hence volatile; once set to true it is never reset
     * here.
     */
    volatile boolean done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MrInitEntity entity = new MrInitEntity();
        entity.setDebug(true);
        sdk.init(this, entity, new Step<Void>("init") {
            @Override
            public void onSuccess(Void v) {
                System.out.println("[game] init success");
                sdk.loginByGuest(ExampleGameActivity.this, new Step<ResponseLoginData>("guest login") {
                    @Override
                    public void onSuccess(ResponseLoginData data) {
                        System.out.println("[game] guest login: uid=" + data.getUid() + " token=" + data.getToken());
                        reportRoleAndLogOut(data.getUid());
                    }
                });
            }
        });
    }

    private void reportRoleAndLogOut(String uid) {
        MrRoleEntity role = new MrRoleEntity();
        // The login uid becomes part of the role id, e.g. uid 42 gives roleid r-42.
        role.setRoleid("r-" + uid);
        role.setRoleName("勇者");
        role.setRoleLevel("1");
        role.setServerId("s1");
        role.setVipLevel("0");
        role.setUserid(uid);
        // sendRoleCreateData takes no callback, so logout starts right away; ExampleRun idles
        // about two more seconds after done so the report can still be answered.
        sdk.sendRoleCreateData(this, role);
        System.out.println("[game] role sent: " + role.getRoleid() + " type=" + role.getType() + " userid=" + role.getUserid());
        sdk.logOut(this, new Step<Void>("logout") {
            @Override
            public void onSuccess(Void v) {
                System.out.println("[game] logout success");
                done = true;
            }
        });
    }

    /** Prints a failure and ends the run. */
    private abstract class Step<T> implements MrCallback<T> {
        private final String name;

        Step(String name) {
            this.name = name;
        }

        @Override
        public void onFail(MrError error) {
            System.out.println("[game] " + name + " failed: " + error.getCode() + " " + error.getMsg());
            done = true;
        }
    }
}
