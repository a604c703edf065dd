// Stand-in for the shop server's data and rules (catalogue, users, addresses, coupons, orders), read
// from stubs/store/catalog.json; users, addresses and orders change in memory while it runs.
package store;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

final class Shop {
    static final int PAGE_SIZE = 6;
    private static final long[][] PRICE_RANGES = {{0, 5000}, {5000, 10000}, {10000, 25000}, {25000, 50000},
            {50000, 100000}, {100000, 200000}};
    private static final double[][] CTS_RANGES = {{0, 1}, {1, 3}, {3, 5}, {5, 7}, {7, 10}, {10, 25}};

    final String version;
    private final JsonObject data;
    private final String imageUrl;
    private final Map<String, JsonObject> categories = new LinkedHashMap<>();
    private final Map<String, JsonObject> products = new LinkedHashMap<>();
    private final Map<String, JsonObject> attributes = new HashMap<>();
    private final Map<String, String> countries = new LinkedHashMap<>();
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, String> otps = new HashMap<>();
    private final List<Map<String, String>> addresses = new ArrayList<>();
    private final Map<String, Map<String, Object>> orders = new LinkedHashMap<>();
    private final List<Map<String, String>> enquiries = new ArrayList<>();
    private final Map<String, String> devices = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextAddressId = 1;
    private int nextOrderId = 1;

    Shop(Path catalog, String version) throws IOException {
        this.version = version;
        data = JsonParser.parseString(Files.readString(catalog, StandardCharsets.UTF_8)).getAsJsonObject();
        imageUrl = str(data, "image_url");
        for (JsonObject c : objects("categories")) categories.put(str(c, "id"), c);
        for (JsonObject p : objects("products")) products.put(str(p, "id"), p);
        for (JsonObject a : objects("attributes")) attributes.put(str(a, "id"), a);
        for (JsonObject c : objects("countries")) countries.put(str(c, "id"), str(c, "name"));
        for (JsonObject u : objects("users")) users.put(str(u, "id"), u);
        for (JsonObject a : objects("addresses")) {
            Map<String, String> m = new LinkedHashMap<>();
            for (String k : a.keySet()) m.put(k, str(a, k));
            addresses.add(m);
            nextAddressId = Math.max(nextAddressId, Integer.parseInt(m.get("id")) + 1);
        }
        for (JsonObject o : objects("orders")) {
            Map<String, Object> order = new LinkedHashMap<>();
            for (String k : o.keySet()) {
                JsonElement e = o.get(k);
                if (e.isJsonPrimitive()) order.put(k, e.getAsString());
            }
            order.put("ship", snapshot(findAddress(str(o, "shipping_address"))));
            order.put("bill", snapshot(findAddress(str(o, "billing_address"))));
            List<Map<String, String>> lines = new ArrayList<>();
            for (JsonElement e : o.getAsJsonArray("lines")) {
                Map<String, String> line = new LinkedHashMap<>();
                for (String k : e.getAsJsonObject().keySet()) line.put(k, str(e.getAsJsonObject(), k));
                lines.add(line);
            }
            order.put("lines", lines);
            if (o.has("shipment")) {
                Map<String, String> shipment = new LinkedHashMap<>();
                for (String k : o.getAsJsonObject("shipment").keySet()) shipment.put(k, str(o.getAsJsonObject("shipment"), k));
                order.put("shipment", shipment);
            }
            orders.put(str(o, "order_id"), order);
            nextOrderId = Math.max(nextOrderId, Integer.parseInt(str(o, "order_id")) + 1);
        }
    }

    // ---------------------------------------------------------------- home, categories, content

    synchronized Map<String, Object> slider() {
        List<Object> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("slider")) list.add(map("image", e.getAsString(), "slider_url", str(data, "slider_url")));
        return ok("Slider", list);
    }

    synchronized Map<String, Object> productNew() {
        List<JsonObject> latest = sorted(new ArrayList<>(products.values()), "created_date-desc");
        List<Object> letest = new ArrayList<>();
        for (JsonObject p : latest.subList(0, Math.min(10, latest.size()))) letest.add(item(p, "price_usd"));
        List<Object> featured = new ArrayList<>();
        for (JsonObject p : keyword("featured")) featured.add(item(p, "price_usd"));
        Map<String, Object> r = ok("letest", letest);
        r.put("Featured", featured);
        return r;
    }

    /** Top-level categories that have sub-categories (each tile opens sub-categary.php). */
    synchronized Map<String, Object> category() {
        List<Object> list = new ArrayList<>();
        for (JsonObject c : categories.values()) {
            if (str(c, "parent").equals("0") && !children(str(c, "id")).isEmpty())
                list.add(map("category_id", str(c, "id"), "category_description", str(c, "description"),
                        "image", str(data, "category_image_url") + str(c, "image"), "category_name", str(c, "name")));
        }
        return ok("category", list);
    }

    synchronized Map<String, Object> subCategories(Map<String, String> p) {
        List<Object> list = new ArrayList<>();
        for (JsonObject c : children(p.get("cat_id"))) {
            list.add(map("category_name", str(c, "name"), "category_image", str(data, "category_image_url") + str(c, "image"),
                    "category_id", str(c, "id"), "more_sub_category", children(str(c, "id")).isEmpty() ? "No" : "Yes"));
        }
        return list.isEmpty() ? fail("text", "No sub category found") : ok("sub_category", list);
    }

    synchronized Map<String, Object> notifications() {
        List<Object> list = new ArrayList<>();
        for (JsonObject n : objects("notifications")) list.add(map("created_date", str(n, "date"), "notification_msg", str(n, "text")));
        return list.isEmpty() ? fail() : ok("Status", list);
    }

    synchronized Map<String, Object> cmsPage(Map<String, String> p) {
        for (JsonObject page : objects("pages")) {
            if (str(page, "id").equals(p.get("page_id")))
                return ok("page", List.of(map("page_id", str(page, "id"), "title", str(page, "title"), "content", str(page, "content"))));
        }
        return fail("text", "Page not found");
    }

    synchronized Map<String, Object> enquiry(Map<String, String> p) {
        Map<String, String> e = new LinkedHashMap<>();
        for (String k : new String[]{"subject", "name", "contact", "question"}) {
            if (blank(p.get(k))) return fail("text", "Required field missing");
            e.put(k, p.get(k).trim());
        }
        enquiries.add(e);
        return ok("text", "Thank you, we will contact you soon.");
    }

    synchronized Map<String, Object> device(Map<String, String> p, boolean register) {
        if (register) devices.put(nz(p.get("regId")), nz(p.get("imei")));
        else devices.remove(nz(p.get("regId")));
        return ok("text", register ? "Device registered" : "Device unregistered");
    }

    synchronized Map<String, Object> countries() {
        List<Object> list = new ArrayList<>();
        countries.forEach((id, name) -> list.add(map("country_id", id, "country_name", name)));
        return ok("category", list);
    }

    // ---------------------------------------------------------------- products

    /** gemshop productall.php: productkey "latest" / "featured" or search words; an empty first page is success 1. */
    synchronized Map<String, Object> productAll(Map<String, String> p) {
        return page(keyword(p.get("productkey")), p, "product", "price_usd", 1);
    }

    /** store.example productall.php: the same keys, sorted; success 2 = no data. */
    synchronized Map<String, Object> productAllSorted(Map<String, String> p) {
        return page(sorted(keyword(p.get("productkey")), p.get("sort")), p, "product", "price_usd", 2);
    }

    synchronized Map<String, Object> productCategory(Map<String, String> p) {
        return page(inCategory(p.get("category_id")), p, "product", "price_usd", 0);
    }

    /** filter.php: a category's products sorted; uses usd_price; success 2 = no data. */
    synchronized Map<String, Object> categorySorted(Map<String, String> p) {
        return page(sorted(inCategory(p.get("cat_id")), p.get("filter")), p, "category", "usd_price", 2);
    }

    /** filter-by-price.php: by price (INR) or carats within "min-max", over a category (id) or the whole catalogue. */
    synchronized Map<String, Object> filterByPrice(Map<String, String> p, boolean withId) {
        List<JsonObject> list = withId ? inCategory(p.get("id")) : new ArrayList<>(products.values());
        double[] range;
        Predicate<JsonObject> in;
        if (p.containsKey("price")) {
            range = range(p.get("price"));
            in = x -> num(str(x, "price")) >= range[0] && num(str(x, "price")) <= range[1];
        } else {
            range = range(p.get("cts"));
            in = x -> num(str(x, "weight")) > 0 && num(str(x, "weight")) >= range[0] && num(str(x, "weight")) <= range[1];
        }
        list.removeIf(in.negate());
        return page(list, p, "category", "price_usd", 0);
    }

    /** filter_list.php: price and carat ranges that hold at least one product of the category or key. */
    synchronized Map<String, Object> filterList(Map<String, String> p) {
        List<JsonObject> list = p.containsKey("id") ? inCategory(p.get("id")) : keyword(p.get("name"));
        List<Object> prices = new ArrayList<>();
        for (long[] r : PRICE_RANGES) {
            if (list.stream().anyMatch(x -> num(str(x, "price")) >= r[0] && num(str(x, "price")) <= r[1]))
                prices.add(map("name", "₹ " + r[0] + " - " + r[1], "value", r[0] + "-" + r[1]));
        }
        List<Object> cts = new ArrayList<>();
        for (double[] r : CTS_RANGES) {
            if (list.stream().anyMatch(x -> num(str(x, "weight")) > 0 && num(str(x, "weight")) >= r[0] && num(str(x, "weight")) <= r[1]))
                cts.add(map("name", money(r[0]) + " - " + money(r[1]) + " ct", "value", money(r[0]) + "-" + money(r[1])));
        }
        if (list.isEmpty()) return fail("text", "No Record Found");
        Map<String, Object> r = ok("price", prices);
        r.put("cts", cts);
        return r;
    }

    synchronized Map<String, Object> productDetail(Map<String, String> p) {
        String id = p.get("product_id");
        if (blank(id) || id.equals("null")) return fail("video", "", "success", 2);
        JsonObject pr = products.get(id.trim());
        if (pr == null) return fail("video", "");
        JsonObject top = categories.get(str(pr, "category"));
        while (top != null && !str(top, "parent").equals("0")) top = categories.get(str(top, "parent"));
        Map<String, Object> d = map("product_url", slug(str(pr, "name")) + "-" + id, "product_name", str(pr, "name"),
                "sku", str(pr, "sku"), "product_price", str(pr, "price"), "price_usd", str(pr, "price_usd"),
                "category_id", str(pr, "category"), "weight_category", "ct", "jewellery_image", str(pr, "jewellery_image"),
                "product_quantity", str(pr, "quantity"), "ruling_god", str(top, "god"), "ruling_planet", str(top, "planet"),
                "weight", str(pr, "weight"), "beeja_mantra", str(top, "mantra"), "color", str(pr, "color"),
                "shape", str(pr, "shape"), "country_id", str(pr, "origin"), "certification", str(pr, "certified"),
                "treatment", str(pr, "treatment"));
        List<Object> images = new ArrayList<>();
        for (JsonElement e : pr.getAsJsonArray("images")) images.add(map("product_image_name", e.getAsString()));
        List<Object> related = new ArrayList<>();
        for (JsonElement e : pr.getAsJsonArray("related")) {
            JsonObject r = products.get(e.getAsString());
            if (r != null) related.add(map("image", image(r), "product_name", str(r, "name"), "product_id", str(r, "id"),
                    "product_price", str(r, "price"), "weight", str(r, "weight"), "weight_category", "ct", "price_usd", str(r, "price_usd")));
        }
        List<Object> attrs = new ArrayList<>();
        for (JsonElement e : pr.getAsJsonArray("attributes")) {
            JsonObject a = attributes.get(e.getAsString());
            attrs.add(map("attribute_name", str(a, "name"), "attribute_price", str(a, "price"),
                    "attribute_discription", str(a, "description"), "attribute_id", str(a, "id")));
        }
        Map<String, Object> r = ok("video", str(pr, "video"));
        r.put("product", List.of(d));
        r.put("image_main", images.subList(0, 1));
        r.put("image", images);
        r.put("related", related);
        r.put("product_attr", attrs);
        return r;
    }

    /** productimages.php: the product's images, the tapped one (image_name) first. */
    synchronized Map<String, Object> productImages(Map<String, String> p) {
        if (blank(p.get("product_id")) || p.get("product_id").equals("null")) return fail("success", 2);
        JsonObject pr = products.get(p.get("product_id").trim());
        if (pr == null) return fail();
        List<Object> list = new ArrayList<>();
        for (JsonElement e : pr.getAsJsonArray("images")) {
            Map<String, Object> m = map("product_image_name", e.getAsString());
            if (e.getAsString().equals(p.get("image_name"))) list.add(0, m); else list.add(m);
        }
        return ok("image", list);
    }

    // ---------------------------------------------------------------- users

    synchronized Map<String, Object> login(Map<String, String> p) {
        for (JsonObject u : users.values()) {
            if (str(u, "mobile").equals(nz(p.get("mobile")).trim()))
                return ok("text", "OTP sent to your mobile number", "Userinfo", List.of(map("user_id", str(u, "id"), "otp", newOtp(u))));
        }
        return fail("text", "This mobile number is not registered");
    }

    synchronized Map<String, Object> resendOtp(Map<String, String> p) {
        JsonObject u = users.get(nz(p.get("user_id")).trim());
        if (u == null) return fail("text", "User not found");
        return ok("text", "OTP sent", "Userinfo", List.of(map("otp", newOtp(u), "user_id", str(u, "id"))));
    }

    synchronized Map<String, Object> verifyOtp(Map<String, String> p) {
        String uid = nz(p.get("user_id")).trim();
        JsonObject u = users.get(uid);
        if (u == null || otps.get(uid) == null || !otps.get(uid).equals(nz(p.get("otp")).trim()))
            return fail("text", "Invalid OTP");
        otps.remove(uid);
        List<Object> shipping = new ArrayList<>(), billing = new ArrayList<>();
        List<Map<String, String>> s = addressesOf(uid, "shipping"), b = addressesOf(uid, "billing");
        if (!s.isEmpty()) shipping.add(map("full_name", s.get(0).get("full_name"), "address1", s.get(0).get("address1"),
                "address2", s.get(0).get("address2"), "city", s.get(0).get("city"), "state", s.get(0).get("state"),
                "country_id", s.get(0).get("country_id"), "pincode", s.get(0).get("pincode")));
        if (!b.isEmpty()) billing.add(map("full_name", b.get(0).get("full_name"), "address1", b.get(0).get("address1"),
                "address2", b.get(0).get("address2"), "city", b.get(0).get("city"), "state", b.get(0).get("state"),
                "postal_code", b.get(0).get("pincode"), "country_id", b.get(0).get("country_id")));
        return ok("text", "Login successful", "login_data", List.of(map("user_id", uid, "password", str(u, "password"),
                "email_id", str(u, "email"), "first_name", str(u, "first_name"), "last_name", str(u, "last_name"))),
                "shipping", shipping, "billing", billing);
    }

    synchronized Map<String, Object> changePassword(Map<String, String> p) {
        JsonObject u = users.get(nz(p.get("user_id")).trim());
        if (blank(p.get("new_password"))) return fail("text", "Required field missing");
        if (u == null || !str(u, "password").equals(p.get("old_password"))) return fail("text", "Old password does not match");
        u.addProperty("password", p.get("new_password"));
        return ok("text", "Password changed successfully");
    }

    // ---------------------------------------------------------------- addresses

    synchronized Map<String, Object> addressList(Map<String, String> p) {
        return lists(nz(p.get("user_id")).trim());
    }

    synchronized Map<String, Object> saveAddress(Map<String, String> p, boolean edit) {
        for (String k : new String[]{"country_id", "full_name", "address1", "address2", "city", "state", "pincode"})
            if (blank(p.get(k))) return fail("text", "Required field missing");
        if (!countries.containsKey(p.get("country_id").trim())) return fail("text", "Select Country");
        String uid = nz(p.get("user_id")).trim();
        List<Map<String, String>> changed = new ArrayList<>();
        if (edit) {
            Map<String, String> a = findAddress(nz(p.get("id")).trim());
            if (a == null || !a.get("user_id").equals(uid)) return fail("text", "Address not found");
            fill(a, p);
            if ("1".equals(p.get(a.get("type").equals("shipping") ? "is_default_shipping" : "is_default_billing"))) changed.add(a);
        } else {
            for (String type : new String[]{"shipping", "billing"}) {
                if (!"1".equals(p.get("is_" + type))) continue;
                Map<String, String> a = new LinkedHashMap<>();
                a.put("id", String.valueOf(nextAddressId++));
                a.put("user_id", uid);
                a.put("type", type);
                fill(a, p);
                addresses.add(a);
                changed.add(a);
            }
            if (changed.isEmpty()) return fail("text", "Required field missing");
        }
        for (Map<String, String> a : changed) {   // the saved address becomes the default of its list
            for (Map<String, String> o : addressesOf(uid, a.get("type"))) o.put("is_default", "0");
            a.put("is_default", "1");
        }
        return lists(uid);
    }

    // ---------------------------------------------------------------- coupons

    /** store.example coupon/: grand_total + coupon in the query. */
    synchronized Map<String, Object> coupon(Map<String, String> p) {
        double total = num(p.get("grand_total"));
        if (Double.isNaN(total)) return fail("msg", "Invalid amount");
        String code = nz(p.get("coupon")).trim();
        if (code.isEmpty()) return fail("msg", "Please enter a coupon code");
        JsonObject c = findCoupon(code);
        String error = couponError(c, total);
        if (error != null) return fail("msg", error);
        long whole = Math.round(total), discount = discount(c, whole);
        return ok("updated_price", String.valueOf(whole - discount),
                "coupon_discount", num(str(c, "percent")) > 0 ? str(c, "percent") + "%" : "₹ " + str(c, "amount"),
                "coupon_code", str(c, "code"), "coupon_price", String.valueOf(discount));
    }

    /** storefront CouponCode.aspx: form CouponCode + SubTotal; status key "response". */
    synchronized Map<String, Object> couponCode(Map<String, String> p) {
        double total = num(p.get("SubTotal"));
        JsonObject c = findCoupon(nz(p.get("CouponCode")).trim());
        if (Double.isNaN(total) || couponError(c, total) != null) return map("response", 0);
        long whole = Math.round(total), discount = discount(c, whole);
        String percent = num(str(c, "percent")) > 0 ? str(c, "percent") : String.valueOf(whole == 0 ? 0 : Math.round(discount * 100.0 / whole));
        return map("response", 1, "Dpercent", percent, "DiscountedPrice", String.valueOf(whole - discount));
    }

    // ---------------------------------------------------------------- orders

    /** order_coupon_new/: one order line per position of the comma lists (A11); new orders are pending, cash on delivery. */
    synchronized Map<String, Object> placeOrder(Map<String, String> p) {
        String[] ids = split(p.get("p_id")), qtys = split(p.get("qty")), prices = split(p.get("product_price"));
        String[] attrIds = split(p.get("attribute_id")), attrPrices = split(p.get("attribute_price"));
        List<Map<String, String>> lines = new ArrayList<>();
        double sum = 0;
        for (int i = 0; i < ids.length; i++) {
            String id = ids[i].trim();
            if (id.isEmpty()) continue;
            JsonObject pr = products.get(id);
            if (pr == null) return fail("text", "Product not found");
            double qty = num(at(qtys, i));
            if (Double.isNaN(qty) || qty < 1 || qty != Math.floor(qty)) return fail("text", "Invalid quantity");
            double price = num(at(prices, i));
            if (Double.isNaN(price)) price = Math.floor(num(str(pr, "price")));
            String attrId = at(attrIds, i).trim();
            double attrPrice = num(at(attrPrices, i));
            if (Double.isNaN(attrPrice)) attrPrice = attributes.containsKey(attrId) ? num(str(attributes.get(attrId), "price")) : 0;
            lines.add(new LinkedHashMap<>(Map.of("product_id", id, "qty", String.valueOf((long) qty), "price", money(price),
                    "attribute_id", attrId, "attribute_price", money(attrPrice))));
            sum += qty * price + attrPrice;
        }
        if (lines.isEmpty()) return fail("text", "Your cart is empty");
        double total = num(p.get("total_amount")), shipping = num(p.get("shipping"));
        String id = String.valueOf(nextOrderId++);
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("order_id", id);
        order.put("user_id", nz(p.get("user_id")).trim());
        order.put("user_mode", nz(p.get("user_mode")));
        order.put("email", nz(p.get("email")));
        order.put("created_date", LocalDate.now().toString());
        order.put("status", "0");
        order.put("payment_type", "1");
        order.put("shipping", money(Double.isNaN(shipping) ? 0 : shipping));
        order.put("total_amount", money(Double.isNaN(total) ? sum : total));
        order.put("coupon_code", nz(p.get("coupon_code")));
        order.put("coupon_price", nz(p.get("coupon_price")));
        order.put("ship", map("full_name", nz(p.get("sname")), "address1", nz(p.get("saddress1")), "address2", nz(p.get("saddress2")),
                "city", nz(p.get("scity")), "pincode", nz(p.get("spincode")), "state", nz(p.get("sstate")),
                "country_name", nz(countries.get(nz(p.get("scountry")).trim()))));
        order.put("bill", map("full_name", nz(p.get("bname")), "address1", nz(p.get("baddress1")), "address2", nz(p.get("baddress2")),
                "city", nz(p.get("bcity")), "pincode", nz(p.get("bpincode")), "state", nz(p.get("bstate")),
                "country_name", nz(countries.get(nz(p.get("bcountry")).trim()))));
        order.put("lines", lines);
        orders.put(id, order);
        return ok("orderid", id);
    }

    synchronized Map<String, Object> orderList(Map<String, String> p) {
        String uid = nz(p.get("user_id")).trim();
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> o : orders.values()) {
            if (!uid.isEmpty() && !uid.equals("null") && uid.equals(o.get("user_id")))
                list.add(0, map("order_id", o.get("order_id"), "total_amount", grandTotal(o), "order_status", o.get("status"),
                        "created_date", o.get("created_date"), "payment_type", o.get("payment_type")));
        }
        return list.isEmpty() ? fail() : ok("order_details", list);
    }

    @SuppressWarnings("unchecked")
    synchronized Map<String, Object> orderDetail(Map<String, String> p) {
        Map<String, Object> o = orders.get(nz(p.get("order_no")).trim());
        if (o == null) return fail();
        List<Object> items = new ArrayList<>();
        for (Map<String, String> line : (List<Map<String, String>>) o.get("lines")) {
            JsonObject pr = products.get(line.get("product_id"));
            List<Object> attr = new ArrayList<>();
            if (!line.get("attribute_id").isEmpty()) {
                JsonObject a = attributes.get(line.get("attribute_id"));
                attr.add(map("attribute_name", a != null ? str(a, "name") : "Attribute " + line.get("attribute_id"),
                        "attribute_price", line.get("attribute_price")));
            }
            items.add(map("product_id", line.get("product_id"), "quantity", line.get("qty"), "product_name", str(pr, "name"),
                    "product_image", image(pr), "sku", str(pr, "sku"), "product_price", line.get("price"),
                    "shipping_charge", o.get("shipping"), "attribute", attr));
        }
        Map<String, Object> r = ok("order_details", items);
        r.put("shipping_address", o.get("ship"));
        r.put("billing_address", o.get("bill"));
        if (o.containsKey("shipment")) r.put("order_shipment", o.get("shipment"));
        return r;
    }

    /** order_coupon_new_admin: re-opens payment for the user's pending online order. */
    synchronized Map<String, Object> reopenPayment(Map<String, String> p) {
        Map<String, Object> o = orders.get(nz(p.get("order_id")).trim());
        if (o == null) return fail("text", "Order not found");
        String owner = (String) o.get("user_id");
        if (!owner.isEmpty() && !owner.equals(nz(p.get("user_id")).trim())) return fail("text", "Order not found");
        if (!"0".equals(o.get("status")) || !"4".equals(o.get("payment_type"))) return fail("text", "This order has no pending payment");
        return ok("orderid", o.get("order_id"));
    }

    /** An online payment was opened for the order (checkout page, PayU or CCAvenue): it now awaits that payment ("4"). */
    synchronized void payOnline(String id) {
        Map<String, Object> o = orders.get(nz(id).trim());
        if (o != null) o.put("payment_type", "4");
    }

    /** Order number and grand total for the payment pages; null when the order is unknown. */
    synchronized String[] orderSummary(String id) {
        Map<String, Object> o = orders.get(nz(id).trim());
        return o == null ? null : new String[]{(String) o.get("order_id"), grandTotal(o)};
    }

    // ---------------------------------------------------------------- helpers

    private Map<String, Object> page(List<JsonObject> list, Map<String, String> p, String key, String usdKey, int emptyFirst) {
        double n = num(p.get("page"));
        int page = Double.isNaN(n) || n < 1 ? 1 : (int) n;
        int from = (page - 1) * PAGE_SIZE;
        if (from >= list.size()) {
            if (page == 1 && emptyFirst == 1) return ok(key, List.of());
            return fail("success", page == 1 ? emptyFirst : 0);
        }
        List<Object> items = new ArrayList<>();
        for (JsonObject x : list.subList(from, Math.min(list.size(), from + PAGE_SIZE))) items.add(item(x, usdKey));
        return ok(key, items);
    }

    private Map<String, Object> item(JsonObject p, String usdKey) {
        return map("product_id", str(p, "id"), "product_name", str(p, "name"), "image", image(p), "product_price", str(p, "price"),
                usdKey, str(p, "price_usd"), "weight", str(p, "weight"), "weight_category", "ct", "sku", str(p, "sku"),
                "product_quantity", str(p, "quantity"));
    }

    private String image(JsonObject p) {
        return imageUrl + p.getAsJsonArray("images").get(0).getAsString();
    }

    /** "latest" (newest first), "featured", or a search: every word in the name, sku or category names. */
    private List<JsonObject> keyword(String key) {
        String k = nz(key).trim().toLowerCase(Locale.ROOT);
        List<JsonObject> list = new ArrayList<>();
        if (k.equals("latest")) return sorted(new ArrayList<>(products.values()), "created_date-desc");
        String[] words = k.split("\\s+");
        for (JsonObject p : products.values()) {
            if (k.equals("featured")) {
                if (p.get("featured").getAsBoolean()) list.add(p);
                continue;
            }
            StringBuilder text = new StringBuilder(str(p, "name") + " " + str(p, "sku"));
            for (JsonObject c = categories.get(str(p, "category")); c != null; c = categories.get(str(c, "parent")))
                text.append(' ').append(str(c, "name"));
            String hay = text.toString().toLowerCase(Locale.ROOT);
            if (!k.isEmpty() && Arrays.stream(words).allMatch(hay::contains)) list.add(p);
        }
        return list;
    }

    /** Products of a category and of all its sub-categories. */
    private List<JsonObject> inCategory(String id) {
        List<JsonObject> list = new ArrayList<>();
        String want = nz(id).trim();
        for (JsonObject p : products.values()) {
            for (JsonObject c = categories.get(str(p, "category")); c != null; c = categories.get(str(c, "parent"))) {
                if (str(c, "id").equals(want)) {
                    list.add(p);
                    break;
                }
            }
        }
        return list;
    }

    private List<JsonObject> children(String id) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : categories.values()) if (str(c, "parent").equals(nz(id).trim())) list.add(c);
        return list;
    }

    private static List<JsonObject> sorted(List<JsonObject> list, String sort) {
        Comparator<JsonObject> byId = Comparator.comparingInt(p -> Integer.parseInt(str(p, "id")));
        if ("product_price-asc".equals(sort)) list.sort(Comparator.<JsonObject>comparingDouble(p -> num(str(p, "price"))).thenComparing(byId));
        else if ("product_price-desc".equals(sort)) list.sort(Comparator.<JsonObject>comparingDouble(p -> -num(str(p, "price"))).thenComparing(byId));
        else if ("created_date-desc".equals(sort)) list.sort(Comparator.<JsonObject, String>comparing(p -> str(p, "created")).thenComparing(byId).reversed());
        return list;
    }

    /** A new random 4-digit code, never the one that it replaces. */
    private String newOtp(JsonObject u) {
        String otp;
        do {
            otp = String.valueOf(1000 + random.nextInt(9000));
        } while (otp.equals(otps.get(str(u, "id"))));
        otps.put(str(u, "id"), otp);
        return otp;
    }

    private Map<String, Object> lists(String uid) {
        List<Object> shipping = new ArrayList<>(), billing = new ArrayList<>();
        for (String type : new String[]{"shipping", "billing"}) {
            for (Map<String, String> a : addressesOf(uid, type)) {
                (type.equals("shipping") ? shipping : billing).add(map(type + "_id", a.get("id"), "full_name", a.get("full_name"),
                        "address1", a.get("address1"), "address2", a.get("address2"), "country_id", a.get("country_id"),
                        "country_name", nz(countries.get(a.get("country_id"))), "state", a.get("state"), "city", a.get("city"),
                        "pincode", a.get("pincode"), "is_default", a.get("is_default")));
            }
        }
        return ok("shipping_list", shipping, "billing_list", billing);
    }

    /** A user's addresses of one type, the default first, then the newest. */
    private List<Map<String, String>> addressesOf(String uid, String type) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> a : addresses) if (a.get("user_id").equals(uid) && a.get("type").equals(type)) list.add(a);
        list.sort(Comparator.<Map<String, String>, String>comparing(a -> a.get("is_default")).reversed()
                .thenComparing(Comparator.<Map<String, String>>comparingInt(a -> Integer.parseInt(a.get("id"))).reversed()));
        return list;
    }

    private Map<String, String> findAddress(String id) {
        for (Map<String, String> a : addresses) if (a.get("id").equals(id)) return a;
        return null;
    }

    private Map<String, Object> snapshot(Map<String, String> a) {
        return map("full_name", a.get("full_name"), "address1", a.get("address1"), "address2", a.get("address2"), "city", a.get("city"),
                "pincode", a.get("pincode"), "state", a.get("state"), "country_name", nz(countries.get(a.get("country_id"))));
    }

    private static void fill(Map<String, String> a, Map<String, String> p) {
        for (String k : new String[]{"full_name", "address1", "address2", "city", "state", "country_id", "pincode"}) a.put(k, p.get(k).trim());
        a.putIfAbsent("is_default", "0");
    }

    private JsonObject findCoupon(String code) {
        for (JsonObject c : objects("coupons")) if (str(c, "code").equalsIgnoreCase(code)) return c;
        return null;
    }

    private static String couponError(JsonObject c, double total) {
        if (c == null) return "Invalid coupon";
        if (!c.get("active").getAsBoolean()) return "This coupon has expired";
        if (total < num(str(c, "min_total"))) return "Minimum order amount for this coupon is ₹ " + str(c, "min_total");
        return null;
    }

    private static long discount(JsonObject c, long total) {
        double percent = num(str(c, "percent"));
        long d = percent > 0 ? Math.round(total * percent / 100.0) : Math.round(num(str(c, "amount")));
        return Math.min(d, total);
    }

    private static String grandTotal(Map<String, Object> o) {
        return money(num((String) o.get("total_amount")) + num((String) o.get("shipping")));
    }

    private static double[] range(String v) {
        String[] parts = nz(v).trim().split("-", 2);
        if (parts.length < 2 || Double.isNaN(num(parts[0])) || Double.isNaN(num(parts[1]))) return new double[]{1, 0};
        return new double[]{num(parts[0]), num(parts[1])};
    }

    private List<JsonObject> objects(String key) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(key)) list.add(e.getAsJsonObject());
        return list;
    }

    private static String[] split(String v) {
        return nz(v).split(",", -1);
    }

    private static String at(String[] a, int i) {
        return i < a.length ? a[i] : "";
    }

    static double num(String v) {
        try {
            return Double.parseDouble(nz(v).trim());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    /** Whole numbers without decimals ("4500"), others with two ("12.50"). */
    static String money(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.format(Locale.ROOT, "%.2f", v);
    }

    static String str(JsonObject o, String k) {
        return o == null || !o.has(k) || o.get(k).isJsonNull() ? "" : o.get(k).getAsString();
    }

    private static String slug(String s) {
        return s.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-").replaceAll("^-|-$", "");
    }

    static String nz(String s) {
        return s == null ? "" : s;
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, Object> ok(Object... kv) {
        Map<String, Object> m = map("success", 1);
        m.putAll(map(kv));
        return m;
    }

    private static Map<String, Object> fail(Object... kv) {
        Map<String, Object> m = map("success", 0);
        m.putAll(map(kv));
        return m;
    }
}
