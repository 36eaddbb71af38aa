// Stands in for the hospital's portal server: its data, loaded from the seed file, changed in
// memory by the requests, and the answer of each request computed from it.
package portalserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds the whole seed file as one Gson tree and answers every request from it; request methods
 * change that tree in place, so new messages, stroke documents, read marks and passwords last for
 * the life of the object, and nothing here writes them back to the file. The caller argument is
 * the signed-in user's record from Users, and most answers are limited to that record's Org. A
 * refused request is thrown as Failure with its HTTP status.
 */
class PortalData {

    /** A refused request: the HTTP status and the message the app shows. */
    static class Failure extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /**
     * Every date and minute-precision time in the data is read as wall time in this zone (UTC+8),
     * so a day string becomes its local midnight, which is 8 hours before midnight UTC of that
     * day.
     */
    private static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    /**
     * Minute precision only; millis uses this pattern for any text that is not exactly 10
     * characters long, so text with seconds fails to parse.
     */
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    /**
     * The parsed seed file; its lists (Users, Patients, Messages, StrokeDocuments and the others)
     * are read and appended to in place.
     */
    private final JsonObject root;
    private final Path filesDir;
    /**
     * Names of the RIS images and temperature charts listed in the data; file() refuses any name
     * not in this set, whatever lies in filesDir.
     */
    private final Set<String> fileNames = new HashSet<>();
    /**
     * Kept apart from root and only in memory; its size gives the next feedback Id.
     */
    private final JsonArray feedback = new JsonArray();
    /**
     * Starts one past the largest seed PrimitiveId; store takes one value per call and bumps it.
     */
    private long nextMessageId;
    /**
     * Starts one past the largest seed stroke document Id; addStrokeDocument takes and bumps it.
     */
    private long nextStrokeId;

    /**
     * Must finish before any request, because it rewrites seed values into the form the request
     * methods and the app read, such as times as epoch milliseconds.
     */
    PortalData(Path dataFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            root = JsonParser.parseReader(reader).getAsJsonObject();
        }
        // Files are looked up in a folder named files beside the data file.
        filesDir = dataFile.toAbsolutePath().getParent().resolve("files");
        // A patient without Ris or Temperature adds nothing, since objects and strings give an
        // empty list for a missing array.
        for (JsonObject patient : objects(root.getAsJsonArray("Patients"))) {
            for (JsonObject report : objects(patient.getAsJsonArray("Ris"))) {
                fileNames.addAll(strings(report.getAsJsonArray("RisImages")));
            }
            for (JsonObject admission : objects(patient.getAsJsonArray("Temperature"))) {
                fileNames.addAll(strings(admission.getAsJsonArray("Charts")));
            }
        }
        for (JsonObject message : objects(root.getAsJsonArray("Messages"))) {
            // Seed messages hold Creation as yyyy-MM-dd HH:mm text; it becomes epoch milliseconds
            // here so listMessages, receipt and other Creation readers can compare it with a
            // Timestamp as a number.
            message.addProperty("Creation", millis(str(message, "Creation")));
            // An object attachment is turned into its JSON text, because replies and messages made
            // by store carry Att as a string.
            if (message.get("Att").isJsonObject()) {
                message.addProperty("Att", message.get("Att").toString());
            }
            // A FromName already in the seed is kept; otherwise it comes from Users, and an
            // unknown id gives an empty name since str(null, ...) is "". ToName is always looked
            // up and replaces any seed value.
            if (!message.has("FromName")) {
                message.addProperty("FromName", str(user(str(message, "FromId")), "Name"));
            }
            message.addProperty("ToName", str(user(str(message, "ToId")), "Name"));
            // Every seed message needs a PrimitiveId; with ids 3 and 7 the counter ends at max(4,
            // 8) = 8.
            nextMessageId = Math.max(nextMessageId, message.get("PrimitiveId").getAsLong() + 1);
        }
        // Any primitive field whose text is exactly a minute-precision time is converted to
        // milliseconds, whatever its key; date-only text stays text, and arrays or objects count
        // as "" and are left alone.
        for (JsonObject document : objects(root.getAsJsonArray("StrokeDocuments"))) {
            for (Map.Entry<String, JsonElement> field : document.entrySet()) {
                String text = field.getValue().isJsonPrimitive() ? field.getValue().getAsString() : "";
                if (text.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}")) {
                    field.setValue(new JsonPrimitive(millis(text)));
                }
            }
            // Every seed document needs an Id; the largest plus one becomes the next new Id.
            nextStrokeId = Math.max(nextStrokeId, document.get("Id").getAsLong() + 1);
        }
    }

    // ---- accounts and organisations ----

    JsonArray organizations() {
        // Only Pk, Name and Intro are copied, so departments and other organisation fields stay
        // out of this reply.
        JsonArray reply = new JsonArray();
        for (JsonObject org : objects(root.getAsJsonArray("Organizations"))) {
            JsonObject item = new JsonObject();
            item.addProperty("Pk", str(org, "Pk"));
            item.addProperty("Name", str(org, "Name"));
            item.addProperty("Intro", str(org, "Intro"));
            reply.add(item);
        }
        return reply;
    }

    JsonObject login(JsonObject body, String host) {
        // The user name is trimmed but the password is compared exactly, after Base64 decoding,
        // with the plain Password in the data.
        JsonObject user = user(str(body, "dlUserName").trim());
        if (user == null || !str(user, "Password").equals(decode(str(body, "dlPassWord")))) {
            // An unknown user and a wrong password give the same 400 and message; the organisation
            // is checked only after both match.
            throw new Failure(400, "账号或密码错误");
        }
        if (!str(user, "Org").equals(str(body, "dlUnitCode"))) {
            throw new Failure(400, "该账号不属于所选机构");
        }
        // A user flagged MustChangePassword gets only Code 1 and a message, with no profile or
        // push settings, until changePassword clears the flag; every user record needs this flag,
        // as getAsBoolean is called on it directly.
        if (user.get("MustChangePassword").getAsBoolean()) {
            JsonObject reply = new JsonObject();
            reply.addProperty("Code", 1);
            reply.addProperty("Message", "首次登录请先修改密码");
            return reply;
        }
        JsonObject org = find("Organizations", "Pk", str(user, "Org"));
        JsonObject reply = new JsonObject();
        reply.addProperty("USER_ID", str(user, "Id"));
        reply.addProperty("USER_NAME", str(user, "Name"));
        reply.addProperty("DEGREE_NAME", str(user, "Degree"));
        reply.addProperty("DUTY_NAME", str(user, "Duty"));
        reply.addProperty("UNIT_CODE", str(org, "Pk"));
        reply.addProperty("UNIT_NAME", str(org, "Name"));
        reply.addProperty("WARD_NAME", str(user, "Ward"));
        reply.addProperty("BI_REPORT_URL", str(user, "BiUrl"));
        reply.addProperty("PAT_BROWSER_URL", str(user, "PatBrowserUrl"));
        reply.addProperty("CEREBRAL_STROKE_ROLE_V1", str(user, "StrokeRoles"));
        JsonArray depts = new JsonArray();
        for (String code : strings(user.getAsJsonArray("Depts"))) {
            JsonObject dept = new JsonObject();
            dept.addProperty("DeptCode", code);
            dept.addProperty("DeptName", deptName(org, code));
            depts.add(dept);
        }
        reply.add("DEPT_LIST", depts);
        JsonArray viewDepts = new JsonArray();
        for (String code : strings(user.getAsJsonArray("ViewDepts"))) {
            JsonObject dept = new JsonObject();
            dept.addProperty("Code", code);
            // The code all gets a fixed whole-hospital name instead of a department lookup;
            // patients() reads the same code as every department.
            dept.addProperty("Name", code.equals("all") ? "全院患者" : deptName(org, code));
            viewDepts.add(dept);
        }
        // The app reads this one as text holding a JSON array.
        reply.addProperty("DEPT_FOR_PATIENT", viewDepts.toString());
        // The push settings point the app back at the host the request came to: BaseUri keeps the
        // port, while UdpServer drops a trailing :port, so host h:8080 gives UdpServer h, with
        // UdpPort taken from the data.
        JsonObject push = root.getAsJsonObject("Push");
        JsonObject pushConfig = new JsonObject();
        pushConfig.addProperty("BaseUri", "http://" + host);
        pushConfig.addProperty("AppSecret", str(push, "AppSecret"));
        pushConfig.addProperty("UdpServer", host.replaceAll(":\\d+$", ""));
        pushConfig.addProperty("UdpPort", push.get("UdpPort").getAsInt());
        reply.add("PUSH_API_CONFIG", pushConfig);
        return reply;
    }

    /**
     * The checks run in order, each a 400, and the password and flag change only after all pass,
     * which lets the next login return the full profile.
     */
    JsonObject changePassword(JsonObject body) {
        JsonObject user = user(str(body, "UserId").trim());
        // A null user leaves org null, so an unknown account and an account whose Org matches no
        // organisation fail alike; Unit is compared with the organisation Name, not its Pk.
        JsonObject org = user == null ? null : find("Organizations", "Pk", str(user, "Org"));
        if (org == null || !str(org, "Name").equals(str(body, "Unit"))) {
            throw new Failure(400, "该机构下没有这个账号");
        }
        // IdCard arrives Base64-encoded and matches ignoring case and outer spaces.
        if (!str(user, "IdCard").equalsIgnoreCase(decode(str(body, "IdCard")).trim())) {
            throw new Failure(400, "身份证号不正确");
        }
        if (!str(user, "Password").equals(decode(str(body, "PlatformPwd")))) {
            throw new Failure(400, "平台密码不正确");
        }
        String password = decode(str(body, "AppPwd"));
        // Length counts UTF-16 characters of the decoded new password, so five characters fail and
        // six pass.
        if (password.length() < 6) {
            throw new Failure(400, "新密码不能少于6位");
        }
        user.addProperty("Password", password);
        user.addProperty("MustChangePassword", false);
        JsonObject reply = new JsonObject();
        reply.addProperty("Message", "密码修改成功");
        return reply;
    }

    JsonObject checkUpdate(JsonObject body) {
        if (!body.has("BuildVersion")) {
            throw new Failure(400, "缺少版本号");
        }
        // BuildVersion must be present and read as an int; Flavor is only echoed back and takes no
        // part in the match.
        int build = body.get("BuildVersion").getAsInt();
        // The first Versions entry whose OS and DeviceType match ignoring case is answered; later
        // entries for the same platform are never reached.
        for (JsonObject version : objects(root.getAsJsonArray("Versions"))) {
            if (str(version, "OS").equalsIgnoreCase(str(body, "OS"))
                    && str(version, "DeviceType").equalsIgnoreCase(str(body, "DeviceType"))) {
                JsonObject reply = new JsonObject();
                reply.addProperty("OS", str(version, "OS"));
                reply.addProperty("DeviceType", str(version, "DeviceType"));
                reply.addProperty("Flavor", str(body, "Flavor"));
                reply.addProperty("BuildVersion", version.get("BuildVersion").getAsInt());
                reply.addProperty("Version", str(version, "Version"));
                reply.addProperty("DownLoadUrl", str(version, "DownLoadUrl"));
                reply.addProperty("Description", str(version, "Description"));
                // True only when the sent build is below MinBuildVersion: build 40 against a
                // minimum of 42 gives true, 42 gives false.
                reply.addProperty("ForceUpdate", build < version.get("MinBuildVersion").getAsInt());
                return reply;
            }
        }
        throw new Failure(404, "没有该平台的版本");
    }

    String terms() {
        JsonObject terms = root.getAsJsonObject("Terms");
        // Title, headings and text are appended as they are, so any markup in the data reaches the
        // page as markup.
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(str(terms, "Title")).append("</title></head><body><h2>").append(str(terms, "Title")).append("</h2>");
        for (JsonObject section : objects(terms.getAsJsonArray("Sections"))) {
            html.append("<h3>").append(str(section, "Heading")).append("</h3><p>").append(str(section, "Text")).append("</p>");
        }
        return html.append("</body></html>").toString();
    }

    JsonArray contacts(JsonObject body) {
        // The organisation is found by its display Name, not by Pk.
        JsonObject org = find("Organizations", "Name", str(body, "hospitalName"));
        if (org == null) {
            throw new Failure(404, "没有这个机构");
        }
        JsonArray reply = new JsonArray();
        for (JsonObject user : objects(root.getAsJsonArray("Users"))) {
            if (str(user, "Org").equals(str(org, "Pk"))) {
                List<String> depts = strings(user.getAsJsonArray("Depts"));
                JsonObject contact = new JsonObject();
                contact.addProperty("DL_UHID", str(user, "Id"));
                contact.addProperty("DL_USERNAME", str(user, "Id"));
                contact.addProperty("DL_NAME", str(user, "Name"));
                contact.addProperty("DL_UNIT", str(org, "Name"));
                // DL_DEPARTMENT names only the first of Depts while DEPARTMENTID joins all codes
                // with commas, so every user of the organisation needs at least one Depts entry.
                contact.addProperty("DL_DEPARTMENT", deptName(org, depts.get(0)));
                contact.addProperty("DEPARTMENTID", String.join(",", depts));
                contact.addProperty("PHONE", str(user, "Phone"));
                contact.addProperty("PINYIN_CODE", str(user, "Pinyin"));
                reply.add(contact);
            }
        }
        return reply;
    }

    JsonObject addFeedback(JsonObject caller, JsonObject body) {
        String text = str(body, "suggestion").trim();
        if (text.isEmpty()) {
            throw new Failure(400, "反馈内容不能为空");
        }
        JsonObject item = new JsonObject();
        // Ids count up from 1 by list size; nothing removes feedback, so they stay unique.
        item.addProperty("Id", feedback.size() + 1);
        item.addProperty("UserId", str(caller, "Id"));
        item.addProperty("Name", str(caller, "Name"));
        item.addProperty("DeptCode", str(body, "deptCode"));
        // The unit name is read from the caller's organisation, not taken from the body.
        item.addProperty("Unit", str(find("Organizations", "Pk", str(caller, "Org")), "Name"));
        item.addProperty("Suggestion", text);
        item.addProperty("Creation", System.currentTimeMillis());
        feedback.add(item);
        return item;
    }

    // ---- patients and their records ----

    JsonArray patients(JsonObject caller, JsonObject body) {
        if (!body.has("deptCodeList") || !body.get("deptCodeList").isJsonArray()) {
            throw new Failure(400, "缺少科室列表");
        }
        List<String> asked = strings(body.getAsJsonArray("deptCodeList"));
        List<String> allowed = strings(caller.getAsJsonArray("ViewDepts"));
        JsonObject org = find("Organizations", "Pk", str(caller, "Org"));
        JsonArray reply = new JsonArray();
        for (JsonObject patient : objects(root.getAsJsonArray("Patients"))) {
            String dept = str(patient, "DeptCode");
            // A patient is answered only when the caller may view it (same Org, and ViewDepts has
            // all or its DeptCode) and it was asked for (deptCodeList has all, its DeptCode or its
            // AreaCode); with ViewDepts [D1] and a request for area A2, a D1 patient in A2 is
            // answered and a D2 patient in A2 is not.
            boolean mayView = str(patient, "Org").equals(str(caller, "Org")) && (allowed.contains("all") || allowed.contains(dept));
            boolean isAsked = asked.contains("all") || asked.contains(dept) || asked.contains(str(patient, "AreaCode"));
            if (mayView && isAsked) {
                JsonObject item = new JsonObject();
                for (String key : new String[] {"Id", "HisId", "Name", "Sex", "IdNumber", "DeptCode", "AreaCode",
                        "AreaName", "Bed", "Level", "DiseaseLevel", "FeeType"}) {
                    item.addProperty(key, str(patient, key));
                }
                // The app reads this one as text holding a JSON array of lines.
                item.addProperty("DetailsInfo", patient.has("DetailsInfo") ? patient.get("DetailsInfo").toString() : "");
                item.addProperty("DeptName", deptName(org, dept));
                // Age is whole completed years to today in UTC+8, so a patient whose birthday
                // falls tomorrow has not yet gained the year.
                LocalDate birthday = LocalDate.parse(str(patient, "Birthday"));
                // Birthday is sent as the millisecond value of its local midnight; IncomeDate may
                // be either a date or a minute time, as millis reads both.
                item.addProperty("Birthday", millis(str(patient, "Birthday")));
                item.addProperty("Age", Period.between(birthday, LocalDate.now(ZONE)).getYears() + "岁");
                item.addProperty("IncomeDate", millis(str(patient, "IncomeDate")));
                reply.add(item);
            }
        }
        return reply;
    }

    /** One row per test item; the header of a report is built by the app from its first row. */
    JsonArray lis(JsonObject caller, JsonObject body) {
        JsonArray reply = new JsonArray();
        for (JsonObject report : objects(patient(caller, body).getAsJsonArray("Lis"))) {
            // An empty ReportTime marks the report as not out; its items still give rows, but with
            // empty value, result and crisis fields.
            boolean reported = !str(report, "ReportTime").isEmpty();
            for (JsonObject test : objects(report.getAsJsonArray("Items"))) {
                JsonObject row = new JsonObject();
                row.addProperty("LisId", str(report, "LisId"));
                row.addProperty("LisType", str(report, "Type"));
                row.addProperty("LisTime", str(report, "SendTime"));
                row.addProperty("ReportStatus", reported ? "已出" : "未出");
                row.addProperty("Name", str(test, "Name"));
                String value = "";
                String result = "";
                String crisis = "";
                if (reported && test.has("Value")) {
                    double number = test.get("Value").getAsDouble();
                    // The value text is the data's Value followed by Unit, trimmed so that an
                    // empty Unit leaves no trailing space.
                    value = (str(test, "Value") + " " + str(test, "Unit")).trim();
                    // High and Low must be present whenever Value is; a value equal to a bound
                    // counts as normal.
                    result = number > test.get("High").getAsDouble() ? "偏高↑"
                            : number < test.get("Low").getAsDouble() ? "偏低↓" : "正常";
                    // The critical check is separate from Result and inclusive: Value 6.2 with
                    // High 5.5 and CriticalHigh 6.0 gives both the high mark and the critical
                    // mark, while 5.9 gives only the high mark.
                    if ((test.has("CriticalHigh") && number >= test.get("CriticalHigh").getAsDouble())
                            || (test.has("CriticalLow") && number <= test.get("CriticalLow").getAsDouble())) {
                        crisis = "危急值";
                    }
                }
                row.addProperty("LisValue", value);
                row.addProperty("Result", result);
                row.addProperty("Crisis", crisis);
                reply.add(row);
            }
        }
        return reply;
    }

    JsonArray ris(JsonObject caller, JsonObject body, String host) {
        JsonObject patient = patient(caller, body);
        JsonArray reply = new JsonArray();
        for (JsonObject report : objects(patient.getAsJsonArray("Ris"))) {
            // A deep copy, so the added fields and the URL list below never change the stored
            // report, whose RisImages keep the bare file names that fileNames was built from.
            JsonObject row = report.deepCopy();
            row.addProperty("PatientId", str(patient, "Id"));
            row.addProperty("ReportStatus", str(report, "RisTime").isEmpty() ? "未出" : "已出");
            JsonArray urls = new JsonArray();
            for (String name : strings(report.getAsJsonArray("RisImages"))) {
                // Image URLs are built from the host of this request and point at the files route
                // that file() serves.
                urls.add("http://" + host + "/files/" + name);
            }
            // The app reads the images as text holding a JSON array; "" when there are none.
            row.addProperty("RisImages", urls.size() == 0 ? "" : urls.toString());
            reply.add(row);
        }
        return reply;
    }

    JsonArray his(JsonObject caller, JsonObject body) {
        JsonObject patient = patient(caller, body);
        JsonArray reply = new JsonArray();
        for (JsonObject order : objects(patient.getAsJsonArray("His"))) {
            // Copied so that adding PatientId leaves the stored order unchanged.
            JsonObject row = order.deepCopy();
            row.addProperty("PatientId", str(patient, "Id"));
            reply.add(row);
        }
        return reply;
    }

    /** Page title to HTML text, in the order of the data. */
    JsonObject emr(JsonObject caller, JsonObject body) {
        JsonObject pages = patient(caller, body).getAsJsonObject("Emr");
        // A patient without Emr gets an empty object; otherwise a copy, so the caller cannot
        // change the stored pages.
        return pages == null ? new JsonObject() : pages.deepCopy();
    }

    JsonArray admissions(JsonObject caller, JsonObject body) {
        JsonArray reply = new JsonArray();
        for (JsonObject admission : objects(patient(caller, body).getAsJsonArray("Temperature"))) {
            JsonObject item = new JsonObject();
            // The Date text is passed on unchanged; charts() later matches this exact text.
            item.addProperty("DateValidated", str(admission, "Date"));
            reply.add(item);
        }
        return reply;
    }

    /** The chart image names of one admission; the app fetches each from GetTwdImage. */
    JsonArray charts(JsonObject caller, JsonObject body) {
        for (JsonObject admission : objects(patient(caller, body).getAsJsonArray("Temperature"))) {
            // The first admission whose Date equals DateValidated exactly wins; the chart list is
            // copied.
            if (str(admission, "Date").equals(str(body, "DateValidated"))) {
                return admission.getAsJsonArray("Charts").deepCopy();
            }
        }
        throw new Failure(404, "没有这次住院的体温单");
    }

    /** A file the data refers to (RIS image or temperature chart). */
    Path file(String name) {
        // A name must be listed in the data and also exist as a regular file; a name not in the
        // set is refused before it is used in a path.
        if (!fileNames.contains(name) || !Files.isRegularFile(filesDir.resolve(name))) {
            throw new Failure(404, "没有这个文件");
        }
        return filesDir.resolve(name);
    }

    // ---- stroke visit documents ----

    JsonArray strokeDocuments(JsonObject caller) {
        List<JsonObject> documents = new ArrayList<>();
        for (JsonObject document : objects(root.getAsJsonArray("StrokeDocuments"))) {
            // The organisation of a document is that of the user in its CreatorId; a CreatorId
            // matching no user gives "", which matches no caller whose Org is set.
            if (sameOrg(document, caller)) {
                documents.add(document);
            }
        }
        // Newest Creation first; this needs Creation as a number, which the constructor ensured
        // for seed documents and addStrokeDocument sets for new ones. The stored objects
        // themselves are answered, not copies.
        documents.sort((a, b) -> Long.compare(b.get("Creation").getAsLong(), a.get("Creation").getAsLong()));
        JsonArray reply = new JsonArray();
        documents.forEach(reply::add);
        return reply;
    }

    JsonObject strokeDocument(JsonObject caller, JsonObject body) {
        // Id is required; a numeric string is also accepted, as Gson parses it.
        long id = longValue(body, "Id");
        for (JsonObject document : objects(root.getAsJsonArray("StrokeDocuments"))) {
            if (document.get("Id").getAsLong() == id && sameOrg(document, caller)) {
                // The stored object itself, so updateStrokeDocument edits it in place.
                return document;
            }
        }
        throw new Failure(404, "没有这条卒中就诊记录");
    }

    JsonObject addStrokeDocument(JsonObject caller, JsonObject body) {
        // Every field the app sends is kept as sent; Id, Status, Creation, CreatorId and Creator
        // are then set by the server, replacing any sent values. Time text in new documents is not
        // converted as it was for seed documents.
        JsonObject document = body.deepCopy();
        document.addProperty("Id", nextStrokeId++);
        document.addProperty("Status", confirmed(body) ? 1 : 0);
        document.addProperty("Creation", System.currentTimeMillis());
        document.addProperty("CreatorId", str(caller, "Id"));
        document.addProperty("Creator", str(caller, "Name"));
        root.getAsJsonArray("StrokeDocuments").add(document);
        return document;
    }

    /** Takes every field sent except the id and the creation ones; a confirmation sets Status 1. */
    JsonObject updateStrokeDocument(JsonObject caller, JsonObject body) {
        JsonObject document = strokeDocument(caller, body);
        // Status is worked out before the loop because the loop may copy a sent Status over it;
        // the final write restores it, so a document once at 1 stays at 1 and a sent Status is
        // never kept.
        int status = confirmed(body) ? 1 : document.get("Status").getAsInt();
        for (Map.Entry<String, JsonElement> field : body.entrySet()) {
            // The pattern must match the whole key, so only these four exact keys are skipped.
            if (!field.getKey().matches("Id|Creation|CreatorId|Creator")) {
                document.add(field.getKey(), field.getValue());
            }
        }
        document.addProperty("Status", status);
        return document;
    }

    JsonArray transOrgs() {
        JsonArray reply = new JsonArray();
        for (JsonObject org : objects(root.getAsJsonArray("TransOrgs"))) {
            JsonObject item = new JsonObject();
            // Only Code and Name are passed on, under the names the app reads.
            item.addProperty("TransOrgCode", str(org, "Code"));
            item.addProperty("TransOrgName", str(org, "Name"));
            reply.add(item);
        }
        return reply;
    }

    // ---- push messages ----

    /** The caller's messages newer than Timestamp that were not receipted yet. */
    JsonArray listMessages(JsonObject caller, JsonObject body) {
        // Without Timestamp every undelivered message of the caller is answered; the comparison is
        // strict.
        long since = body.has("Timestamp") ? longValue(body, "Timestamp") : 0;
        JsonArray reply = new JsonArray();
        for (JsonObject message : objects(root.getAsJsonArray("Messages"))) {
            if (str(message, "ToId").equals(str(caller, "Id")) && !message.has("Delivered")
                    && message.get("Creation").getAsLong() > since) {
                JsonObject item = message.deepCopy();
                // Read is removed from the copy only; the stored message keeps it.
                item.remove("Read");
                reply.add(item);
            }
        }
        return reply;
    }

    JsonObject receipt(JsonObject caller, JsonObject body) {
        // Marks every undelivered message to the caller created at or before Timestamp, matching
        // the strict newer-than test of listMessages: with messages at 100, 200 and 300, a receipt
        // at 200 marks two, and a later list from 0 answers only 300.
        long until = longValue(body, "Timestamp");
        int count = 0;
        for (JsonObject message : objects(root.getAsJsonArray("Messages"))) {
            if (str(message, "ToId").equals(str(caller, "Id")) && !message.has("Delivered")
                    && message.get("Creation").getAsLong() <= until) {
                message.addProperty("Delivered", true);
                count++;
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("Delivered", count);
        return reply;
    }

    JsonObject readMessages(JsonObject caller, JsonObject body) {
        if (!body.has("PrimitiveIds") || !body.get("PrimitiveIds").isJsonArray()) {
            throw new Failure(400, "缺少消息编号");
        }
        // Ids are compared as text, so numeric ids in the request match through getAsString.
        List<String> ids = strings(body.getAsJsonArray("PrimitiveIds"));
        int count = 0;
        for (JsonObject message : objects(root.getAsJsonArray("Messages"))) {
            // Only the caller's own copies are marked; marking again counts again, so Read is a
            // count of matched copies, not of newly read ones.
            if (str(message, "ToId").equals(str(caller, "Id")) && ids.contains(str(message, "PrimitiveId"))) {
                message.addProperty("Read", true);
                count++;
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("Read", count);
        return reply;
    }

    JsonObject sendMessage(JsonObject caller, JsonObject body) {
        JsonObject to = user(str(body, "ToId"));
        if (to == null) {
            throw new Failure(404, "收信人不存在");
        }
        if (str(body, "Body").trim().isEmpty()) {
            throw new Failure(400, "消息内容不能为空");
        }
        // ContentType defaults to 1, and Att and Raw to "" when absent, through str.
        int contentType = body.has("ContentType") ? body.get("ContentType").getAsInt() : 1;
        List<JsonObject> recipients = new ArrayList<>();
        recipients.add(to);
        return store(caller, recipients, contentType, str(body, "Body"), str(body, "Att"), str(body, "Raw"));
    }

    /** Copies a message the caller sent or received to each of ToIds. */
    JsonObject forward(JsonObject caller, JsonObject body) {
        long sourceId = longValue(body, "SourceId");
        JsonObject source = null;
        for (JsonObject message : objects(root.getAsJsonArray("Messages"))) {
            // The source must have been sent to or by the caller; when several stored copies share
            // the id, the last match is used.
            if (message.get("PrimitiveId").getAsLong() == sourceId && (str(message, "ToId").equals(str(caller, "Id"))
                    || str(message, "FromId").equals(str(caller, "Id")))) {
                source = message;
            }
        }
        if (source == null) {
            throw new Failure(404, "没有要转发的消息");
        }
        List<JsonObject> recipients = new ArrayList<>();
        // All recipients are checked before anything is stored, so one unknown id stores nothing;
        // a repeated id stores a copy for each repeat.
        for (String id : body.has("ToIds") ? strings(body.getAsJsonArray("ToIds")) : new ArrayList<String>()) {
            JsonObject to = user(id);
            if (to == null) {
                throw new Failure(404, "收信人不存在");
            }
            recipients.add(to);
        }
        if (recipients.isEmpty()) {
            throw new Failure(400, "请选择转发对象");
        }
        // The copy keeps the source's ContentType, Body, Att and Raw but gets a new id, a new time
        // and the caller as sender; the source needs a ContentType.
        return store(caller, recipients, source.get("ContentType").getAsInt(), str(source, "Body"),
                str(source, "Att"), str(source, "Raw"));
    }

    /** Stores one person-to-person message per recipient under one id and answers it as sent. */
    private JsonObject store(JsonObject from, List<JsonObject> recipients, int contentType, String text, String att,
                             String raw) {
        // Taken once before the loop, so every recipient's copy shares one PrimitiveId and one
        // Creation value.
        long id = nextMessageId++;
        long now = System.currentTimeMillis();
        JsonArray toIds = new JsonArray();
        List<String> toNames = new ArrayList<>();
        for (JsonObject to : recipients) {
            JsonObject message = new JsonObject();
            message.addProperty("PrimitiveId", id);
            message.addProperty("Type", 16);
            message.addProperty("ContentType", contentType);
            message.addProperty("FromType", 4);
            message.addProperty("FromId", str(from, "Id"));
            message.addProperty("FromName", str(from, "Name"));
            message.addProperty("ToId", str(to, "Id"));
            message.addProperty("ToName", str(to, "Name"));
            message.addProperty("Body", text);
            message.addProperty("Att", att);
            message.addProperty("Raw", raw);
            message.addProperty("Creation", now);
            // Stored messages have no Delivered or Read field, so listMessages answers them to
            // each recipient until a receipt.
            root.getAsJsonArray("Messages").add(message);
            toIds.add(str(to, "Id"));
            toNames.add(str(to, "Name"));
        }
        JsonObject reply = new JsonObject();
        // The reply is one combined view: Id instead of PrimitiveId, all recipients in ToIds and
        // their names joined into ToName.
        reply.addProperty("Id", id);
        reply.addProperty("Type", 16);
        reply.addProperty("ContentType", contentType);
        reply.addProperty("FromType", 4);
        reply.addProperty("FromId", str(from, "Id"));
        reply.addProperty("FromName", str(from, "Name"));
        reply.addProperty("ToType", 4);
        reply.add("ToIds", toIds);
        reply.addProperty("ToName", String.join("、", toNames));
        reply.addProperty("Body", text);
        reply.addProperty("Att", att);
        reply.addProperty("Raw", raw);
        reply.addProperty("Creation", now);
        return reply;
    }

    // ---- helpers ----

    JsonObject user(String id) {
        // The first user with that Id, or null when there is none.
        return find("Users", "Id", id);
    }

    static String str(JsonObject object, String key) {
        // A null object, a missing key and a JSON null all give "", so lookups can chain through a
        // missing record; numbers and booleans come back as their text.
        JsonElement value = object == null ? null : object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** The caller's patient named by PatientId (and HisId when sent). */
    private JsonObject patient(JsonObject caller, JsonObject body) {
        // PatientId must match; a non-empty HisId must match too. A patient of another
        // organisation gets the same 404 as a missing one.
        JsonObject patient = find("Patients", "Id", str(body, "PatientId"));
        String hisId = str(body, "HisId");
        if (patient == null || !str(patient, "Org").equals(str(caller, "Org"))
                || (!hisId.isEmpty() && !hisId.equals(str(patient, "HisId")))) {
            throw new Failure(404, "没有这个患者");
        }
        return patient;
    }

    private boolean sameOrg(JsonObject document, JsonObject caller) {
        return str(user(str(document, "CreatorId")), "Org").equals(str(caller, "Org"));
    }

    private static boolean confirmed(JsonObject body) {
        // Any non-empty ConfirmedDrId counts as a confirmation.
        return !str(body, "ConfirmedDrId").isEmpty();
    }

    private JsonObject find(String list, String key, String value) {
        for (JsonObject item : objects(root.getAsJsonArray(list))) {
            // The first exact match; as str gives "" for a missing key, an empty value matches the
            // first item that lacks the key.
            if (str(item, key).equals(value)) {
                return item;
            }
        }
        return null;
    }

    private static String deptName(JsonObject org, String code) {
        // Gives "" for a code the organisation does not list.
        for (JsonObject dept : objects(org.getAsJsonArray("Departments"))) {
            if (str(dept, "Code").equals(code)) {
                return str(dept, "Name");
            }
        }
        return "";
    }

    private static long longValue(JsonObject body, String key) {
        if (!body.has(key)) {
            throw new Failure(400, "缺少参数 " + key);
        }
        // Gson parses a numeric string here as well as a number.
        return body.get(key).getAsLong();
    }

    private static String decode(String base64) {
        // The standard Base64 alphabet, with the bytes read as UTF-8.
        return new String(Base64.getDecoder().decode(base64), StandardCharsets.UTF_8);
    }

    /** Milliseconds of a yyyy-MM-dd or yyyy-MM-dd HH:mm time in UTC+8. */
    private static long millis(String text) {
        // Exactly 10 characters is taken as a date and mapped to its midnight; any other length
        // must follow the minute pattern.
        LocalDateTime time = text.length() == 10 ? LocalDate.parse(text).atStartOfDay() : LocalDateTime.parse(text, TIME);
        return time.atZone(ZONE).toInstant().toEpochMilli();
    }

    private static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        // A missing array gives an empty list; every element must be an object.
        if (array != null) {
            array.forEach(item -> list.add(item.getAsJsonObject()));
        }
        return list;
    }

    private static List<String> strings(JsonArray array) {
        List<String> list = new ArrayList<>();
        // A missing array gives an empty list; numbers in the array come back as their text.
        if (array != null) {
            array.forEach(item -> list.add(item.getAsString()));
        }
        return list;
    }
}
