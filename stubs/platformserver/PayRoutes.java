// Stand-in for the SDK platform server's billing side: pay switches, orders with their amounts and
// states, platform-coin payments from the balance (the only orders that get paid; orders for outside
// channels - Alipay, WeChat, JD, QR - stay unpaid) and order checks.
package platformserver;

import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import static platformserver.PlatformServer.fail;
import static platformserver.PlatformServer.ok;

class PayRoutes {
    private record Order(BigDecimal price, boolean paid) {
    }

    /** Builds the reply for a new unpaid order; order_number is added. */
    private interface Reply {
        JSONObject make(String number, JSONObject body) throws Exception;
    }

    private final PlatformServer server;
    private final Map<String, Order> orders = new HashMap<>(); // by order number

    private PayRoutes(PlatformServer server) {
        this.server = server;
    }

    static void install(PlatformServer server) {
        PayRoutes p = new PayRoutes(server);
        server.route("pay/switch", b -> ok().put("switch", server.settings().getProperty("pay_switch")));
        server.route("pay/ptb", p::ptb);
        server.route("pay/zfb", p.outside(p::zfb));
        server.route("pay/wx", p.outside((n, b) -> ok().put("url", p.page("wx", n))));
        server.route("pay/zfbwap", p.outside((n, b) -> ok().put("url", p.page("zfbwap", n))));
        server.route("pay/qr", p.outside((n, b) -> ok().put("url", p.page("qr/" + b.optString("kind"), n))));
        server.route("pay/jd", p.outside(p::jd));
        server.route("pay/verify", p::verify);
        // The pages the SDK's web views open (pay/page/...); the wx and zfbwap ones link to the outside app.
        server.page("pay/page", f -> p.orderPage(f, null));
        server.page("pay/page/wx", f -> p.orderPage(f, "weixin://wap/pay?order=" + f.get("order")));
        server.page("pay/page/zfbwap", f -> p.orderPage(f, "alipays://platformapi/startapp?order=" + f.get("order")));
    }

    private String orderPage(Map<String, String> f, String app) {
        Order o = orders.get(f.get("order"));
        return "<html><body>" + (o == null ? "订单不存在" : "订单 " + f.get("order") + " 金额 " + o.price()
                + (o.paid() ? " 已支付" : " 请在支付应用中完成支付")
                + (app == null ? "" : " <a href=\"" + app + "\">打开支付应用</a>")) + "</body></html>";
    }

    /** Pays the price from the token user's rebate first, then the balance. */
    private JSONObject ptb(JSONObject body) throws Exception {
        PlatformServer.Account a = server.account(body);
        if (a == null) {
            return fail("请先登录");
        }
        BigDecimal price = new BigDecimal(body.getString("price"));
        if (price.signum() <= 0) {
            return fail("金额错误");
        }
        if (a.balance.add(a.fanli).compareTo(price) < 0) {
            return fail("平台币不足，请使用其它支付方式！");
        }
        BigDecimal fromFanli = price.min(a.fanli);
        a.fanli = a.fanli.subtract(fromFanli);
        a.balance = a.balance.subtract(price.subtract(fromFanli));
        return ok().put("order_number", order(price, true))
                .put("balance", String.format(Locale.US, "%.2f", a.balance)).put("fanli", a.fanli.doubleValue());
    }

    /** A route that records an unpaid order of the token user for an outside channel. */
    private PlatformServer.Route outside(Reply reply) {
        return body -> {
            if (server.account(body) == null) {
                return fail("请先登录");
            }
            String number = order(new BigDecimal(body.getString("price")), false);
            return reply.make(number, body).put("order_number", number);
        };
    }

    private String order(BigDecimal price, boolean paid) {
        String number = server.nextOrderNumber();
        orders.put(number, new Order(price, paid));
        return number;
    }

    private String page(String kind, String number) {
        return server.baseUrl() + "pay/page/" + kind + "?order=" + number;
    }

    /** Alipay's order text and a sign of it (a digest, no real key). */
    private JSONObject zfb(String number, JSONObject body) throws Exception {
        String info = "service=\"mobile.securitypay.pay\"&_input_charset=\"utf-8\"&payment_type=\"1\""
                + "&out_trade_no=\"" + number + "\"&subject=\"" + body.optString("product_name")
                + "\"&body=\"" + body.optString("product_desc") + "\"&total_fee=\"" + orders.get(number).price() + "\"";
        return ok().put("order_info", info).put("sign", sign(info));
    }

    /** JD pay's form (bean.c's fields) and the page it is posted to. */
    private JSONObject jd(String number, JSONObject body) throws Exception {
        String url = page("jd", number), name = body.optString("product_name");
        String[] names = {"version", "merchant", "device", "tradeNum", "tradeName", "tradeDesc", "tradeTime",
                "amount", "currency", "note", "callbackUrl", "notifyUrl", "ip", "specCardNo", "specId", "specName",
                "userType", "userId", "expireTime", "orderType", "industryCategoryCode"};
        String[] values = {"V2.0", "localmerchant", "", number, name, name,
                new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()), body.optString("amount"),
                "CNY", "", url, url, "127.0.0.1", "", "", "", "", "", "600", "1", ""};
        JSONObject info = new JSONObject();
        for (int i = 0; i < names.length; i++) {
            info.put(names[i], values[i]);
        }
        return ok().put("info", info.put("sign", sign(String.join("&", values)))).put("url", url);
    }

    private JSONObject verify(JSONObject body) {
        Order o = orders.get(body.optString("order_number"));
        return o == null ? fail("订单不存在") : o.paid() ? ok() : fail("订单未支付");
    }

    private static String sign(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%064x", new BigInteger(1, digest));
    }
}
