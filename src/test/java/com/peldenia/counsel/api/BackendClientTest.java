/*
 * Exercises the app's two request paths against a test backend that is started before each test:
 * the callback path through HttpRequestManager.post with an HttpResponseHandler, and the RxJava
 * path through Dao observables. Both helpers clear the shared events list, send the request, then
 * block in TestBackend.await until the expected number of callbacks have arrived. Each assertion
 * therefore reads a complete, ordered record of a single call. The token held by LLyTokenManager
 * is the shared login state: setUp clears it, and tests set it from the token a login call returns
 * before calling endpoints that need one.
 */
package com.peldenia.counsel.api;

import com.google.gson.reflect.TypeToken;
import com.leley.exception.ResponseException;
import com.peldenia.counsel.TestBackend;
import com.peldenia.counsel.constant.InterfaceUrl;
import com.peldenia.counsel.entity.user.UserSpaceBussiness;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import dt.peldenia.com.basemodule.entity.UserToken;
import dt.peldenia.com.basemodule.manager.LLyTokenManager;
import dt.peldenia.com.basemodule.pramas.ResponseParams;
import dt.peldenia.com.basemodule.request.HttpRequestManager;
import dt.peldenia.com.basemodule.request.HttpResponseHandler;
import rx.Observable;
import rx.Subscriber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Both client paths against the running backend stand-in, as the app's screens and Daos use them. */
@RunWith(RobolectricTestRunner.class)
public class BackendClientTest {
    private BackendServer server;
    /**
     * Callback names in arrival order for the latest request; it is final so that the handler
     * closures append to the same list that TestBackend.await polls.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Set from every response that reaches the one-argument onSuccess, error codes included, so
     * after a refused call it can be null.
     */
    private Map<String, String> obj;
    private Object next;

    @Before
    public void setUp() {
        // Clearing the token makes each test start logged out, so calls needing login answer
        // "10006" until the test sets a token.
        server = TestBackend.start();
        LLyTokenManager.getInstance().setUserToken(null);
    }

    /** httpPost as the base activities do it; records the handler's calls in order. */
    private void post(String url, String action, String... keysAndValues) throws Exception {
        Map<String, String> params = new HashMap<>();
        // keysAndValues is read in key, value pairs; an odd count reads past the end and throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        // Cleared before sending, so events holds only this call's callbacks and events.get(2) is
        // always this call's plain onSuccess code.
        events.clear();
        HttpRequestManager.post(RuntimeEnvironment.getApplication(), this, url, action, params,
                new TypeToken<Map<String, String>>() {}.getType(), new HttpResponseHandler<ResponseParams<Map<String, String>>>() {
                    @Override
                    public void onStart() {
                        events.add("start");
                    }

                    @Override
                    public void onSuccess(String code, ResponseParams<Map<String, String>> response) {
                        events.add("code " + code);
                        // The expected event lists show "code 000" followed by "000", so the base
                        // method passes the response on to the one-argument onSuccess.
                        super.onSuccess(code, response);
                    }

                    @Override
                    public void onSuccess(ResponseParams<Map<String, String>> response) {
                        events.add(response.getCode());
                        obj = response.getObj();
                    }

                    @Override
                    public void onFinish() {
                        events.add("finish");
                    }
                });
        // Four events make a full call: start, the coded success, the plain success, and finish.
        TestBackend.await(events, 4);
    }

    private <T> void subscribe(Observable<T> observable) throws Exception {
        events.clear();
        // A call is expected to end in exactly one onNext or one onError, so awaiting a single
        // event is enough; onCompleted records nothing and leaves that count unchanged.
        observable.subscribe(new Subscriber<T>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(T t) {
                next = t;
                events.add("next");
            }

            @Override
            public void onError(Throwable e) {
                // Backend refusals arrive as ResponseException and are recorded by code, for
                // example "error 10006"; any other throwable is recorded by its toString so the
                // failing assert shows it.
                events.add(e instanceof ResponseException ? "error " + ((ResponseException) e).getCode() : e.toString());
            }
        });
        TestBackend.await(events, 1);
    }

    @Test
    public void registrationBySmsCode() throws Exception {
        post(InterfaceUrl.SMS, "smsvalidator", "uid", "13900000001", "type", "register");
        assertEquals(Arrays.asList("start", "code 000", "000", "finish"), events);
        String code = server.lastSmsCode("13900000001");
        assertTrue(code.matches("\\d{6}"));

        // The wrong code is "111111" when the real one is "000000" and "000000" otherwise, so it
        // can never match; registering with it answers "2004".
        post(InterfaceUrl.PUSER, "pregisterpwd", "uid", "13900000001", "vcode", code.equals("000000") ? "111111" : "000000", "pwd", "AB");
        assertEquals("2004", events.get(2));
        post(InterfaceUrl.PUSER, "pregisterpwd", "uid", "13900000001", "vcode", code, "pwd", "AB");
        assertEquals("000", events.get(2));
        // A successful registration returns a 32-character token in obj.
        assertEquals(32, obj.get("token").length());
        // The phone is taken now, which the registration screen hears as "2001".
        post(InterfaceUrl.SMS, "smsvalidator", "uid", "13900000001", "type", "register");
        assertEquals(Arrays.asList("start", "code 2001", "2001", "finish"), events);
    }

    @Test
    public void callsNeedingLoginCheckTheToken() throws Exception {
        post(InterfaceUrl.PUSER, "pmymain");
        assertEquals("10006", events.get(2));
        assertNull(obj);

        post(InterfaceUrl.PUSER, "ploginbypwd", "uid", "13800138000", "pwd", "E10ADC3949BA59ABBE56E057F20F883E");
        // The token is set on LLyTokenManager by hand, so the next pmymain carries it and answers
        // "000".
        LLyTokenManager.getInstance().setUserToken(new UserToken(obj.get("token"), "13800138000"));
        post(InterfaceUrl.PUSER, "pmymain");
        assertEquals("000", events.get(2));
        assertEquals("张明", obj.get("name"));
    }

    @Test
    public void daoCallsReachOnNextOrOnError() throws Exception {
        // With no token set, the Dao call fails through onError with code 10006.
        subscribe(UserDao.myaccountmain());
        assertEquals("error 10006", events.get(0));

        post(InterfaceUrl.SMS, "smsvalidator", "uid", "13900000002", "type", "nopwdlogin");
        post(InterfaceUrl.PUSER, "ploginbycode", "uid", "13900000002", "verifycode", server.lastSmsCode("13900000002"));
        LLyTokenManager.getInstance().setUserToken(new UserToken(obj.get("token"), "13900000002"));
        subscribe(UserDao.myaccountmain());
        assertEquals("next", events.get(0));
        assertEquals("0.00", ((UserSpaceBussiness) next).getBalance());

        // The first claim succeeds, and a repeat by the same user answers 3001.
        subscribe(MainDao.openactivityvip());
        assertEquals("next", events.get(0));
        subscribe(MainDao.openactivityvip());
        assertEquals("error 3001", events.get(0));
    }
}
