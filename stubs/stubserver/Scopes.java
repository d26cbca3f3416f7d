/*
 * Part of the stand-in for the app's server (see StubServer): its data, the state that requests
 * change, and the answer to each Scope, all computed from stubs/stubserver/data.json and the app's
 * area sheet src/main/assets/area.xls.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;

import jxl.Sheet;
import jxl.Workbook;

class Scopes {
    /** A request that can't be served; its message is shown to the user. */
    static class Fail extends RuntimeException {
        Fail(String msg) {
            super(msg);
        }
    }

    private static final long DAY = 24L * 3600 * 1000;
    private final JSONObject data;
    private final Map<Integer, JSONObject> areas = new LinkedHashMap<>();
    private final JSONArray users, orders, activityOrders, bookings = new JSONArray();
    private final Map<String, String> codes = new LinkedHashMap<>();
    private final Random random = new Random();
    private final String host;

    Scopes(int port) throws Exception {
        host = "localhost:" + port;
        data = JSON.parseObject(new String(Files.readAllBytes(new File("stubs/stubserver/data.json").toPath()), StandardCharsets.UTF_8));
        Workbook book = Workbook.getWorkbook(new File("src/main/assets/area.xls"));
        Sheet sheet = book.getSheet(0);
        String[] keys = {"id", "name", "parentId", "config", "isExistChild", "domian", "isHot", "orderTag", "hotOrderNo"};
        for (int i = 1; i < sheet.getRows(); i++) {
            JSONObject area = new JSONObject(true);
            for (int j = 0; j < keys.length; j++) {
                String v = sheet.getCell(j, i).getContents();
                area.put(keys[j], j == 1 || j == 3 || j == 5 || j == 7 ? v : (Object) Integer.valueOf(v));
            }
            areas.put(area.getInteger("id"), area);
        }
        book.close();
        users = data.getJSONArray("users");
        orders = data.getJSONArray("orders");
        activityOrders = data.getJSONArray("activityOrders");
        long now = System.currentTimeMillis();
        for (JSONArray list : Arrays.asList(orders, activityOrders)) {
            for (JSONObject o : objects(list)) o.put("Time", now - o.getIntValue("DaysAgo") * DAY);
        }
        for (JSONObject o : objects(orders)) o.put("Total", total(o.getJSONArray("DetailData")));
    }

    /** Answers one Scope with its Data; throws Fail with a readable message. */
    synchronized Object answer(String scope, Map<String, String> p) {
        switch (scope) {
            case "GetHotCity":
                return select(new ArrayList<>(areas.values()), a -> a.getIntValue("isHot") == 1,
                        Comparator.comparingInt(a -> a.getIntValue("hotOrderNo")));
            case "GetArea":
                return new JSONArray(new ArrayList<>(areas.values()));
            case "GetIndexProperty": {
                int area = area(p, "AreaID").getIntValue("id");
                JSONArray out = new JSONArray();
                for (JSONObject e : objects(data.getJSONArray("properties"))) {
                    if (inArea(e.getIntValue("AreaID"), area)) out.add(obj("Id", e.get("Id"), "Name", e.get("Name"), "Pic", pic(e)));
                }
                return page(out, p);
            }
            case "GetIndexClassicLayout": {
                int area = area(p, "AreaID").getIntValue("id");
                JSONArray out = new JSONArray();
                for (JSONObject l : objects(data.getJSONArray("layouts"))) {
                    JSONObject e = find("properties", l.getIntValue("Property"));
                    if (l.getIntValue("Classic") != 1 || !inArea(e.getIntValue("AreaID"), area)) continue;
                    JSONArray carousel = new JSONArray(), apartments = new JSONArray();
                    carousel.add(pic(l));
                    for (JSONObject a : children("apartments", "Layout", l)) {
                        JSONObject plan = bestPlan(a);
                        if (plan == null) continue;
                        carousel.add(pic(a));
                        apartments.add(obj("ApartmentID", a.get("Id"), "ApartmentName", a.get("Name"), "ProductName", plan.get("Name"),
                                "ImgUrl", pic(plan), "ProductID", plan.get("Id")));
                    }
                    out.add(obj("PropertyID", e.get("Id"), "PropertyName", e.get("Name"), "PropertyLayoutID", l.get("Id"),
                            "PropertyLayoutName", l.get("Name"), "CarouselUrl", carousel, "LayoutApartment", apartments));
                }
                return out;
            }
            case "GetNationalClassicLayout": {
                int type = p.containsKey("LayoutType") ? num(p, "LayoutType") : 0;
                JSONArray out = new JSONArray();
                for (JSONObject l : objects(data.getJSONArray("layouts"))) {
                    if (l.getIntValue("National") != 1 || type > 0 && l.getIntValue("Type") != type) continue;
                    String property = find("properties", l.getIntValue("Property")).getString("Name");
                    out.add(obj("LayoutId", l.get("Id"), "Name", property + " " + l.get("Name"), "Pic", host + "/pics/" + l.get("Pic") + ".png"));
                }
                return page(out, p);
            }
            case "GetLayoutType":
                return data.getJSONArray("layoutTypes");
            case "GetPropertyLayoutList": {
                JSONObject e = find("properties", num(p, "Property"));
                if (e == null) throw new Fail("楼盘不存在");
                JSONArray out = new JSONArray();
                for (JSONObject l : children("layouts", "Property", e)) out.add(obj("Id", l.get("Id"), "Name", l.get("Name"), "LayoutPic", pic(l)));
                return page(out, p);
            }
            case "GetApartmentList": {
                JSONObject l = layout(p, "PropertyLayoutID");
                String property = find("properties", l.getIntValue("Property")).getString("Name");
                JSONArray out = new JSONArray();
                for (JSONObject a : children("apartments", "Layout", l)) {
                    out.add(obj("PropertyLayoutTitle", property, "PropertyLayoutName", l.get("Name"), "PropertyLayoutId", l.get("Id"),
                            "ApartmentName", a.get("Name"), "ApartmentId", a.get("Id"), "ApartmentSize", a.get("Size"), "ApartmentPic", pic(a)));
                }
                return out;
            }
            case "GetBestPlan": {
                JSONObject l = layout(p, "PropertyLayout");
                JSONArray plans = new JSONArray();
                for (JSONObject a : children("apartments", "Layout", l)) {
                    JSONObject plan = bestPlan(a);
                    if (plan != null) plans.add(obj("PlanDetail", planDetail(plan, null)));
                }
                return obj("TowView", pic(l), "Data", plans);
            }
            case "GetPlanList": {
                JSONObject a = find("apartments", num(p, "ApartmentID"));
                if (a == null) throw new Fail("空间不存在");
                JSONObject l = find("layouts", a.getIntValue("Layout"));
                JSONArray out = new JSONArray();
                for (JSONObject plan : children("plans", "Apartment", a)) {
                    out.add(obj("PlanID", plan.get("Id"), "PlanName", plan.get("Name"), "ApartmentId", a.get("Id"), "ApartmentName", a.get("Name"),
                            "LayoutName", l.get("Name"), "LayoutId", l.get("Id"), "Size", a.get("Size"), "Pic", pic(plan),
                            "Price", planDetail(plan, null).get("Price")));
                }
                return page(out, p);
            }
            case "getPlanDetail":
                return planDetail(plan(num(p, "Plan")), null);
            case "GetPayInfo":
                area(p, "AreaID");
                return payInfo();
            case "SubmitOrder":
                return submitOrder(p);
            case "GetCode":
                return getCode(p);
            case "Regist": {
                String phone = phone(p);
                if (user(phone) != null) throw new Fail("该手机号已注册");
                int id = 0;
                for (JSONObject u : objects(users)) id = Math.max(id, u.getIntValue("MemberID"));
                users.add(obj("MemberID", id + 1, "Phone", phone, "PassWord", password(p, "PassWord"), "AreaID", 1));
                return new JSONArray();
            }
            case "Login": {
                JSONObject u = user(phone(p));
                if (u == null) throw new Fail("该手机号尚未注册");
                if (!u.getString("PassWord").equals(p.get("PassWord"))) throw new Fail("密码错误");
                return new JSONArray(List.of(profile(u)));
            }
            case "EditInfo":
                return editInfo(p);
            case "UpdatePassword": {
                JSONObject u = user(phone(p));
                if (u == null) throw new Fail("该手机号尚未注册");
                u.put("PassWord", password(p, "New_PassWord"));
                return new JSONArray();
            }
            case "GetNewVersion": {
                JSONObject v = data.getJSONObject("versions").getJSONObject(String.valueOf(p.get("Device")));
                if (v == null) throw new Fail("暂无该设备的版本信息");
                return new JSONArray(List.of(obj("Version", v.get("Version"), "Down", page("app/" + p.get("Device")), "Remarks", v.get("Remarks"))));
            }
            case "QuickCheck": {
                String phone = phone(p), member = p.get("MemberID");
                JSONArray out = new JSONArray();
                for (JSONObject o : newestFirst(orders)) {
                    if (phone.equals(o.getString("Phone")) || member != null && member.equals(o.getString("MemberID"))) {
                        out.add(obj("OrderID", o.get("OrderID"), "Price", money(price(o)), "OrderTime", time(o.getLongValue("Time")),
                                "OrderMessage", orderMessage(o), "UserName", o.get("UserName"), "State", o.getString("State")));
                    }
                }
                return page(out, p);
            }
            case "GetOrderDetail":
                return orderDetail(order(orders, p));
            case "ActivityOrderList": {
                String member = required(p, "User_ID");
                JSONArray out = new JSONArray();
                for (JSONObject o : newestFirst(activityOrders)) {
                    if (member.equals(o.getString("MemberID"))) {
                        out.add(obj("OrderID", o.get("OrderID"), "Price", money(o.getDoubleValue("TotalPrice")), "OrderTime", time(o.getLongValue("Time")),
                                "OrderMessage", o.get("ProductName"), "UserName", o.get("UserName"), "State", o.getString("OrderState")));
                    }
                }
                return page(out, p);
            }
            case "ActivityOrderDetail": {
                JSONObject o = order(activityOrders, p);
                long paid = o.containsKey("PayTime") ? o.getLongValue("PayTime") : o.getLongValue("Time");
                return new JSONArray(List.of(obj("OrderID", o.get("OrderID"), "OrderFormNo", o.get("OrderFormNo"), "ProductName", o.get("ProductName"),
                        "TotalPrice", o.get("TotalPrice"), "OrderState", o.get("OrderState"), "RegTime", "/Date(" + o.get("Time") + ")/",
                        "PayForTime", "/Date(" + paid + ")/", "Content", o.get("Content"), "UserName", o.get("UserName"),
                        "Phone", o.get("Phone"), "Address", o.get("Address"), "PayType", o.get("PayType"))));
            }
            case "Refund":
                return refund(order(orders, p), "State");
            case "RefundActivityOrder":
                return refund(order(activityOrders, p), "OrderState");
            case "GetContent":
                return customContent();
            case "GetRoomList": {
                JSONArray out = new JSONArray();
                for (JSONObject s : objects(custom("spaces"))) {
                    if (s.getIntValue("Offer") != 1) out.add(obj("TypeID", s.getString("TypeID"), "TypeName", s.get("TypeName"), "FunctionList", functions(s.getJSONArray("Functions"))));
                }
                return out;
            }
            case "GetFunctionList": {
                JSONArray out = new JSONArray();
                for (JSONObject s : objects(custom("spaces"))) if (s.getIntValue("Offer") == 1) out.addAll(functions(s.getJSONArray("Functions")));
                return out;
            }
            case "GetDoorList": {
                JSONArray out = new JSONArray();
                for (JSONObject d : objects(custom("doors"))) {
                    out.add(obj("TypeID", d.getString("TypeID"), "TypeName", d.get("TypeName"), "SeriesList", functions(d.getJSONArray("Series"))));
                }
                return out;
            }
            case "GetFurnitureList": {
                // ID is a category, door series or space id; the three ranges are disjoint.
                int id = num(p, "ID");
                num(p, "Type");
                return page(products(x -> x.getJSONArray("Cats").contains(id)), p);
            }
            case "GetFurnitureListByStyleCategory": {
                int style = num(p, "Style"), category = num(p, "Category");
                return page(products(x -> x.getIntValue("Style") == style && x.getIntValue("SCat") == category), p);
            }
            case "GetFunction":
                return productDetail(num(p, "ID"));
            case "GetStyleList": {
                JSONArray out = new JSONArray();
                for (JSONObject s : objects(custom("styles"))) out.add(obj("StyleID", s.getString("StyleID"), "StyleName", s.get("StyleName"), "Pic", pic(s)));
                return page(out, p);
            }
            case "GetStyleCategory":
                return custom("styleCategories");
            case "ApplyMeasure": {
                String name = required(p, "Name");
                bookings.add(obj("Phone", phone(p), "Name", name, "AreaID", area(p, "AreaID").get("id"), "Time", time(System.currentTimeMillis())));
                System.out.println("measurement booked: " + bookings.getJSONObject(bookings.size() - 1));
                return new JSONArray();
            }
            case "Guide": {
                JSONObject guide = data.getJSONObject("guide");
                JSONArray out = new JSONArray(), pics = guide.getJSONArray("Pics");
                // One version for all pictures, or a list of them, one for each picture.
                Object version = guide.get("Version");
                for (int i = 0; i < pics.size(); i++) out.add(obj("Version", version instanceof JSONArray ? ((JSONArray) version).get(i) : version, "Pic", pic(pics.getString(i)), "OrderBy", i + 1));
                return out;
            }
            default:
                throw new Fail("不支持的请求：" + scope);
        }
    }

    /** Replaces the guide that the Guide scope lists. */
    synchronized void publishGuide(JSONObject guide) {
        data.put("guide", guide);
    }

    /** Replaces the version that GetNewVersion gives the device. */
    synchronized void publishVersion(String device, JSONObject version) {
        data.getJSONObject("versions").put(device, version);
    }

    // ---- orders and account

    private JSONArray submitOrder(Map<String, String> p) {
        JSONObject d;
        try {
            d = JSON.parseObject(required(p, "OrderData"));
        } catch (RuntimeException e) {
            throw new Fail("订单数据格式错误");
        }
        for (String key : new String[]{"UserName", "Phone", "Address"}) {
            if (d.getString(key) == null || d.getString(key).trim().isEmpty()) throw new Fail("请填写收货人、电话和地址");
        }
        if (!d.getString("Phone").matches("1\\d{10}")) throw new Fail("手机号格式不正确");
        if (!areas.containsKey(d.getIntValue("AreaID"))) throw new Fail("请选择所在地区");
        JSONArray lines = d.getJSONArray("DetailData");
        if (lines == null || lines.isEmpty()) throw new Fail("请至少选择一个方案");
        JSONObject pay = payInfo();
        String loan = d.getString("Loan");
        if (loan != null && !loan.isEmpty() && bank(Integer.parseInt(loan)) == null) throw new Fail("所选银行不存在");
        int id = 1000;
        for (JSONObject o : objects(orders)) id = Math.max(id, o.getIntValue("OrderID"));
        long now = System.currentTimeMillis();
        JSONObject o = obj("OrderID", String.valueOf(id + 1), "OrderNo", "AJ" + new SimpleDateFormat("yyyyMMdd").format(new Date(now)) + (id + 1),
                "Verify", String.format("%06d", random.nextInt(1000000)), "State", 0, "Time", now, "PayType", 0,
                "MemberID", d.get("MemberID"), "Phone", d.get("Phone"), "UserName", d.get("UserName"), "Address", d.get("Address"),
                "AreaID", d.getIntValue("AreaID"), "Content", d.get("Content"), "DetailData", lines,
                "Deposit", isPositive(d.getString("Deposit")) ? pay.get("Deposit") : "0",
                "Insurance", isPositive(d.getString("Insurance")) ? pay.getJSONObject("InsuranceMessage").get("Insurance") : "0",
                "DownPayment", d.get("DownPayment"), "Staging", d.get("Staging"), "Loan", loan);
        o.put("Total", total(lines));
        orders.add(o);
        return new JSONArray(List.of(obj("OrderNo", o.get("OrderNo"), "TotalPrice", money(o.getDoubleValue("Total")), "Verify", o.get("Verify"))));
    }

    /** Sum of the stored prices of the items ordered; every item must belong to its plan. */
    private double total(JSONArray lines) {
        double sum = 0;
        for (JSONObject line : objects(lines)) sum += planDetail(plan(line.getIntValue("ProductID")), line).getDoubleValue("Price");
        return sum;
    }

    private JSONObject orderDetail(JSONObject o) {
        JSONArray plans = new JSONArray();
        for (JSONObject line : objects(o.getJSONArray("DetailData"))) plans.add(planDetail(plan(line.getIntValue("ProductID")), line));
        JSONObject pay = payInfo();
        JSONObject insurance = pay.getJSONObject("InsuranceMessage");
        insurance.put("Insurance", o.getString("Insurance"));
        String loan = o.getString("Loan");
        JSONObject bank = loan == null || loan.isEmpty() ? new JSONObject() : bank(Integer.parseInt(loan));
        String down = o.getString("DownPayment"), staging = o.getString("Staging");
        return obj("OrderID", o.get("OrderID"), "OrderNo", o.get("OrderNo"), "State", o.getString("State"), "OrderTime", time(o.getLongValue("Time")),
                "UserName", o.get("UserName"), "Phone", o.get("Phone"), "Address", o.get("Address"), "PlanDetail", plans,
                "DownPayment", down == null || down.isEmpty() ? 0 : Double.parseDouble(down),
                "Staging", staging == null || staging.isEmpty() ? 0 : Integer.parseInt(staging), "BankBase", bank,
                "Deposit", Double.parseDouble(o.getString("Deposit")), "Voucher", pay.get("Voucher"), "RefundMessage", pay.get("RefundMessage"),
                "InsuranceMessage", insurance, "Price", money(price(o)), "PayType", o.get("PayType"), "OrderMessage", orderMessage(o));
    }

    /** What the buyer pays now: the deposit and the insurance chosen. */
    private static double price(JSONObject o) {
        return Double.parseDouble(o.getString("Deposit")) + Double.parseDouble(o.getString("Insurance"));
    }

    private String orderMessage(JSONObject o) {
        List<String> names = new ArrayList<>();
        for (JSONObject line : objects(o.getJSONArray("DetailData"))) names.add(plan(line.getIntValue("ProductID")).getString("Name"));
        return String.join("、", names);
    }

    private JSONArray refund(JSONObject o, String stateKey) {
        int state = o.getIntValue(stateKey);
        if (state == 2) throw new Fail("该订单已申请退款");
        if (state != 1) throw new Fail("订单未支付，无法退款");
        long paid = o.containsKey("PayTime") ? o.getLongValue("PayTime") : o.getLongValue("Time");
        if (System.currentTimeMillis() - paid > 30 * DAY) throw new Fail("已超过30天退款期限，无法退款");
        o.put(stateKey, 2);
        return new JSONArray();
    }

    /** The WeChat pay-request fields for an unpaid order; the order stays unpaid. */
    synchronized JSONObject prepay(Map<String, String> p) {
        String no = required(p, "out_trade_no");
        boolean activity = "1".equals(p.get("OrderType"));
        JSONObject order = null;
        for (JSONObject o : objects(activity ? activityOrders : orders)) {
            if (no.equals(o.getString(activity ? "OrderFormNo" : "OrderNo"))) order = o;
        }
        if (order == null) throw new Fail("订单不存在");
        if (order.getIntValue(activity ? "OrderState" : "State") != 0) throw new Fail("该订单已支付");
        required(p, "total_fee");
        Map<String, Object> req = new java.util.TreeMap<>();
        // The app id and partner id are fixed and the prepay id is made up from the clock and the
        // order id, with no call to WeChat Pay. With WeChat Pay itself, the prepay id comes back
        // from its unified-order request, and the sign over these sorted fields is keyed with the
        // merchant's own API key.
        req.put("appid", "wx_stub_app");
        req.put("partnerid", "1900000000");
        req.put("prepayid", "wx" + System.currentTimeMillis() + order.get("OrderID"));
        req.put("package", "Sign=WXPay");
        req.put("noncestr", Long.toHexString(random.nextLong()));
        req.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, Object> e : req.entrySet()) text.append(e.getKey()).append('=').append(e.getValue()).append('&');
        req.put("sign", StubServer.md5(text + "key=stub").toUpperCase());
        return new JSONObject(req);
    }

    private JSONArray getCode(Map<String, String> p) {
        String phone = phone(p), type = required(p, "Type");
        if (!type.matches("[012]")) throw new Fail("验证码类型错误");
        if (type.equals("1") && user(phone) == null) throw new Fail("该手机号尚未注册");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone + "#" + type, code);
        System.out.println("SMS to " + phone + ": " + code);
        return new JSONArray(List.of(obj("Code", code)));
    }

    private JSONArray editInfo(Map<String, String> p) {
        JSONObject u = null;
        for (JSONObject x : objects(users)) if (x.getString("MemberID").equals(p.get("User_ID"))) u = x;
        if (u == null) throw new Fail("用户不存在");
        if (p.get("Sex") != null && !p.get("Sex").matches("[01]")) throw new Fail("性别参数错误");
        // The whole profile is sent each time; a field left out was cleared.
        String[][] fields = {{"TrueName", "TrueName"}, {"Nick_Name", "NickName"}, {"Birthday", "Birthday"}, {"Email", "Email"},
                {"QQ", "QQ"}, {"TelePhone", "Tel"}, {"Address", "Address"}, {"Sex", "Sex"}};
        for (String[] f : fields) u.put(f[1], p.get(f[0]));
        if (p.get("AreaID") != null && areas.containsKey(Integer.valueOf(p.get("AreaID")))) u.put("AreaID", Integer.valueOf(p.get("AreaID")));
        return new JSONArray();
    }

    private static JSONObject profile(JSONObject u) {
        JSONObject out = new JSONObject(new LinkedHashMap<>(u));
        out.remove("PassWord");
        out.put("Mobile", out.remove("Phone"));
        return out;
    }

    private JSONObject user(String phone) {
        for (JSONObject u : objects(users)) if (phone.equals(u.getString("Phone"))) return u;
        return null;
    }

    // ---- plans, layouts and custom furniture

    /** A plan with its items; with an order line, only the items the line names. */
    private JSONObject planDetail(JSONObject plan, JSONObject line) {
        JSONObject a = find("apartments", plan.getIntValue("Apartment"));
        JSONObject l = find("layouts", a.getIntValue("Layout"));
        JSONObject detail = items(plan, line, "Detail", "DetailID", "DetailList");
        JSONObject ornaments = items(plan, line, "Ornaments", "OrnamentsID", "OrnamentsList");
        JSONObject renovation = items(plan, line, "Renovation", "RenovationID", "RenovationList");
        double price = detail.getDoubleValue("Price") + ornaments.getDoubleValue("Price") + renovation.getDoubleValue("Price");
        return obj("PlanID", plan.get("Id"), "PlanName", plan.get("Name"), "LayoutName", l.get("Name"), "LayoutId", l.get("Id"),
                "ApartmentId", a.get("Id"), "ApartmentName", a.get("Name"), "ApartmentPic", pic(a), "Pic", pic(plan), "Price", price,
                "Promise", plan.get("Promise"), "DetailPic", new JSONArray(List.of(pic(plan), pic(a), pic(l))),
                "SpUrl", page("plan/" + plan.get("Id")), "Murl", page("plan/" + plan.get("Id")),
                "Detail", detail, "Ornaments", ornaments, "Renovation", renovation);
    }

    private JSONObject items(JSONObject plan, JSONObject line, String group, String idKey, String listKey) {
        JSONArray ids = plan.getJSONArray(group);
        if (line != null && line.getString(idKey) != null && !line.getString(idKey).isEmpty()) {
            JSONArray chosen = new JSONArray();
            for (String id : line.getString(idKey).split(",")) {
                int i = Integer.parseInt(id.trim());
                if (!ids.contains(i)) throw new Fail("订单商品与方案不符");
                chosen.add(i);
            }
            ids = chosen;
        } else if (line != null) {
            ids = new JSONArray();
        }
        JSONArray list = new JSONArray();
        double sum = 0;
        for (int i = 0; i < ids.size(); i++) {
            boolean renovation = group.equals("Renovation");
            JSONObject x = find(renovation ? "renovations" : "goods", ids.getIntValue(i));
            sum += x.getDoubleValue("Price");
            if (renovation) {
                JSONArray brands = new JSONArray();
                for (Object b : x.getJSONArray("Brands")) brands.add(obj("BrandName", b));
                list.add(obj("Id", x.get("Id"), "Name", x.get("Name"), "Price", x.get("Price"), "BrandList", brands, "BrandPos", 0));
            } else {
                list.add(obj("Id", x.get("Id"), "Name", x.get("Name"), "Price", x.get("Price"), "Pic", pic(x), "Number", x.get("Number"),
                        "Parameter", x.get("Parameter")));
            }
        }
        return obj("Price", sum, listKey, list);
    }

    private JSONObject bestPlan(JSONObject apartment) {
        for (JSONObject plan : children("plans", "Apartment", apartment)) if (plan.getIntValue("Best") == 1) return plan;
        return null;
    }

    private JSONObject plan(int id) {
        JSONObject plan = find("plans", id);
        if (plan == null) throw new Fail("方案不存在");
        return plan;
    }

    private JSONObject layout(Map<String, String> p, String key) {
        JSONObject l = find("layouts", num(p, key));
        if (l == null) throw new Fail("户型不存在");
        return l;
    }

    private JSONObject payInfo() {
        JSONObject d = data.getJSONObject("payInfo");
        JSONArray banks = new JSONArray();
        for (JSONObject b : objects(d.getJSONArray("Banks"))) banks.add(bankModel(b));
        JSONArray explain = new JSONArray(new ArrayList<>(d.getJSONArray("ICExplain")));
        explain.set(1, pic(explain.getString(1)));
        return obj("Deposit", d.get("Deposit"), "Bank", banks, "RefundMessage", d.get("RefundMessage"), "Voucher", d.get("Voucher"),
                "InsuranceMessage", obj("Insurance", d.get("Insurance"), "InsuranceExplain", d.get("InsuranceExplain"), "ICExplain", explain));
    }

    private JSONObject bank(int id) {
        for (JSONObject b : objects(data.getJSONObject("payInfo").getJSONArray("Banks"))) if (b.getIntValue("Id") == id) return bankModel(b);
        return null;
    }

    private JSONObject bankModel(JSONObject b) {
        JSONObject out = new JSONObject(new LinkedHashMap<>(b));
        out.put("mICon", pic(String.valueOf(out.remove("Icon"))));
        return out;
    }

    private JSONObject customContent() {
        JSONArray posters = new JSONArray(), spaces = new JSONArray();
        for (JSONObject x : objects(custom("posters"))) {
            posters.add(obj("FlashIMGID", x.get("FlashIMGID"), "Title", x.get("Title"), "ShowType", x.get("ShowType"),
                    "Url", x.containsKey("Url") ? page(x.getString("Url")) : "", "PIC", host + "/pics/" + x.get("PIC") + ".png"));
        }
        for (JSONObject s : objects(custom("spaces"))) {
            int id = s.getIntValue("TypeID");
            JSONArray furniture = new JSONArray();
            for (Object x : products(y -> y.getJSONArray("Cats").contains(id))) {
                if (furniture.size() < 3) furniture.add(obj("ID", ((JSONObject) x).getString("ID"), "Name", ((JSONObject) x).get("Name"), "Pic", ((JSONObject) x).get("Pic")));
            }
            spaces.add(obj("TypeID", s.getString("TypeID"), "TypeName", s.get("TypeName"), "FurnitureList", furniture,
                    "FunctionList", functions(s.getJSONArray("Functions"))));
        }
        return obj("AdvertisementList", posters, "SpaceTypeList", spaces);
    }

    private JSONArray functions(JSONArray ids) {
        JSONArray out = new JSONArray();
        for (JSONObject c : objects(custom("categories"))) {
            if (ids.contains(c.getIntValue("Id"))) out.add(obj("ProductCategoryID", c.getString("Id"), "CategoryName", c.get("Name")));
        }
        return out;
    }

    private JSONArray products(Predicate<JSONObject> which) {
        JSONArray out = new JSONArray();
        for (JSONObject x : objects(custom("products"))) {
            if (which.test(x)) out.add(obj("ID", x.getString("ID"), "Name", x.get("Name"), "Pic", pic(x), "Price", money(x.getDoubleValue("Price"))));
        }
        return out;
    }

    private JSONObject productDetail(int id) {
        for (JSONObject x : objects(custom("products"))) {
            if (x.getIntValue("ID") != id) continue;
            return obj("ID", x.getString("ID"), "PIC", pic(x), "Name", x.get("Name"), "Number", String.format("DZ-%03d", id),
                    "Price", money(x.getDoubleValue("Price")), "ContainCount", x.get("Contain"), "Service", data.getJSONObject("custom").get("service"),
                    "OrderPeriod", x.get("Period"), "IntroduceTitle", x.get("Name") + "介绍", "Introduce", x.get("Intro"),
                    "Content", new JSONArray(List.of(pic(x), pic("beige"))), "TenUrl", page("product/" + id));
        }
        throw new Fail("商品不存在");
    }

    private JSONArray custom(String key) {
        return data.getJSONObject("custom").getJSONArray(key);
    }

    // ---- pictures, pages and areas

    String pic(JSONObject x) {
        return pic(x.getString("Pic"));
    }

    String pic(String name) {
        return "http://" + host + "/pics/" + name + ".png";
    }

    private String page(String path) {
        return "http://" + host + "/pages/" + path;
    }

    /** A simple HTML page for a plan, a product, an app download or an info text; null if none. */
    synchronized String html(String kind, String key) {
        String title, text;
        try {
            switch (kind) {
                case "plan": {
                    JSONObject d = planDetail(plan(Integer.parseInt(key)), null);
                    title = d.getString("PlanName");
                    text = d.get("ApartmentName") + " · " + d.get("LayoutName") + "<br>参考价 ¥" + money(d.getDoubleValue("Price")) + "<br>" + d.get("Promise");
                    break;
                }
                case "product": {
                    JSONObject d = productDetail(Integer.parseInt(key));
                    title = d.getString("Name");
                    text = d.get("Introduce") + "<br>¥" + d.get("Price") + "<br>" + d.get("Service");
                    break;
                }
                case "app": {
                    JSONObject v = data.getJSONObject("versions").getJSONObject(key);
                    if (v == null) return null;
                    title = "下载新版本 " + v.get("Version");
                    text = String.valueOf(v.get("Remarks"));
                    break;
                }
                case "info": {
                    JSONObject d = data.getJSONObject("pages").getJSONObject(key);
                    if (d == null) return null;
                    title = d.getString("Title");
                    text = d.getString("Text");
                    break;
                }
                default:
                    return null;
            }
        } catch (Fail | NumberFormatException e) {
            return null;
        }
        String img = kind.equals("plan") ? "<img src=\"" + pic(plan(Integer.parseInt(key))) + "\" width=\"120\">" : "";
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1>"
                + img + "<p>" + text + "</p></body></html>";
    }

    /** Id, name and picture of each layout whose estate lies in the area (0 = anywhere). */
    synchronized List<JSONObject> layoutsIn(int area) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject l : objects(data.getJSONArray("layouts"))) {
            JSONObject e = find("properties", l.getIntValue("Property"));
            if (area <= 0 || inArea(e.getIntValue("AreaID"), area)) {
                out.add(obj("layoutid", l.getString("Id"), "name", e.get("Name") + " " + l.get("Name"), "file", l.get("Pic") + ".png",
                        "pic", host + "/pics/" + l.get("Pic") + ".png"));
            }
        }
        return out;
    }

    /** Whether an area lies in another: its id path from the province down holds that id. */
    private boolean inArea(int areaId, int within) {
        JSONObject a = areas.get(areaId);
        return a != null && Arrays.asList(a.getString("config").split(",")).contains(String.valueOf(within));
    }

    private JSONObject area(Map<String, String> p, String key) {
        JSONObject a = areas.get(num(p, key));
        if (a == null) throw new Fail("该地区暂未开通服务");
        return a;
    }

    // ---- helpers

    private JSONObject find(String list, int id) {
        for (JSONObject x : objects(data.getJSONArray(list))) if (x.getIntValue("Id") == id) return x;
        return null;
    }

    private List<JSONObject> children(String list, String parentKey, JSONObject parent) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject x : objects(data.getJSONArray(list))) if (x.getIntValue(parentKey) == parent.getIntValue("Id")) out.add(x);
        return out;
    }

    private static JSONObject order(JSONArray list, Map<String, String> p) {
        String id = required(p, "OrderID");
        for (JSONObject o : objects(list)) if (id.equals(o.getString("OrderID"))) return o;
        throw new Fail("订单不存在");
    }

    private static List<JSONObject> newestFirst(JSONArray list) {
        List<JSONObject> out = objects(list);
        out.sort(Comparator.comparingLong((JSONObject o) -> o.getLongValue("Time")).reversed());
        return out;
    }

    private static JSONArray select(List<JSONObject> all, Predicate<JSONObject> which, Comparator<JSONObject> order) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject x : all) if (which.test(x)) out.add(x);
        out.sort(order);
        return new JSONArray(new ArrayList<>(out));
    }

    private static List<JSONObject> objects(JSONArray list) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) out.add(list.getJSONObject(i));
        return out;
    }

    /** Items StartIndex..EndIndex (1-based, inclusive); past the end an empty list. */
    private static JSONArray page(List<Object> all, Map<String, String> p) {
        int start = num(p, "StartIndex"), end = num(p, "EndIndex");
        if (start < 1 || end < start) throw new Fail("分页参数错误");
        return new JSONArray(new ArrayList<>(all.subList(Math.min(start - 1, all.size()), Math.min(end, all.size()))));
    }

    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    private static String required(Map<String, String> p, String key) {
        String v = p.get(key);
        if (v == null || v.trim().isEmpty()) throw new Fail("缺少参数：" + key);
        return v.trim();
    }

    private static int num(Map<String, String> p, String key) {
        try {
            return Integer.parseInt(required(p, key));
        } catch (NumberFormatException e) {
            throw new Fail("参数格式错误：" + key);
        }
    }

    private static String phone(Map<String, String> p) {
        String phone = required(p, "Phone");
        if (!phone.matches("1\\d{10}")) throw new Fail("手机号格式不正确");
        return phone;
    }

    private static String password(Map<String, String> p, String key) {
        String v = required(p, key);
        if (v.length() < 6) throw new Fail("密码至少6位");
        return v;
    }

    private static boolean isPositive(String v) {
        try {
            return v != null && Double.parseDouble(v) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static String money(double v) {
        return String.format("%.2f", v);
    }

    private static String time(long ms) {
        return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(ms));
    }
}
