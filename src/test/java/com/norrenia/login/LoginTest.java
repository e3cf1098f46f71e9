/*
 * Robolectric tests of the login flows against a stub HTTP backend. Each test starts StubServer
 * and inspects the LoginEndpoints instance it created, reading the SMS codes, accounts and push
 * device ids it records. A plain FragmentActivity serves as host: launch() runs a starter against
 * it and builds DefaultFragmentActivity from the intent it captured. Replies are delivered off the
 * main thread, so waitFor polls while draining the main looper. tearDown stops the server and
 * dismisses any dialogs left showing.
 */
package com.norrenia.login;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.norrenia.core.CoreApp;
import com.norrenia.core.base.activity.DefaultFragmentActivity;
import com.norrenia.core.exception.ApiException;
import com.norrenia.core.global_config.user_config.AppUserManager;
import com.norrenia.core.network.datarequest.DataRequest;
import com.norrenia.core.rx.RxBus;
import com.norrenia.core.utils.IntentUtil;
import com.norrenia.core.utils.SPUtils;
import com.norrenia.core.utils.SecretUtils;
import com.norrenia.login.api.AccountApi;
import com.norrenia.login.api.RegisterUtil;
import com.norrenia.login.api.ThirdLoginCalbackHelper2;
import com.norrenia.modulecommon.usercenter.model.Account;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import stubserver.LoginEndpoints;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private CoreApp app;
    private StubServer server;
    private LoginEndpoints login;
    private FragmentActivity host;

    @Before
    public void setUp() {
        app = CoreApp.getInstance();
        server = StubServer.start();
        // Read straight after start(), so it refers to the endpoints of this test's server.
        login = LoginEndpoints.last;
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
        // Loops over a copy so that dismissing cannot alter the list being iterated.
        for (Dialog d : new ArrayList<>(ShadowDialog.getShownDialogs())) {
            d.dismiss();
        }
    }

    /**
     * Polls up to 250 times with 20 ms sleeps, about 5 seconds, and idles the main looper each
     * time so callbacks posted from network threads run. The final assert fails if the condition
     * never became true.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Only the most recent toast counts, so an earlier toast with the same text does not satisfy
     * it.
     */
    private static boolean toasted(String text) {
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    private static Account user() {
        return AppUserManager.getInstance().getUser();
    }

    /**
     * The starter is expected to call startActivity on the host. Robolectric only records that
     * intent, so it is built into a set-up DefaultFragmentActivity here; with no started activity
     * the intent would be null.
     */
    private Activity launch(Consumer<Activity> starter) {
        starter.accept(host);
        Intent next = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(DefaultFragmentActivity.class, next).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * First asserts that no user is logged in, via checkLogin returning false, then takes the
     * newest dialog as the prompt that call showed.
     */
    private Dialog prompt() {
        assertFalse(AppUserManager.getInstance().checkLogin(host));
        return ShadowDialog.getLatestDialog();
    }

    /**
     * A wrong password toasts and stores no user. The seeded password finishes the screen and
     * stores loginType 1001 with the typed credentials. The stub must record the app's push device
     * id against the new user's id.
     */
    @Test
    public void passwordLogin() throws Exception {
        Activity a = launch(IntentUtil::goToLogin);
        type(a, R.id.login_account, LoginEndpoints.SEEDED_USER);
        type(a, R.id.login_password, "wrong");
        a.findViewById(R.id.login_password_btn).performClick();
        waitFor(() -> toasted("用户名或密码错误"));
        assertNull(user());
        type(a, R.id.login_password, LoginEndpoints.SEEDED_PASSWORD);
        a.findViewById(R.id.login_password_btn).performClick();
        waitFor(a::isFinishing);
        Account account = user();
        assertEquals(1001, account.loginInfo.loginType);
        assertEquals(LoginEndpoints.SEEDED_USER, account.loginInfo.userName);
        assertEquals(LoginEndpoints.SEEDED_PASSWORD, account.loginInfo.password);
        assertEquals(app.getPushDeviceId(), login.devices.get(account.getUser().getId()));
    }

    @Test
    public void phoneCodeLogin() throws Exception {
        // Entered through goRegister, the screen hides the password form. The real code is read
        // from the stub's SMS map, and appending "9" guarantees a mismatch for the first attempt.
        Activity a = launch(RegisterUtil::goRegister);
        assertEquals(View.GONE, a.findViewById(R.id.login_password_form).getVisibility());
        String phone = "13800000001";
        type(a, R.id.login_phone, phone);
        a.findViewById(R.id.login_get_code).performClick();
        waitFor(() -> toasted("验证码已发送至" + phone));
        String code = login.sms.get(phone);
        type(a, R.id.login_code, code + "9");
        a.findViewById(R.id.login_phone_btn).performClick();
        waitFor(() -> toasted("验证码错误"));
        assertNull(user());
        type(a, R.id.login_code, code);
        a.findViewById(R.id.login_phone_btn).performClick();
        waitFor(a::isFinishing);
        // The stub keys phone accounts as "phone:" plus the number.
        assertEquals(login.accounts.get("phone:" + phone).longValue(), user().getUser().getId());
    }

    @Test
    public void thirdPartyFromLoginScreen() throws Exception {
        // The three arrays are matched by index: button i logs in with provider key i, and the
        // stored client_id must equal app-id resource i.
        int[] buttons = {R.id.login_qq, R.id.login_wechat, R.id.login_weibo};
        String[] providers = {"qq", "weixin", "weibo"};
        int[] appIds = {R.string.qq_app_id, R.string.wechat_app_id, R.string.weibo_app_key};
        for (int i = 0; i < 3; i++) {
            Activity a = launch(IntentUtil::goToLogin);
            a.findViewById(buttons[i]).performClick();
            waitFor(a::isFinishing);
            Account account = user();
            // A third-party login stores loginType 1002. The stub's token starts with the uid and
            // a dot, and the account is keyed provider:uid.
            assertEquals(1002, account.loginInfo.loginType);
            assertEquals(providers[i], account.loginInfo.provider);
            assertEquals(app.getString(appIds[i]), account.loginInfo.client_id);
            assertTrue(account.loginInfo.access_token.startsWith(account.loginInfo.uid + "."));
            long id = login.accounts.get(providers[i] + ":" + account.loginInfo.uid);
            assertEquals(id, account.getUser().getId());
        }
    }

    @Test
    public void promptButtonsAndLuzhou() {
        // The close button hides the prompt. dialog_register_btn opens a screen showing the phone
        // form, while dialog_phone_btn opens one showing the password form.
        Dialog d = prompt();
        assertEquals(View.VISIBLE, d.findViewById(R.id.logo_weibo_view).getVisibility());
        d.findViewById(R.id.top_closed_view).performClick();
        assertFalse(d.isShowing());
        Dialog register = prompt();
        Activity a = launch(x -> register.findViewById(R.id.dialog_register_btn).performClick());
        assertFalse(register.isShowing());
        assertEquals(View.VISIBLE, a.findViewById(R.id.login_phone_form).getVisibility());
        Dialog phone = prompt();
        a = launch(x -> phone.findViewById(R.id.dialog_phone_btn).performClick());
        assertFalse(phone.isShowing());
        assertEquals(View.VISIBLE, a.findViewById(R.id.login_password_form).getVisibility());
        // Under LUZHOU the prompt hides the weibo icon. Any non-null current account makes
        // checkLogin return true.
        SPUtils.put("build_apk", "LUZHOU");
        assertEquals(View.GONE, prompt().findViewById(R.id.logo_weibo_view).getVisibility());
        AppUserManager.getInstance().setCurrentAccount(new Account());
        assertTrue(AppUserManager.getInstance().checkLogin(host));
    }

    @Test
    public void promptAppsNotInstalled() {
        // With no matching packages installed, each icon only toasts that its app is missing.
        Dialog d = prompt();
        d.findViewById(R.id.logo_weixin_view).performClick();
        assertTrue(toasted("未安装微信"));
        d.findViewById(R.id.logo_qq_view).performClick();
        assertTrue(toasted("未安装QQ"));
        d.findViewById(R.id.logo_weibo_view).performClick();
        assertTrue(toasted("未安装微博"));
    }

    /**
     * Waits until the prompt has closed and a device id has been registered. It then checks the
     * "Account_Info" preferences, the account keyed type:openId, and that the user's id carries
     * the push device id.
     */
    private void assertPromptLogin(Dialog d, String type, String openId) throws InterruptedException {
        waitFor(() -> !d.isShowing() && !login.devices.isEmpty());
        SharedPreferences sp = app.getSharedPreferences("Account_Info", 0);
        assertEquals(type, sp.getString("type", null));
        assertTrue(sp.getString("token", "").startsWith(openId + "."));
        long id = login.accounts.get(type + ":" + openId);
        assertEquals(id, user().getUser().getId());
        assertEquals(app.getPushDeviceId(), login.devices.get(id));
    }

    @Test
    public void promptWechatInstalled() throws Exception {
        // Registering this package name makes the weixin icon proceed with login instead of
        // toasting.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(wechat);
        List<Intent> posted = new ArrayList<>();
        // Subscribes before the click, and take(1) keeps only the first Intent posted on the bus.
        RxBus.getInstance().toObserverable(Intent.class).take(1).subscribe(posted::add);
        Dialog d = prompt();
        d.findViewById(R.id.logo_weixin_view).performClick();
        // The expected openid is the fixed prefix followed by the app's push device id.
        assertPromptLogin(d, "weixin", "openid-11-" + app.getPushDeviceId());
        assertEquals("com.ds.app.util.IntentConstants_LOGIN_OK_ACTION", posted.get(0).getAction());
    }

    @Test
    public void promptUsesPendingResult() throws Exception {
        // The result is handed to the helper before any prompt exists; the prompt shown next
        // consumes it without a click.
        ThirdLoginCalbackHelper2.getInstance().onThirdLoginCompelete("qq-open.1", "qq-open", 2);
        assertPromptLogin(prompt(), "qq", "qq-open");
    }

    @Test
    public void encryptionRoundTrip() throws Exception {
        // The output ends with a newline, as Base64 with default flags does. Decoding it with flag
        // 0 (DEFAULT) must not reveal the plaintext, and the stub's decrypt must restore it.
        String encrypted = SecretUtils.encrypt("密码pass1234");
        assertTrue(encrypted.endsWith("\n"));
        assertFalse(new String(android.util.Base64.decode(encrypted, 0)).contains("pass"));
        assertEquals("密码pass1234", LoginEndpoints.decrypt(encrypted));
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void thirdRouteChoiceAndEmptyReply() throws Exception {
        List<Object> results = new ArrayList<>();
        // Every reply adds one entry: the data, "empty" for a null body, or the failure message.
        // This lets each waitFor count replies.
        DataRequest.DataCallback callback = new DataRequest.DataCallback() {
            @Override
            public void onSuccess(boolean isAppend, Object data) {
                results.add(data == null ? "empty" : data);
            }

            @Override
            public void onFail(ApiException e) {
                results.add(e.getMessage());
            }
        };
        AccountApi api = new AccountApi(app);
        // The stub rejects this openid, so the call reaches onFail with the message checked below.
        api.thirdLogin("qq", "k", "no-openid", "x", callback);
        waitFor(() -> results.size() == 1);
        assertEquals("授权无效，请重新登录", results.get(0));
        // 不是qq、weixin的平台（包括null）走weibo-login
        api.thirdLogin(null, "k", "other.1", "other", callback);
        waitFor(() -> results.size() == 2);
        // The account created for the null provider is keyed "weibo:other", confirming which route
        // served it.
        long id = login.accounts.get("weibo:other");
        assertEquals(id, ((Account) results.get(1)).getUser().getId());
        // Observable<Void>的空返回也到onSuccess
        api.submitDeviceId(app, "dev-1", callback);
        waitFor(() -> results.size() == 3);
        assertEquals("empty", results.get(2));
        // The device id was stored against the account just created, so the empty reply still did
        // its work.
        assertEquals("dev-1", login.devices.get(id));
    }
}
