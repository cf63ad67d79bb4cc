// Stand-in for the app's server (AppDataHandler.ashx), for tests and local runs. Every POST to its
// path is a call named by its form field "action" (other paths answer 404) and answers JSON shaped
// like the app's beans (all values Strings, ResultCode "1" = success); GET /files/<name> serves
// stored files. State is in memory, loaded from the class-path resource /stubserver/seed.json, and
// public so tests can adjust it.
// A picture field of the seed may hold a file name only: it is answered as that file's address.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import fi.iki.elonen.NanoHTTPD;
import stubserver.State.*;

import java.io.*;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

import static java.nio.charset.StandardCharsets.UTF_8;

public class StubServer extends NanoHTTPD {
    public static final String PATH = "/DataMgt/DataInterface/AppDataHandler.ashx";
    private static final DateTimeFormatter MINUTES = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final DateTimeFormatter SECONDS = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    public State state;
    public final Map<String, String> codes = new ConcurrentHashMap<>(); // phone -> last verification code
    public final Map<String, byte[]> files = new ConcurrentHashMap<>(); // name -> bytes at /files/<name>
    public Clock clock = Clock.systemDefaultZone();                     // "now" for dates; tests may fix it
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random random = new Random();
    private int uploads;

    public StubServer(int port) {
        super("127.0.0.1", port);
        try (Reader in = new InputStreamReader(Objects.requireNonNull(
                StubServer.class.getResourceAsStream("/stubserver/seed.json"), "no stubserver/seed.json"), UTF_8);
             InputStream picture = Objects.requireNonNull(
                     StubServer.class.getResourceAsStream("/stubserver/picture.png"), "no stubserver/picture.png")) {
            state = gson.fromJson(in, State.class);
            files.put("picture.png", picture.readAllBytes());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        files.put(state.version.File, state.version.FileText.getBytes(UTF_8));
    }

    /** The address the app posts to (after start()). */
    public String url() {
        return "http://127.0.0.1:" + getListeningPort() + PATH;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : URI.create(System.getProperty(
                "jalsaria.server.url", "http://127.0.0.1:18765" + PATH)).getPort();
        StubServer server = new StubServer(port);
        server.start(SOCKET_READ_TIMEOUT, false);
        System.out.println("Stub server listening on " + server.url());
        Thread.currentThread().join();
    }

    @Override
    public Response serve(IHTTPSession session) {
        // A connection accepted while stopping outlives stop(): close it, so its client connects anew.
        if (!isAlive()) throw new IllegalStateException("stopped");
        String uri = session.getUri();
        byte[] file = uri.startsWith("/files/") ? files.get(uri.substring(7)) : null;
        if (session.getMethod() == Method.GET && file != null) {
            return newFixedLengthResponse(Response.Status.OK, getMimeTypeForFile(uri),
                    new ByteArrayInputStream(file), file.length);
        }
        if (session.getMethod() != Method.POST || !PATH.equals(uri)) {
            return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not Found");
        }
        Map<String, String> parts = new HashMap<>();
        Map<String, Object> answer;
        try {
            session.parseBody(parts);
            synchronized (this) {
                answer = call(session.getParms(), parts);
            }
        } catch (Refusal e) {
            answer = fail(e.getMessage());
        } catch (IOException | ResponseException e) {
            return newFixedLengthResponse(Response.Status.BAD_REQUEST, MIME_PLAINTEXT, String.valueOf(e));
        }
        return newFixedLengthResponse(Response.Status.OK, "application/json; charset=utf-8", gson.toJson(answer));
    }

    private Map<String, Object> call(Map<String, String> p, Map<String, String> parts) throws IOException {
        String action = p.getOrDefault("action", "");
        return switch (action) {
            case "Version" -> version();
            case "GetVerifyCode" -> verifyCode(p.get("Mobile"));
            case "Register" -> register(p.get("Mobile"));
            case "MemberInfo" -> memberInfo(coach(p.get("MemberID")));
            case "ModifyInfo" -> modifyInfo(coach(p.get("MemberID")), p);
            case "UploadImage" -> uploadImage(parts.get("Image"));
            case "CanGrabOrder" -> orderList(o -> "0".equals(o.Status) && blank(o.CoachID), p, false);
            case "GetOrdersByCoach" -> orderList(o -> Objects.equals(o.CoachID, p.get("CoachID")), p, true);
            case "GrabOrder" -> grabOrder(order(p.get("OrderID")), coach(p.get("CoachID")));
            case "StartOrder" -> startOrder(order(p.get("OrderID")));
            case "OrderFinish" -> orderFinish(order(p.get("OrderID")));
            case "QuitOrder" -> quitOrder(order(p.get("OrderID")), p.get("TraineeID"));
            case "GetOrderDetail" -> orderDetail(order(p.get("OrderID")));
            case "Comment" -> comment(order(p.get("OrderID")), p);
            case "MyWallet" -> myWallet(coach(p.get("MemberID")));
            case "SetPassword" -> setPassword(coach(p.get("MemberID")), p.get("Password"));
            case "Withdrawals" -> withdrawals(coach(p.get("CoachID")), p.get("Money"), p.get("Password"));
            case "Feedback" -> feedback(p);
            case "Message" -> message(p.get("MemberID"), p.get("TimeStamp"));
            default -> fail("未知的接口：" + action);
        };
    }

    private Map<String, Object> version() {
        Version v = state.version;
        return ok("获取成功", row("Code", v.Code, "url", fileUrl(v.File),
                "size", String.valueOf(files.getOrDefault(v.File, new byte[0]).length),
                "Description", v.Description, "ver", v.ver));
    }

    private Map<String, Object> verifyCode(String mobile) {
        if (!matches(mobile, "\\d{11}")) return fail("手机号码格式不正确");
        String code = String.valueOf(100000 + random.nextInt(900000));
        codes.put(mobile, code);
        return ok("验证码已发送", row("Code", code));
    }

    private Map<String, Object> register(String mobile) {
        if (!matches(mobile, "\\d{11}")) return fail("手机号码格式不正确");
        Coach c = find(state.coaches, x -> mobile.equals(x.Mobile));
        if (c == null) {
            c = new Coach();
            c.ID = String.valueOf(state.coaches.stream().mapToLong(x -> decimal(x.ID).longValue()).max().orElse(0) + 1);
            c.Mobile = mobile;
            state.coaches.add(c);
        }
        return ok("登录成功", row("ID", c.ID, "Name", c.Name, "Mobile", c.Mobile, "Score", c.Score));
    }

    private Map<String, Object> memberInfo(Coach c) {
        return ok("获取成功", row("Mobile", c.Mobile, "Name", c.Name, "IDNumber", c.IDNumber, "Score", c.Score,
                "Image", picture(c.Image), "Model", c.Model, "Code", c.Code, "LicensePlate", c.LicensePlate, "Ground", c.Ground));
    }

    private Map<String, Object> modifyInfo(Coach c, Map<String, String> p) {
        c.Name = p.getOrDefault("Name", c.Name);
        c.Image = p.getOrDefault("Image", c.Image);
        c.IDNumber = p.getOrDefault("IDNumber", c.IDNumber);
        c.Code = p.getOrDefault("Code", c.Code);
        c.Model = p.getOrDefault("Model", c.Model);
        c.Ground = p.getOrDefault("Ground", c.Ground);
        c.LicensePlate = p.getOrDefault("LicensePlate", c.LicensePlate); // the app does not send it
        return ok("修改成功");
    }

    private Map<String, Object> uploadImage(String tempFile) throws IOException {
        if (tempFile == null) return fail("请选择要上传的图片");
        String name = "portrait_" + (++uploads) + ".png";
        files.put(name, Files.readAllBytes(Path.of(tempFile)));
        return ok("上传成功", row("Image", fileUrl(name)));
    }

    /** One page of the matching orders: rows of CanGrabOrder, or of GetOrdersByCoach when byCoach. */
    private Map<String, Object> orderList(Predicate<Order> test, Map<String, String> p, boolean byCoach) {
        List<Order> all = state.orders.stream().filter(test).toList();
        long size = decimal(p.get("PageSize")).longValue();
        if (size <= 0) size = 20;
        long from = Math.max(0, decimal(p.get("PageIndex")).longValue()) * size;
        if (from >= all.size()) return fail("暂无数据");
        return ok("获取成功", all.subList((int) from, (int) Math.min(all.size(), from + size)).stream()
                .map(o -> byCoach
                        ? row("ID", o.ID, "TraineeName", o.TraineeName, "Category", o.Category, "Option", o.Option,
                        "Course", o.Course, "Duration", o.Duration, "StartDate", o.StartDate,
                        "AgreedDate", o.AgreedDate, "Status", o.Status, "CommentStatus", o.CommentStatus)
                        : row("ID", o.ID, "Category", o.Category, "Option", o.Option, "Course", o.Course,
                        "Duration", o.Duration, "Place", o.Place, "StartDate", o.StartDate, "CreateDate", o.CreateDate,
                        "AgreedDate", o.AgreedDate, "CompleteDate", o.CompleteDate, "Status", o.Status,
                        "CommentStatus", o.CommentStatus))
                .toArray());
    }

    private Map<String, Object> grabOrder(Order o, Coach c) {
        if (!"0".equals(o.Status) || !blank(o.CoachID)) return fail("该订单已被抢");
        o.CoachID = c.ID;
        o.Status = "1";
        return ok("抢单成功");
    }

    private Map<String, Object> startOrder(Order o) {
        if (!"1".equals(o.Status)) return fail("当前订单状态无法开始");
        o.Status = "2";
        return ok("已通知学员开始");
    }

    private Map<String, Object> orderFinish(Order o) {
        if (!"3".equals(o.Status)) return fail("当前订单状态无法结束");
        o.Status = "4";
        o.CompleteDate = LocalDateTime.now(clock).format(MINUTES);
        o.Income = decimal(o.BasicCost).add(decimal(o.Elapsed)).stripTrailingZeros().toPlainString();
        return ok("订单已结束");
    }

    private Map<String, Object> quitOrder(Order o, String coachId) {
        if (blank(coachId) || !coachId.equals(o.CoachID) || !"1".equals(o.Status) && !"2".equals(o.Status)) {
            return fail("该订单无法取消");
        }
        o.Status = "-2";
        return ok("订单已取消");
    }

    private Map<String, Object> orderDetail(Order o) {
        return ok("获取成功", row("Category", o.Category, "Option", o.Option, "Course", o.Course,
                "Duration", o.Duration, "Assigned", o.Assigned, "Place", o.Place, "StartDate", o.StartDate,
                "CreateDate", o.CreateDate, "AgreedDate", o.AgreedDate, "CompleteDate", o.CompleteDate,
                "Status", o.Status, "ExaminationSpotName", o.ExaminationSpotName, "Income", o.Income,
                "Clause", List.of(row("TraineeName", o.TraineeName, "TraineeMobile", o.TraineeMobile,
                        "BasicCost", o.BasicCost, "Elapsed", o.Elapsed, "TraineeImage", picture(o.TraineeImage)))));
    }

    private Map<String, Object> comment(Order o, Map<String, String> p) {
        String coachId = p.get("MemberID");
        if (blank(coachId) || !coachId.equals(o.CoachID) || !"4".equals(o.Status) && !"5".equals(o.Status)) {
            return fail("该订单暂不能评价");
        }
        CoachComment cc = new CoachComment();
        cc.OrderID = o.ID;
        cc.MemberID = coachId;
        cc.Score = p.get("Score");
        cc.Content = p.get("Content");
        cc.CreateDate = LocalDateTime.now(clock).format(SECONDS);
        state.coachComments.add(cc);
        o.CommentStatus = "1";
        return ok("评价成功");
    }

    private Map<String, Object> myWallet(Coach c) {
        LocalDate today = LocalDate.now(clock);
        LocalDate next = dayInMonth(today, c.PaymentDay);
        if (next.isBefore(today)) next = dayInMonth(today.plusMonths(1), c.PaymentDay);
        String balance = c.Balance.setScale(2, RoundingMode.HALF_UP).toPlainString();
        return ok("获取成功", row("ID", c.ID, "Password", c.Password == null ? "0" : "1",
                "IsPaymentDay", next.equals(today) ? "1" : "0", "NextPaymentDay", next.toString(),
                "Total", balance, "Alipay", balance, "Coupon", "0", "Integral", "0"));
    }

    private Map<String, Object> setPassword(Coach c, String password) {
        if (!matches(password, "\\d{6}")) return fail("密码必须为6位数字");
        c.Password = password;
        return ok("密码设置成功");
    }

    private Map<String, Object> withdrawals(Coach c, String money, String password) {
        if (c.Password == null) return fail("请先设置提现密码");
        if (!c.Password.equals(password)) return fail("密码错误");
        BigDecimal amount = decimal(money);
        if (amount.signum() <= 0) return fail("金额不正确");
        if (amount.compareTo(c.Balance) > 0) return fail("余额不足");
        c.Balance = c.Balance.subtract(amount);
        return ok("提现申请已提交");
    }

    private Map<String, Object> feedback(Map<String, String> p) {
        if (blank(p.get("Content"))) return fail("请填写反馈内容");
        Feedback f = new Feedback();
        f.MemberID = p.get("MemberID");
        f.Content = p.get("Content");
        f.Contact = p.get("Contact");
        f.CreateDate = LocalDateTime.now(clock).format(SECONDS);
        state.feedback.add(f);
        return ok("感谢您的反馈");
    }

    /** One Data entry: comments on this coach and system messages, both created after timeStamp. */
    private Map<String, Object> message(String coachId, String timeStamp) {
        return ok("获取成功", row(
                "UserMessage", state.comments.stream()
                        .filter(c -> Objects.equals(c.CoachID, coachId) && after(c.CreateDate, timeStamp))
                        .map(c -> row("Image", picture(c.Image), "CreateDate", c.CreateDate, "Content", c.Content, "Name", c.Name))
                        .toList(),
                "SysMessage", state.sysMessages.stream().filter(m -> after(m.CreateDate, timeStamp))
                        .map(m -> row("CreateDate", m.CreateDate, "Content", m.Content)).toList()));
    }

    // ---- helpers ----

    private Coach coach(String id) {
        Coach c = find(state.coaches, x -> x.ID != null && x.ID.equals(id));
        if (c == null) throw new Refusal("用户不存在");
        return c;
    }

    private Order order(String id) {
        Order o = find(state.orders, x -> x.ID != null && x.ID.equals(id));
        if (o == null) throw new Refusal("订单不存在");
        return o;
    }

    private static <T> T find(List<T> list, Predicate<T> test) {
        return list.stream().filter(test).findFirst().orElse(null);
    }

    private String fileUrl(String name) {
        return "http://127.0.0.1:" + getListeningPort() + "/files/" + name;
    }

    /** A stored picture: an address as it is, a bare file name as its address here. */
    private String picture(String image) {
        return blank(image) || image.contains("://") ? image : fileUrl(image);
    }

    private static LocalDate dayInMonth(LocalDate month, int day) {
        return month.withDayOfMonth(Math.max(1, Math.min(day, month.lengthOfMonth())));
    }

    private static boolean after(String date, String timeStamp) { // both "yyyy-MM-dd HH:mm:ss"
        return blank(timeStamp) || date != null && date.compareTo(timeStamp.trim()) > 0;
    }

    private static boolean matches(String s, String regex) {
        return s != null && s.matches(regex);
    }

    private static boolean blank(String s) {
        return s == null || s.isBlank();
    }

    private static BigDecimal decimal(String s) {
        try {
            return new BigDecimal(s.trim());
        } catch (RuntimeException e) {
            return BigDecimal.ZERO;
        }
    }

    /** A JSON object from key/value pairs; null becomes "" since the app's beans expect strings. */
    private static Map<String, Object> row(Object... keyValues) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            row.put((String) keyValues[i], keyValues[i + 1] == null ? "" : keyValues[i + 1]);
        }
        return row;
    }

    private static Map<String, Object> ok(String message, Object... data) {
        return row("ResultCode", "1", "Message", message, "Data", data);
    }

    private static Map<String, Object> fail(String message) {
        return row("ResultCode", "0", "Message", message, "Data", new Object[0]);
    }

    /** A refused call: answered with ResultCode "0" and this message. */
    private static class Refusal extends RuntimeException {
        Refusal(String message) {
            super(message);
        }
    }
}
