// Stand-in for the shop's web server (hosts gemstore.example, gemshop.example, shop.example, store.example,
// storefront.example) and for the payment gateways' billing services (secure.ccavenue.com, secure.payu.in),
// which answer every payment unpaid. HTTPS on 127.0.0.1:443, JDK HttpsServer only; data: stubs/store/catalog.json.
package store;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.crypto.Cipher;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * One local HTTPS server stands in for every shop and gateway host, choosing an endpoint only by
 * the Host header (lowercased, port dropped) joined to the raw path, so the request method never
 * selects a different endpoint.
 */
public final class StoreServer {
    /** Set once a server runs in this JVM, so other class loaders (Robolectric's) do not start a second one. */
    private static final String STARTED = "store.server.started";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final Shop shop;
    private final KeyPair rsa;
    private final byte[] png = placeholderPng(48, 0xB0, 0x1E, 0x3C);
    private final Map<String, Function<Map<String, String>, Object>> routes = new HashMap<>();

    private StoreServer(Shop shop) throws Exception {
        this.shop = shop;
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        rsa = generator.generateKeyPair();

        String gs = "gemstore.example", gp = "gemshop.example", sh = "shop.example", st = "store.example";
        route(gs, "/store_app/api/slider", p -> shop.slider());
        route(gs, "/store_app/api/productnew", p -> shop.productNew());
        route(gs, "/store_app/api/category", p -> shop.category());
        route(gs, "/store_app/api/appupdateversion.php", p -> Shop.map("version", shop.version));
        route(gs, "/store_app/api/notification_msg.php", p -> shop.notifications());
        route(gs, "/store_app/api/filter.php", shop::categorySorted);
        route(gs, "/store_app/api/cms_page.php", shop::cmsPage);
        route(gs, "/store_app/api/enquiry.php", shop::enquiry);
        route(gs, "/store_app/api/filter_list.php", shop::filterList);
        route(gs, "/store_app/api/register_device.php", p -> shop.device(p, true));
        route(gs, "/store_app/api/unregister_device.php", p -> shop.device(p, false));
        route(gs, "/store_app_new/api/productdetail.php", shop::productDetail);
        route(gs, "/gemstore_app_new/api/sub-categary.php", shop::subCategories);
        route(gs, "/gemstore_app_new/api/productimages.php", shop::productImages);
        route(gp, "/shop_app/api/productall.php", shop::productAll);
        route(gp, "/shop_app/api/filter-by-price.php", p -> shop.filterByPrice(p, false));
        route(gp, "/shop_app_new/api/order_detail.php", shop::orderList);
        route(gp, "/shop_app_new/api/user_login.php", shop::login);
        route(gp, "/shop_app_new/api/user_resend_otp.php", shop::resendOtp);
        route(gp, "/shop_app_new/api/user_verify_otp.php", shop::verifyOtp);
        route(gp, "/shop_app_new/api/change_password.php", shop::changePassword);
        route(sh, "/app_new/api/product_category.php", shop::productCategory);
        route(sh, "/app_new/api/filter-by-price.php", p -> shop.filterByPrice(p, true));
        route(sh, "/app_api/api/addressList", shop::addressList);
        route(sh, "/store_app/api/order_coupon_new_admin", shop::reopenPayment);
        route(sh, "/store_app/api/single_order_details.php", shop::orderDetail);
        route(sh, "/store_app/api/checkout.php", this::checkoutPage);
        route(st, "/app_api/productall.php", shop::productAllSorted);
        route(st, "/mobile_api/api/country.php", p -> shop.countries());
        route(st, "/mobile_api/api/addAddress", p -> shop.saveAddress(p, false));
        route(st, "/mobile_api/api/editAddress", p -> shop.saveAddress(p, true));
        route(st, "/app_new/api/coupon/", shop::coupon);
        route(st, "/app_new/api/order_coupon_new/", shop::placeOrder);
        route("storefront.example", "/mobile_app/api/CouponCode.aspx", shop::couponCode);
        route("secure.ccavenue.com", "/transaction/jsp/GetRSA.jsp",
                p -> new Reply("text/plain", Base64.getEncoder().encodeToString(rsa.getPublic().getEncoded())));
        route("secure.ccavenue.com", "/transaction/initTrans", this::ccavenueTransaction);
        // PayU's _payment serves a hosted payment page to the browser; this stub only records the
        // transaction id through payOnline and answers JSON with status failure at once, echoing
        // txnid and amount.
        route("secure.payu.in", "/_payment", p -> {
            shop.payOnline(p.get("txnid"));
            return Shop.map("status", "failure", "txnid", Shop.nz(p.get("txnid")),
                    "amount", Shop.nz(p.get("amount")), "error_Message", "Payment was not completed");
        });
    }

    /** Starts the server once per JVM (even across class loaders); a JVM shutdown hook stops it. */
    public static synchronized void ensureStarted() {
        if (System.getProperty(STARTED) != null) return;
        try {
            start();
        } catch (BindException e) {
            // port 443 is taken: the server already runs (started from another class loader)
        } catch (Exception e) {
            throw new IllegalStateException("store server did not start", e);
        }
        System.setProperty(STARTED, "true");
    }

    private static void start() throws Exception {
        String manifest = Files.readString(Paths.get("src/main/AndroidManifest.xml"), StandardCharsets.UTF_8);
        Matcher m = Pattern.compile("android:versionName\\s*=\\s*\"([^\"]*)\"").matcher(manifest);
        StoreServer store = new StoreServer(new Shop(Paths.get("stubs/store/catalog.json"), m.find() ? m.group(1) : ""));

        char[] password = "changeit".toCharArray();
        KeyStore keys = KeyStore.getInstance(new File(System.getProperty("store.keystore", "target/store.jks")), password);
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 443), 64);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", store::handle);
        ExecutorService executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "store-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        // The server's dispatcher thread inherits the daemon flag of the thread that starts it.
        Thread starter = new Thread(server::start, "store-server-start");
        starter.setDaemon(true);
        starter.start();
        starter.join();
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            server.stop(0);
            executor.shutdownNow();
        }, "store-server-stop"));
    }

    private void route(String host, String path, Function<Map<String, String>, Object> endpoint) {
        routes.put(host + path, endpoint);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String host = Shop.nz(ex.getRequestHeaders().getFirst("Host")).toLowerCase().replaceFirst(":\\d+$", "");
            String path = ex.getRequestURI().getRawPath();
            String lower = path.toLowerCase();
            Function<Map<String, String>, Object> endpoint = routes.get(host + path);
            // Any unrouted GET or HEAD for a path under /package/ or ending in .png, .jpg or .jpeg
            // gets the same 48-pixel solid PNG, whatever image was asked for and even when a JPEG
            // was named.
            if (endpoint == null && (path.startsWith("/package/") || lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg"))
                    && (ex.getRequestMethod().equals("GET") || ex.getRequestMethod().equals("HEAD"))) {
                send(ex, 200, "image/png", png);
                return;
            }
            if (endpoint == null) {
                System.err.println("store server: no endpoint for " + ex.getRequestMethod() + " https://" + host + ex.getRequestURI());
                send(ex, 404, "application/json; charset=utf-8", GSON.toJson(Shop.map("success", 0, "text", "Not found")).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> params = new LinkedHashMap<>();
            parse(ex.getRequestURI().getRawQuery(), params);
            String type = Shop.nz(ex.getRequestHeaders().getFirst("Content-Type"));
            byte[] body = ex.getRequestBody().readAllBytes();
            if (body.length > 0 && (type.isEmpty() || type.contains("x-www-form-urlencoded")))
                parse(new String(body, StandardCharsets.UTF_8), params);
            Object answer = endpoint.apply(params);
            if (answer instanceof Reply) {
                Reply r = (Reply) answer;
                send(ex, 200, r.type + "; charset=utf-8", r.body.getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", GSON.toJson(Shop.map("success", 0, "text", String.valueOf(e))).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(status, head ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            if (!head) out.write(body);
        }
    }

    /** key=value pairs joined by '&'; values are URL-decoded where they are valid encodings, else kept as sent. */
    private static void parse(String text, Map<String, String> into) {
        if (text == null) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            into.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    /** The shop's payment page (WebView): names the order and its total; the payment stays not completed. */
    private Object checkoutPage(Map<String, String> p) {
        shop.payOnline(p.get("order_id"));
        String[] order = shop.orderSummary(p.get("order_id"));
        String body = order == null ? "<h2>Order not found</h2>"
                : "<h2>Order " + order[0] + "</h2><p>Total: ₹ " + order[1] + "</p><p>Payment not completed</p>";
        return new Reply("text/html", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Checkout</title></head><body>"
                + body + "</body></html>");
    }

    /** CCAvenue initTrans: decrypts enc_val ("amount=..&currency=INR") with the key GetRSA.jsp gave; always unpaid. */
    private Object ccavenueTransaction(Map<String, String> p) {
        shop.payOnline(p.get("order_id"));
        String amount = "";
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, rsa.getPrivate());
            byte[] enc = Base64.getMimeDecoder().decode(Shop.nz(p.get("enc_val")).replace(' ', '+'));
            Map<String, String> fields = new HashMap<>();
            parse(new String(cipher.doFinal(enc), StandardCharsets.UTF_8), fields);
            amount = Shop.nz(fields.get("amount"));
        } catch (Exception e) {
            return Shop.map("order_id", Shop.nz(p.get("order_id")), "order_status", "Failure", "amount", "",
                    "status_message", "Invalid enc_val");
        }
        return Shop.map("order_id", Shop.nz(p.get("order_id")), "order_status", "Unpaid", "amount", amount,
                "status_message", "Payment was not completed");
    }

    /** A solid square PNG (8-bit RGB), built without image libraries. */
    private static byte[] placeholderPng(int size, int r, int g, int b) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                for (int y = 0; y < size; y++) {
                    z.write(0);
                    for (int x = 0; x < size; x++) z.write(new byte[]{(byte) r, (byte) g, (byte) b});
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(png);
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            DataOutputStream h = new DataOutputStream(header);
            h.writeInt(size);
            h.writeInt(size);
            h.write(new byte[]{8, 2, 0, 0, 0});
            chunk(out, "IHDR", header.toByteArray());
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        out.writeInt(data.length);
        out.write(name);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }

    /** A non-JSON answer (plain text or HTML). */
    private static final class Reply {
        final String type, body;

        Reply(String type, String body) {
            this.type = type;
            this.body = body;
        }
    }
}
