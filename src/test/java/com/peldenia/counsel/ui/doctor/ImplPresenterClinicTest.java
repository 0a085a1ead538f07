/*
 * Checks which view call ImplPresenterClinic makes when a service is clicked. The presenter runs
 * against the BackendServer from ClinicTestSupport, and its view is a proxy that records every
 * call as a string. Each click sets the doctor id, loads the doctor's data and waits for that to
 * finish. It then clears the record, passes the presenter a Service parsed from the server's
 * matching "services" row, and returns the first call that follows. Tests read the newest row of
 * the server's "orders" list to check what the click created.
 */
package com.peldenia.counsel.ui.doctor;


import com.google.gson.Gson;
import com.leley.base.ui.inface.ISubscriptionHelper;
import com.peldenia.counsel.entities.doctor.DoctorServiceDescriptionEntity;
import com.peldenia.counsel.entities.doctor.DoctorServiceStatusResEntity;
import com.peldenia.counsel.entity.user.ClinicInfoEntity;
import com.peldenia.counsel.entity.user.Service;
import com.peldenia.counsel.ui.doctor.presenter.ImplPresenterClinic;
import com.peldenia.counsel.ui.doctor.view.IViewClinic;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import backend.BackendServer;

import static backend.BackendServer.s;
import static org.junit.Assert.*;

/** Where starting a service from the clinic goes, by login, catalog and the server's answer. */
@RunWith(RobolectricTestRunner.class)
public class ImplPresenterClinicTest {
    private BackendServer server;
    /**
     * Filled by the proxy in call order. await only counts entries, so the list must be cleared
     * before each step for the count to cover only that step's calls.
     */
    private final List<String> calls = new ArrayList<String>();
    private ImplPresenterClinic presenter;

    @Before
    public void setUp() throws Exception {
        server = ClinicTestSupport.start();
        // The proxy implements both IViewClinic and ISubscriptionHelper, so the presenter can use
        // it as either.
        presenter = new ImplPresenterClinic((IViewClinic) recordingView());
    }

    /**
     * The order of steps matters: load the data, wait for its first view call, clear, click, then
     * wait again. The returned string is the first call the click itself caused.
     */
    private String click(String doctorId, String serviceRid) throws Exception {
        calls.clear();
        presenter.setDoctorId(doctorId);
        presenter.loadData();
        await(1);
        // Without this clear, the loading call (for example setClinicInfoUI) would be returned in
        // place of the click's result.
        calls.clear();
        // The Service is parsed from the same server record the backend serves, so the click
        // carries the server's own code and ids.
        presenter.onServiceItemClick(null, new Gson().fromJson(server.find("services", "rid", serviceRid), Service.class));
        await(1);
        return calls.get(0);
    }

    private void await(final int n) throws Exception {
        ClinicTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return calls.size() >= n;
            }
        });
    }

    /**
     * Takes the newest order to be the last element of the server's "orders" list.
     */
    private String lastOrder(String field) {
        return s(server.list("orders").get(server.list("orders").size() - 1).getAsJsonObject(), field);
    }

    @Test
    public void loggedOutGoesToLoginFirst() throws Exception {
        assertEquals("gotoLoginPage", click("1", "1"));
    }

    @Test
    public void freeServiceStartsTheConsultAndThenReopensIt() throws Exception {
        ClinicTestSupport.login(server, "13600000401");
        String first = click("1", "1");
        // The chat target is "101&" followed by the new order's servicedetailid. Order status "1"
        // marks the consult as started without payment.
        assertEquals("gotoChatActivity 101&" + lastOrder("servicedetailid"), first);
        assertEquals("1", lastOrder("orderstatus"));
        // A second click on the same free service yields the same call, so the existing consult is
        // reopened.
        assertEquals(first, click("1", "1"));
    }

    @Test
    public void paidServiceIsConfirmedThenAnUnpaidOrderGoesToPayment() throws Exception {
        ClinicTestSupport.login(server, "13600000402");
        String first = click("2", "6");
        assertEquals("gotoOrderPage " + lastOrder("rid") + " desc " + lastOrder("rid") + " specialty", first);
        assertEquals("0", lastOrder("orderstatus"));
        assertEquals("50.00", lastOrder("price"));
        // The order number is "LY", then today's year, month and day, then the rid padded to six
        // digits. For example, rid 42 ends in "000042".
        assertEquals(String.format("LY%tY%<tm%<td%06d", new Date(), Integer.parseInt(lastOrder("rid"))), lastOrder("orderno"));
        int orders = server.list("orders").size();
        String again = click("2", "6");
        assertEquals("gotoPayPage " + lastOrder("rid") + " specialty specialty", again);
        // The repeat click goes to payment for the unpaid order and adds no second order, so the
        // order count stays the same.
        assertEquals(orders, server.list("orders").size());
    }

    @Test
    public void otherCatalogsOpenTheirOwnPages() throws Exception {
        ClinicTestSupport.login(server, "13600000403");
        assertEquals("gotoReservePhonePage 2", click("1", "2"));
        assertEquals("gotoRlphonePage 3", click("1", "3"));
        // The trailing space is the empty register date, which the proxy appends as an empty third
        // argument.
        assertEquals("gotoRegisterPage 4 1 ", click("1", "4"));
        assertEquals("gotoEntrustPage 200.00元/次 王建国 5", click("1", "5"));
    }

    @Test
    public void aClinicLinkOpensTheVisitTableOnlyWithADate() throws Exception {
        presenter.setDoctorId("1");
        presenter.setRegisterDate("");
        presenter.loadData();
        await(1);
        // With an empty register date, loading only fills the clinic info and makes no further
        // call.
        assertEquals("[setClinicInfoUI 王建国]", calls.toString());
        calls.clear();
        presenter.setRegisterDate("2026-12-20");
        presenter.loadData();
        // With a date set, loading makes a second call that opens the register page with that
        // date.
        await(2);
        assertEquals("gotoRegisterPage 4 1 2026-12-20", calls.get(1));
    }

    @Test
    public void freeAskWithoutAFreeServiceOnlyToasts() throws Exception {
        ClinicTestSupport.login(server, "13600000404");
        presenter.setDoctorId("3");
        presenter.loadData();
        await(1);
        calls.clear();
        presenter.onFreeAskClick();
        // This call is checked right after onFreeAskClick without waiting, so the toast comes
        // synchronously.
        assertEquals("showToast 该服务人员暂未开通免费咨询", calls.get(0));
    }

    /** Records each view call as its name and arguments (entities by rid or name, services by code). */
    private Object recordingView() {
        return Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{IViewClinic.class, ISubscriptionHelper.class},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        // These calls are answered with null and not recorded, so they never count
                        // toward await.
                        if (method.getName().equals("addSubscription") || method.getName().startsWith("setAttention")) {
                            return null;
                        }
                        StringBuilder call = new StringBuilder(method.getName());
                        for (Object arg : args == null ? new Object[0] : args) {
                            // Arguments are written compactly: a Service as its code, clinic info
                            // as its name, a status entity as its rid, and a description as
                            // "desc". Anything else goes through StringBuilder.append, which
                            // writes null as "null".
                            call.append(' ').append(arg instanceof Service ? ((Service) arg).getCode()
                                    : arg instanceof ClinicInfoEntity ? ((ClinicInfoEntity) arg).getName()
                                    : arg instanceof DoctorServiceStatusResEntity ? ((DoctorServiceStatusResEntity) arg).getRid()
                                    : arg instanceof DoctorServiceDescriptionEntity ? "desc" : arg);
                        }
                        calls.add(call.toString());
                        return null;
                    }
                });
    }
}
