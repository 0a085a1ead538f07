// Part of the backend stand-in (stubs/backend): the user's orders (data list "orders", entries with
// OrderItem's fields plus userid, price, createtime) listed, cancelled, paid (paid from the balance, the
// consultation begins with its IM session) and evaluated; the
// balance and coupons of the shared users/coupons lists; the third-party payment service is a billing
// stand-in that takes no money, so its payments stay unpaid.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import static backend.BackendServer.s;

public class OrderPayActions implements ActionModule {
    static final String UNPAID = "0", ONGOING = "1", DONE = "2", CANCELLED = "5";

    @Override
    public void register(final BackendServer server) {
        server.on("order", "porderlistv1", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                return page(server, call, false);
            }
        });
        server.on("order", "pordercancellist", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                return page(server, call, true);
            }
        });
        server.on("order", "getorderinfo", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                JsonObject order = order(server, call, call.str("rid"));
                JsonObject info = new JsonObject();
                for (String key : new String[]{"rid", "orderno", "catalogcode", "doctorname", "ordername", "price", "orderstatus"}) {
                    info.addProperty(key, s(order, key));
                }
                JsonArray ids = new JsonArray();
                ids.add(s(order, "servicedetailid"));
                info.add("servicedetailid", ids);
                return info;
            }
        });
        server.on("pay", "cancelorder", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                JsonObject order = unpaid(server, call, call.str("rid"));
                order.addProperty("orderstatus", CANCELLED);
                return null;
            }
        });
        server.on("paccount", "balance", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                JsonObject obj = new JsonObject();
                obj.addProperty("balance", s(call.user(), "balance"));
                return obj;
            }
        });
        server.on("activities", "activitieslist", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                String userid = s(call.user(), "userid");
                String code = call.str("serviceCatalogCode");
                JsonArray list = new JsonArray();
                for (JsonElement e : server.list("coupons")) {
                    JsonObject c = e.getAsJsonObject();
                    if (userid.equals(s(c, "userid")) && !"1".equals(s(c, "used"))
                            && (s(c, "catalogcode").length() == 0 || code.length() == 0 || code.equals(s(c, "catalogcode")))) {
                        JsonObject coupon = new JsonObject();
                        coupon.addProperty("rid", s(c, "rowid"));
                        coupon.addProperty("name", s(c, "name"));
                        coupon.addProperty("price", s(c, "amount"));
                        list.add(coupon);
                    }
                }
                return list;
            }
        });
        server.on("pay", "paywithbanance", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                JsonObject user = call.user();
                JsonObject order = unpaid(server, call, call.str("rid"));
                JsonObject coupon = coupon(server, user, call.str("activitiesid"));
                BigDecimal amount = amount(order, coupon);
                BigDecimal balance = new BigDecimal(s(user, "balance"));
                if (balance.compareTo(amount) < 0) {
                    throw new BackendServer.Fail("3105", "余额不足，请选择其他支付方式");
                }
                user.addProperty("balance", balance.subtract(amount).setScale(2).toPlainString());
                if (coupon != null) {
                    coupon.addProperty("used", "1");
                    order.addProperty("activitiesid", s(coupon, "rowid"));
                }
                order.addProperty("paid", amount.setScale(2).toPlainString());
                order.addProperty("paytype", "balance");
                order.addProperty("orderstatus", ONGOING);
                ImActions.open(server, order);
                return null;
            }
        });
        server.on("html", "mobileexchangeurl", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                call.user();
                JsonObject obj = new JsonObject();
                obj.addProperty("url", server.baseUrl() + s(server.data().getAsJsonObject("payment"), "exchangepage"));
                return obj;
            }
        });
        server.on("pay", "getpayurl", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                JsonObject order = unpaid(server, call, call.str("rid"));
                JsonObject coupon = coupon(server, call.user(), call.str("coupon"));
                return payment(server, order, call.str("paytype"), amount(order, coupon));
            }
        });
        server.on("payurl", "pay", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                JsonObject order = server.find("orders", "orderno", call.str("orderNo"));
                if (order == null || !UNPAID.equals(s(order, "orderstatus"))) {
                    throw new BackendServer.Fail("3103", "订单已支付或已取消");
                }
                JsonObject payment = payment(server, order, call.str("payType"), new BigDecimal(s(order, "price")));
                JsonObject obj = new JsonObject();
                obj.addProperty("codeUrl", server.baseUrl() + s(server.data().getAsJsonObject("payment"), "paypage")
                        + "?transactionNo=" + s(payment, "transactionNo"));
                return obj;
            }
        });
        server.on("pay", "paycallback", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                JsonObject order = server.find("orders", "orderno", call.str("orderno"));
                if (order == null || !s(call.user(), "userid").equals(s(order, "userid"))) {
                    throw new BackendServer.Fail("3101", "订单不存在");
                }
                if (UNPAID.equals(s(order, "orderstatus"))) {
                    throw new BackendServer.Fail("3106", "订单未支付");
                }
                return null;
            }
        });
        server.on("pay", "superpaynotify", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                JsonObject payment = server.find("payments", "transactionNo", call.str("transactionNo"));
                if (payment == null) {
                    throw new BackendServer.Fail("3108", "交易不存在");
                }
                // The billing stand-in never takes money, so no transaction is ever settled.
                if (!"1".equals(s(payment, "settled"))) {
                    throw new BackendServer.Fail("3106", "订单未支付");
                }
                return null;
            }
        });
        server.on("order", "pevaluation", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                JsonObject user = call.user();
                JsonObject order = order(server, call, call.str("orderdetailid"));
                if (!DONE.equals(s(order, "orderstatus")) || !"0".equals(s(order, "isrevaluation"))) {
                    throw new BackendServer.Fail("3109", "该订单不能评价");
                }
                int star = Integer.parseInt(call.str("star"));
                if (star < 1 || star > 5 || call.str("content").trim().length() == 0) {
                    throw new BackendServer.Fail("3110", "请选择星级并填写评价");
                }
                JsonObject e = new JsonObject();
                e.addProperty("doctorid", s(order, "doctorid"));
                e.addProperty("orderdetailid", s(order, "rid"));
                e.addProperty("servicedetailid", s(order, "servicedetailid"));
                e.addProperty("userid", s(user, "userid"));
                e.addProperty("name", s(user, "name"));
                e.addProperty("star", String.valueOf(star));
                e.addProperty("content", call.str("content").trim());
                e.addProperty("time", BackendServer.now());
                server.list("evaluations").add(e);
                order.addProperty("isrevaluation", "1");
                return null;
            }
        });
        server.on("puser", "batchgetservicestatus", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                String userid = s(call.user(), "userid");
                JsonArray list = new JsonArray();
                for (JsonElement id : call.params.getAsJsonArray("servicedetailids")) {
                    JsonObject order = server.find("orders", "servicedetailid", id.getAsString());
                    if (order != null && userid.equals(s(order, "userid"))) {
                        JsonObject status = new JsonObject();
                        String[][] fields = {{"rid", "rid"}, {"doctoruserid", "doctoruserid"}, {"doctorphoto", "photo"},
                                {"catalogcode", "catalogcode"}, {"name", "doctorname"}, {"servicestatus", "orderstatus"},
                                {"starttime", "createtime"}, {"endtime", "endtime"}};
                        for (String[] f : fields) {
                            status.addProperty(f[0], s(order, f[1]));
                        }
                        list.add(status);
                    }
                }
                return list;
            }
        });
        server.on("service", "pservicefinish", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                JsonObject order = order(server, call, call.str("rid"));
                if (!ONGOING.equals(s(order, "orderstatus"))) {
                    throw new BackendServer.Fail("3111", "服务未在进行中");
                }
                order.addProperty("orderstatus", DONE);
                order.addProperty("endtime", BackendServer.now());
                return null;
            }
        });
    }

    /** One page (startpageno from 0, num) of the user's cancelled orders, or of all the others, newest first. */
    private static List<JsonObject> page(BackendServer server, BackendServer.Call call, boolean cancelled) {
        String userid = s(call.user(), "userid");
        List<JsonObject> mine = new ArrayList<JsonObject>();
        for (JsonElement e : server.list("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (userid.equals(s(o, "userid")) && cancelled == CANCELLED.equals(s(o, "orderstatus"))) {
                mine.add(o);
            }
        }
        Collections.sort(mine, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int c = s(b, "createtime").compareTo(s(a, "createtime"));
                return c != 0 ? c : Long.compare(Long.parseLong(s(b, "rid")), Long.parseLong(s(a, "rid")));
            }
        });
        int num = Integer.parseInt(call.str("num"));
        int from = Math.min(mine.size(), Integer.parseInt(call.str("startpageno")) * num);
        return new ArrayList<JsonObject>(mine.subList(from, Math.min(mine.size(), from + num)));
    }

    /** The logged-in user's order of that rid. */
    static JsonObject order(BackendServer server, BackendServer.Call call, String rid) {
        JsonObject order = server.find("orders", "rid", rid);
        if (order == null || !s(call.user(), "userid").equals(s(order, "userid"))) {
            throw new BackendServer.Fail("3101", "订单不存在");
        }
        return order;
    }

    private static JsonObject unpaid(BackendServer server, BackendServer.Call call, String rid) {
        JsonObject order = order(server, call, rid);
        if (!UNPAID.equals(s(order, "orderstatus"))) {
            throw new BackendServer.Fail("3103", "订单已支付或已取消");
        }
        return order;
    }

    /** The user's unused coupon of that id; null for none chosen. */
    private static JsonObject coupon(BackendServer server, JsonObject user, String rowid) {
        if (rowid.length() == 0) {
            return null;
        }
        JsonObject coupon = server.find("coupons", "rowid", rowid);
        if (coupon == null || !s(user, "userid").equals(s(coupon, "userid")) || "1".equals(s(coupon, "used"))) {
            throw new BackendServer.Fail("3104", "优惠券不可用");
        }
        return coupon;
    }

    /** The order's price less the coupon, never below zero. */
    private static BigDecimal amount(JsonObject order, JsonObject coupon) {
        BigDecimal amount = new BigDecimal(s(order, "price"));
        if (coupon != null) {
            amount = amount.subtract(new BigDecimal(s(coupon, "amount"))).max(BigDecimal.ZERO);
        }
        return amount.setScale(2);
    }

    /** Records a third-party payment attempt; the billing stand-in leaves it unsettled. */
    private static JsonObject payment(BackendServer server, JsonObject order, String paytype, BigDecimal amount) {
        JsonObject payment = new JsonObject();
        payment.addProperty("transactionNo", UUID.randomUUID().toString().replace("-", ""));
        payment.addProperty("orderno", s(order, "orderno"));
        payment.addProperty("paytype", paytype);
        payment.addProperty("amount", amount.toPlainString());
        payment.addProperty("settled", "0");
        server.list("payments").add(payment);
        return payment;
    }
}
