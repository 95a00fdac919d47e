/*
 * Stand-in for the app's server (it cannot be had here): the /App/ endpoints of ApiService,
 * answered from the data kept in AppData and computed from the fields the app sends. Response
 * shapes follow the app's entity classes.
 */
package stub;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import stub.AppData.Appeal;
import stub.AppData.ChatRoom;
import stub.AppData.Member;

public class AppApi {

    /** Prices by kind, as getPayInfo lists them (the app adds " 여성" for female members). */
    static final Map<String, Integer> PRICES = new LinkedHashMap<>();
    static {
        String[][] prices = {{"프로필 좋아요", "1"}, {"매력어필 프로필 열기", "1"}, {"24시간 무료아이템", "1"}, {"맞춤 조아조아", "2"},
                {"매력평가 완료", "1"}, {"관심이성 프로필 열기", "1"}, {"오늘의 카드 한번 더", "2"}, {"오늘의 카드 한장 더", "1"},
                {"리스트 프로필 열기", "1"}, {"랜덤 조아조아 프로필 열기", "1"}, {"랜덤 조아조아 한번 더", "2"}, {"채팅 시작", "3"},
                {"스타일 한번더", "2"}};
        for (String[] price : prices) {
            PRICES.put(price[0], Integer.parseInt(price[1]));
            PRICES.put(price[0] + " 여성", Integer.parseInt(price[1]));
        }
    }
    static final String[] STYLES = {"귀여운", "시크한", "단정한", "캐주얼", "스포티", "댄디"};
    static final String[] HOBBIES = {"운동", "독서", "영화", "여행", "음악", "요리", "게임", "사진", "외국어", "1인 가구"};
    static final String[] SEXY = {"눈웃음", "목소리", "유머", "매너", "미소", "배려", "피부", "강아지상", "고양이상", "넓은 어깨",
            "낮져밤이", "낮이밤져"};
    /** Custom-made labels that a member's own tags (getOptions) answer, and the tag */
    static final Map<String, String> CUSTOM_TAGS = new LinkedHashMap<>();
    static {
        String[][] tags = {{"피부가 좋은 그녀", "피부"}, {"강아지상의 그녀", "강아지상"}, {"고양이상의 그녀", "고양이상"},
                {"넓은 어깨를 가진 남자", "넓은 어깨"}, {"1인 가구인 그녀", "1인 가구"}, {"1인가구인 남자", "1인 가구"},
                {"외국어 능력자", "외국어"}, {"낮져밤이", "낮져밤이"}, {"낮이밤져", "낮이밤져"}};
        for (String[] tag : tags) CUSTOM_TAGS.put(tag[0], tag[1]);
    }
    static final Object[][] DIA_ITEMS = {{1, "커피 쿠폰", 10}, {2, "영화 예매권", 30}};

    private final AppData d;
    private final Random random = new Random();

    public AppApi(AppData data) {
        this.d = data;
    }

    static Map<String, Object> ok(String msg) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("result", true);
        r.put("msg", msg);
        return r;
    }

    static Map<String, Object> fail(String msg) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("result", false);
        r.put("msg", msg);
        return r;
    }

    static String today() {
        return LocalDate.now().toString();
    }

    private int price(Member m, String kind) {
        Integer price = PRICES.get("여자".equals(m.gender) ? kind + " 여성" : kind);
        return price == null ? 0 : Math.abs(price);
    }

    /** Takes the price of kind from the member's items; false when the items are short. */
    private boolean charge(Member m, String kind) {
        int price = price(m, kind);
        if (m.itemCount < price) return false;
        m.itemCount -= price;
        return true;
    }

    private static int num(String value, int fallback) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return fallback;
        }
    }

    private static List<String> split(String value) {
        List<String> list = new ArrayList<>();
        if (value == null) return list;
        for (String s : value.split(",")) {
            if (!s.trim().isEmpty()) list.add(s.trim());
        }
        return list;
    }

    public synchronized Object handle(String endpoint, Map<String, String> p) {
        switch (endpoint) {
            case "getLogin": return login(p);
            case "checkEmail": return checkEmail(p);
            case "checkNick": return checkNick(p);
            case "check/checkPhone": return checkPhone(p);
            case "check/confirmPhone": return confirmPhone(p);
            case "check/confirmEmail": return confirmEmail(p);
            case "check/confirmPassword": return confirmPassword(p);
            case "getOptions/all": return options();
            case "insertMember": return insertMember(p);
            case "getPayInfo": return payInfo();
            case "getMainBanner": return mainBanner();
        }
        Member me = d.bySession(p.get("SESSION_ID"));
        if (me == null) return endpoint.equals("getMember") || endpoint.equals("pay/getstyle")
                ? Arrays.asList(fail("로그인이 필요합니다.")) : fail("로그인이 필요합니다.");
        switch (endpoint) {
            case "setMember": return setMember(me, p);
            case "set/signOut": return signOut(me);
            case "set/password": return password(me, p);
            case "set/signSleep": return sleep(me);
            case "set/pushTrigger": me.pushTrigger = 1 - me.pushTrigger; return ok(me.pushTrigger == 1 ? "ON" : "OFF");
            case "getMember": return Arrays.asList(getMember(me, p.get("idx")));
            case "checkAttend": return attend(me);
            case "getList/kkelrim": return todayCards(me);
            case "pay/Today": return payToday(me);
            case "getList/new": return newMembers(me);
            case "getList/Ipassed": return recent(me, d.set(d.passed, me.idx), "3");
            case "getList/randomMade": return randomMade(me);
            case "set/deleteRandomCard": return removeCard(me, p, false);
            case "set/setZzim": return removeCard(me, p, true);
            case "pay/Random": return payRandom(me);
            case "getList/random": return randomFive(me);
            case "getList/getAppeal": return appeals(me, p);
            case "getAppealDetail": return appealDetail(me, p);
            case "setAppeal": return setAppeal(me, p);
            case "deleteAppeal": return deleteAppeal(me, p);
            case "getList/Ilike": return recent(me, d.likesFrom(me.idx).keySet(), "7", true);
            case "getList/liked": return recent(me, likedBy(me), "7", true);
            case "getList/Iinter": return recent(me, starred(me.idx, true), "7", true);
            case "getList/Iintered": return recent(me, starred(me.idx, false), "7", true);
            case "getCustomMade": return customMade(me, p);
            case "likeProc": return like(me, p);
            case "likeAccept": return accept(me, p);
            case "set/star": return star(me, p);
            case "insertReport": return report(me, p);
            case "setImage": return setImage(me, p);
            case "getList/getDiaStoreItems": return diaItems();
            case "getDiaCount": Map<String, Object> r = ok(""); r.put("count", me.diaCount); return r;
            case "buyDiaItem": return buyDia(me, p);
            case "set/buyItem": return buyItem(me, p);
            case "getList/BlockNumber": return blockNumbers(me);
            case "set/BlockNumber": me.blockNumbers = split(p.get("phoneNumbers")); return blockNumbers(me);
            case "insertQna": return qna(me, p);
            case "getList/chatlist": return chatList(me);
            case "set/chatStart": return chatStart(me, p);
            case "set/chatDelete": return chatDelete(me, p);
            case "set/chatFlag": return chatFlag(me, p);
            case "getList/roullete":
            case "getList/keyword": return keywords();
            case "pay/getstyle": return Arrays.asList(payStyle(me, p));
        }
        return null;
    }

    // ---- account

    private Object login(Map<String, String> p) {
        Member m = d.byEmail(p.getOrDefault("memberEmail", ""));
        if (m == null || m.password == null || !m.password.equals(p.get("password"))) {
            return fail("이메일 또는 비밀번호가 일치하지 않습니다.");
        }
        m.sleeping = false;
        m.pushToken = p.getOrDefault("pushToken", "");
        Map<String, Object> r = ok("로그인되었습니다.");
        r.put("session", d.newSession(m));
        r.put("idx", m.idx);
        return r;
    }

    private Object checkEmail(Map<String, String> p) {
        return d.byEmail(p.getOrDefault("memberEmail", "")) != null ? fail("이미 가입된 이메일입니다.") : ok("사용 가능한 이메일입니다.");
    }

    private boolean nickTaken(String nick) {
        for (Member m : d.members.values()) {
            if (!m.withdrawn && nick.equals(m.nick)) return true;
        }
        return false;
    }

    private Object checkNick(Map<String, String> p) {
        return nickTaken(p.getOrDefault("memberNick", "")) ? fail("이미 사용중인 닉네임입니다.") : ok("사용 가능한 닉네임입니다.");
    }

    private Member byPhone(String phone) {
        for (Member m : d.members.values()) {
            if (!m.withdrawn && phone != null && phone.equals(m.phone)) return m;
        }
        return null;
    }

    private Object checkPhone(Map<String, String> p) {
        String phone = p.getOrDefault("phoneNumber", "");
        String reqCode = UUID.randomUUID().toString();
        String code = String.format("%06d", random.nextInt(1000000));
        d.phoneCodes.put(reqCode, new String[]{phone, code});
        System.out.println("[SMS to " + phone + "] 인증번호 " + code);
        Map<String, Object> r = ok("인증번호를 전송했습니다.");
        r.put("reqCode", reqCode);
        r.put("alreadyJoined", "true".equals(p.get("checkAlreadyJoined")) && byPhone(phone) != null);
        return r;
    }

    private boolean codeMatches(Map<String, String> p) {
        String[] sent = d.phoneCodes.get(p.getOrDefault("reqCode", ""));
        return sent != null && sent[1].equals(p.get("AuthCode"));
    }

    private Object confirmPhone(Map<String, String> p) {
        return codeMatches(p) ? ok("인증되었습니다.") : fail("인증번호가 일치하지 않습니다.");
    }

    private Object confirmEmail(Map<String, String> p) {
        if (!codeMatches(p) || !d.phoneCodes.get(p.get("reqCode"))[0].equals(p.get("phoneNumber"))) {
            return fail("인증번호가 일치하지 않습니다.");
        }
        Member m = byPhone(p.get("phoneNumber"));
        Map<String, Object> r = ok("");
        if (m != null) {
            r.put("email", m.email);
            if (!m.snsLogin.isEmpty()) r.put("snsLogin", m.snsLogin);
        }
        return r;
    }

    private Object confirmPassword(Map<String, String> p) {
        Member m = d.byEmail(p.getOrDefault("email", ""));
        Map<String, Object> r = ok("");
        if (m == null) {
            r.put("reqCode", "fail");
        } else if (!m.snsLogin.isEmpty()) {
            r.put("reqCode", m.snsLogin);
        } else {
            m.password = String.format("%08x", random.nextInt());
            d.mailedPasswords.put(m.email, m.password);
            System.out.println("[mail to " + m.email + "] 임시 비밀번호 " + m.password);
            r.put("reqCode", "success");
        }
        return r;
    }

    private Object options() {
        Map<String, Object> r = ok("");
        r.put("style", STYLES);
        r.put("hobby", HOBBIES);
        r.put("sexy", SEXY);
        return r;
    }

    private void saveProfile(Member m, Map<String, String> p) {
        if (p.containsKey("memberJob")) m.job = p.get("memberJob");
        if (p.containsKey("memberJobWhere")) m.jobWhere = p.get("memberJobWhere");
        if (p.containsKey("memberSchool")) m.school = p.get("memberSchool");
        if (p.containsKey("memberSpecialty")) m.specialty = p.get("memberSpecialty");
        if (p.containsKey("memberBirthDay")) m.birthDay = p.get("memberBirthDay");
        if (p.containsKey("memberZone")) m.zone = p.get("memberZone");
        if (p.containsKey("memberBody")) m.body = p.get("memberBody");
        if (p.containsKey("memberBodytall")) m.bodytall = num(p.get("memberBodytall"), 0);
        if (p.containsKey("memberBloodType")) m.bloodType = p.get("memberBloodType");
        if (p.containsKey("memberReligion")) m.religion = p.get("memberReligion");
        if (p.containsKey("memberSmoking")) m.smoking = p.get("memberSmoking");
        if (p.containsKey("memberDrink")) m.drink = p.get("memberDrink");
        if (p.containsKey("memberStyle")) m.style = split(p.get("memberStyle"));
        if (p.containsKey("memberHobby")) m.hobby = split(p.get("memberHobby"));
        if (p.containsKey("memberSexy")) m.sexy = split(p.get("memberSexy"));
        if (p.containsKey("memberComment")) m.comment = p.get("memberComment");
        if (p.containsKey("pushToken")) m.pushToken = p.get("pushToken");
    }

    private Object insertMember(Map<String, String> p) {
        String email = p.getOrDefault("memberEmail", "");
        String nick = p.getOrDefault("memberNick", "");
        if (email.isEmpty() || d.byEmail(email) != null) return fail("이미 가입된 이메일입니다.");
        if (nick.isEmpty() || nickTaken(nick)) return fail("이미 사용중인 닉네임입니다.");
        Member m = new Member();
        m.idx = d.nextIdx++;
        m.email = email;
        m.password = p.get("password");
        m.gender = p.get("memberGender");
        m.nick = nick;
        m.phone = p.get("memberPhone");
        m.snsLogin = p.getOrDefault("snsLogin", "");
        m.diaCount = num(p.getOrDefault("memberDiaCount", "0"), 0);
        m.authLevel = 1;
        m.adminMemo = "프로필 승인 대기중입니다/관리자가 프로필을 확인하고 있습니다.";
        saveProfile(m, p);
        for (int i = 1; i <= 6; i++) {
            String image = p.get("memberImg" + i);
            if (image != null && !image.isEmpty()) {
                m.images[i - 1] = d.saveImage("member", Base64.getMimeDecoder().decode(image));
            }
        }
        d.members.put(m.idx, m);
        Map<String, Object> r = ok("가입되었습니다.");
        r.put("session", d.newSession(m));
        r.put("idx", m.idx);
        return r;
    }

    private Object setMember(Member me, Map<String, String> p) {
        saveProfile(me, p);
        return ok("수정되었습니다.");
    }

    private void endSessions(Member me) {
        d.sessions.values().removeIf(idx -> idx == me.idx);
    }

    private Object signOut(Member me) {
        me.withdrawn = true;
        endSessions(me);
        return ok("탈퇴되었습니다.");
    }

    private Object password(Member me, Map<String, String> p) {
        if (me.password == null || !me.password.equals(p.get("password"))) return fail("현재 비밀번호가 일치하지 않습니다.");
        String newPassword = p.getOrDefault("newPassword", "");
        if (newPassword.length() < 4) return fail("비밀번호를 4글자 이상 입력해주세요");
        me.password = newPassword;
        return ok("비밀번호가 변경되었습니다.");
    }

    private Object sleep(Member me) {
        me.sleeping = true;
        endSessions(me);
        return ok("휴면 계정으로 전환되었습니다.");
    }

    private Object payInfo() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<String, Integer> price : PRICES.entrySet()) {
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("kind", price.getKey());
            info.put("Amount", price.getValue());
            list.add(info);
        }
        return list;
    }

    private Object mainBanner() {
        Map<String, Object> banner = new LinkedHashMap<>();
        banner.put("file1", "/bower_components/images/banner1.png");
        banner.put("url", "http://app-server.example/App/webPage/event");
        return Arrays.asList(banner);
    }

    private Object attend(Member me) {
        if (me.lastAttend.equals(today())) return fail("");
        me.lastAttend = today();
        int bonus = price(me, "24시간 무료아이템");
        if ("여자".equals(me.gender)) me.diaCount += bonus;
        else me.itemCount += bonus;
        return ok("출석 보너스가 지급되었습니다.");
    }

    // ---- member profiles

    private Map<Integer, String> locked(Member me) {
        return d.locked.computeIfAbsent(me.idx, k -> new HashMap<>());
    }

    /** Remembers the members not yet opened as sent locked, opened at the price of kind. */
    private void lock(Member me, List<Integer> idxs, String kind) {
        for (int idx : idxs) if (!d.set(d.opened, me.idx).contains(idx)) locked(me).put(idx, kind);
    }

    private Member target(Map<String, String> p, String key) {
        Member m = d.members.get(num(p.getOrDefault(key, ""), -1));
        return m == null || m.withdrawn ? null : m;
    }

    private Map<String, Object> getMember(Member me, String idx) {
        Member m = d.members.get(num(idx == null ? "" : idx, -1));
        if (m == null || m.withdrawn) return fail("회원 정보가 없습니다.");
        if (m.idx != me.idx) {
            Set<Integer> opened = d.set(d.opened, me.idx);
            String kind = locked(me).get(m.idx);
            // members who share a chat room see each other's profiles from the chat
            if (kind != null && !opened.contains(m.idx) && d.room(me.idx, m.idx) == null) {
                // the first of today's two cards picked, and the one the carousel's spin lands on while its five are all locked, open at no cost
                List<Integer> group = kind.equals("오늘의 카드 한장 더") ? d.todayCards.get(me.idx)
                        : kind.equals("랜덤 조아조아 프로필 열기") ? d.randomFive.get(me.idx) : null;
                boolean free = group != null && group.contains(m.idx) && Collections.disjoint(group, opened);
                if (!free && !charge(me, kind)) return fail("조아조아가 부족합니다.");
                opened.add(m.idx);
            }
        }
        return memberResponse(me, m);
    }

    private Map<String, Object> memberResponse(Member me, Member m) {
        Map<String, Object> r = ok("");
        r.put("memberIdx", m.idx);
        r.put("memberEmail", m.idx == me.idx ? m.email : null);
        r.put("memberGender", m.gender);
        r.put("memberNick", m.nick);
        r.put("memberJob", m.job);
        r.put("memberJobWhere", m.jobWhere);
        r.put("memberSchool", m.school);
        r.put("memberSpecialty", m.specialty);
        r.put("memberBirthDay", m.birthDay);
        r.put("memberZone", m.zone);
        r.put("memberBody", m.body);
        r.put("memberBodytall", m.bodytall);
        r.put("memberStyle", m.style);
        r.put("memberHobby", m.hobby);
        r.put("memberSexy", m.sexy);
        r.put("memberSmoking", m.smoking);
        r.put("memberDrink", m.drink);
        r.put("memberBloodType", m.bloodType);
        r.put("memberReligion", m.religion);
        r.put("memberComment", m.comment);
        if (m.idx == me.idx) {
            List<String> slots = new ArrayList<>();
            for (String image : m.images) slots.add(image == null ? "" : image);
            r.put("memberImg", slots);
            StringBuilder pending = new StringBuilder();
            for (int slot : m.pendingImages) pending.append(slot).append(",");
            r.put("memberImage", pending.toString());
        } else {
            r.put("memberImg", d.imageList(m));
        }
        r.put("AuthLevel", m.authLevel);
        r.put("memberItemCount", m.itemCount);
        Integer sent = d.likesFrom(me.idx).get(m.idx);
        Integer received = d.likesFrom(m.idx).get(me.idx);
        r.put("Favorate", sent != null);
        r.put("Favorated", received != null);
        Integer star = d.stars.getOrDefault(me.idx, new LinkedHashMap<>()).get(m.idx);
        r.put("star", star == null ? 0 : star);
        r.put("memberAge", d.age(m));
        r.put("adminMemo", m.adminMemo);
        r.put("pushTrigger", m.pushTrigger);
        r.put("memberStyleUse", m.styleUse);
        ChatRoom room = d.room(me.idx, m.idx);
        r.put("chatAble", room == null ? 0 : room.chatAble);
        r.put("Madelike", received == null ? "0" : String.valueOf(received));
        return r;
    }

    private Map<String, Object> card(Member me, Member m) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("memberIdx", String.valueOf(m.idx));
        c.put("memberImg", d.mainImage(m));
        c.put("memberNick", m.nick);
        c.put("Good", m.authLevel == 4);
        c.put("memberAge", String.valueOf(d.age(m)));
        c.put("memberZone", m.zone);
        c.put("memberSchool", m.school);
        c.put("memberJob", m.job);
        c.put("memberBodytall", m.bodytall);
        c.put("memberBody", m.body);
        if (d.set(d.opened, me.idx).contains(m.idx)) c.put("PaidMember", 1);
        return c;
    }

    private Map<String, Object> cards(Member me, List<Integer> idxs) {
        List<Object> list = new ArrayList<>();
        for (int idx : idxs) {
            Member m = d.members.get(idx);
            if (m != null && !m.withdrawn) list.add(card(me, m));
        }
        Map<String, Object> r = ok("");
        r.put("Data", list);
        return r;
    }

    private Object recent(Member me, Iterable<Integer> idxs, String dday) {
        return recent(me, idxs, dday, false);
    }

    /** Member rows; the like lists leave PaidMember out for a member not yet opened, the other lists send 0. */
    private Object recent(Member me, Iterable<Integer> idxs, String dday, boolean leaveLockedOut) {
        List<Object> list = new ArrayList<>();
        List<Integer> cards = d.todayCards.getOrDefault(me.idx, new ArrayList<>());
        for (int idx : idxs) {
            Member m = d.members.get(idx);
            if (m == null || m.withdrawn) continue;
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("memberIdx", m.idx);
            c.put("memberNick", m.nick);
            c.put("Dday", dday);
            c.put("memberImg", d.mainImage(m));
            boolean opened = d.set(d.opened, me.idx).contains(m.idx);
            if (opened || !leaveLockedOut) c.put("PaidMember", opened ? 1 : 0);
            // the like lists ask for the list price; today's other lists, beside today's cards, for the favourite price
            if (!opened && (leaveLockedOut || !cards.contains(m.idx))) {
                locked(me).put(m.idx, leaveLockedOut ? "리스트 프로필 열기" : "관심이성 프로필 열기");
            }
            list.add(c);
        }
        Map<String, Object> r = ok("");
        r.put("Data", list);
        return r;
    }

    // ---- today's cards, random deck, random five

    private List<Integer> pick(Member me, int count, Set<Integer> exclude) {
        List<Member> others = d.others(me);
        List<Integer> picked = new ArrayList<>();
        for (Member m : others) {
            if (picked.size() < count && !exclude.contains(m.idx)) picked.add(m.idx);
        }
        return picked;
    }

    private void dealToday(Member me) {
        List<Integer> old = d.todayCards.get(me.idx);
        if (old != null) d.set(d.passed, me.idx).addAll(old);
        Set<Integer> exclude = new java.util.HashSet<>(d.set(d.passed, me.idx));
        List<Integer> cards = pick(me, 2, exclude);
        if (cards.size() < 2) cards = pick(me, 2, new java.util.HashSet<>());
        d.set(d.passed, me.idx).removeAll(cards);
        d.todayCards.put(me.idx, cards);
        d.todayDay.put(me.idx, today());
    }

    private Object todayCards(Member me) {
        if (!today().equals(d.todayDay.get(me.idx))) dealToday(me);
        lock(me, d.todayCards.get(me.idx), "오늘의 카드 한장 더");
        return cards(me, d.todayCards.get(me.idx));
    }

    private Object payToday(Member me) {
        if (!charge(me, "오늘의 카드 한번 더")) return fail("조아조아가 부족합니다.");
        dealToday(me);
        return ok("오늘의 카드를 새로 받았습니다.");
    }

    private Object newMembers(Member me) {
        List<Integer> idxs = new ArrayList<>();
        List<Member> others = d.others(me);
        for (int i = others.size() - 1; i >= 0 && idxs.size() < 6; i--) idxs.add(others.get(i).idx);
        return recent(me, idxs, "");
    }

    private List<Integer> deck(Member me) {
        return d.randomDeck.computeIfAbsent(me.idx, k -> {
            Set<Integer> exclude = new java.util.HashSet<>(d.set(d.removedCards, me.idx));
            exclude.addAll(d.set(d.zzim, me.idx));
            return new ArrayList<>(pick(me, 10, exclude));
        });
    }

    private Object randomMade(Member me) {
        return cards(me, deck(me));
    }

    private Object removeCard(Member me, Map<String, String> p, boolean keep) {
        Integer target = num(p.getOrDefault("targetMember", ""), -1);
        List<Integer> deck = deck(me);
        // the last card passed by completes the deck, for which the app announces the "매력평가 완료" items
        if (deck.remove(target) && deck.isEmpty() && !keep) me.itemCount += price(me, "매력평가 완료");
        d.set(keep ? d.zzim : d.removedCards, me.idx).add(target);
        return ok(keep ? "찜했습니다." : "");
    }

    private Object payRandom(Member me) {
        if (!charge(me, "랜덤 조아조아 한번 더")) return fail("조아조아가 부족합니다.");
        d.randomDeck.put(me.idx, new ArrayList<>(pick(me, 10, d.set(d.zzim, me.idx))));
        d.randomFive.remove(me.idx);
        return ok("");
    }

    private Object randomFive(Member me) {
        List<Integer> five = d.randomFive.computeIfAbsent(me.idx, k -> {
            List<Member> others = d.others(me);
            java.util.Collections.shuffle(others, random);
            List<Integer> idxs = new ArrayList<>();
            for (Member m : others) if (idxs.size() < 5) idxs.add(m.idx);
            return idxs;
        });
        lock(me, five, "랜덤 조아조아 프로필 열기");
        return cards(me, five);
    }

    // ---- appeals

    private Map<String, Object> appealCard(Member me, Appeal a) {
        Map<String, Object> c = card(me, d.members.get(a.memberIdx));
        c.put("appealMessage", a.message);
        c.put("appealIdx", String.valueOf(a.appealIdx));
        c.put("appealImg", a.img);
        return c;
    }

    private Object appeals(Member me, Map<String, String> p) {
        boolean mine = "true".equals(p.get("mine"));
        List<Object> list = new ArrayList<>();
        for (int i = d.appeals.size() - 1; i >= 0; i--) {
            Appeal a = d.appeals.get(i);
            Member m = d.members.get(a.memberIdx);
            if (m == null || m.withdrawn || (mine && a.memberIdx != me.idx)) continue;
            list.add(appealCard(me, a));
        }
        int start = Math.min(num(p.getOrDefault("limit_s", "0"), 0), list.size());
        int count = num(p.getOrDefault("limit_e", "0"), 0);
        int end = count <= 0 ? list.size() : Math.min(list.size(), start + count);
        Map<String, Object> r = ok("");
        r.put("Data", list.subList(start, end));
        return r;
    }

    private Object appealDetail(Member me, Map<String, String> p) {
        Member m = target(p, "memberIdx");
        if (m == null) return fail("회원 정보가 없습니다.");
        Set<Integer> opened = d.set(d.opened, me.idx);
        if (!opened.contains(m.idx)) {
            if (!charge(me, "매력어필 프로필 열기")) return fail("조아조아가 부족합니다.");
            opened.add(m.idx);
        }
        return card(me, m);
    }

    private Object setAppeal(Member me, Map<String, String> p) {
        String message = p.getOrDefault("appealMessage", "");
        String img = p.getOrDefault("appealImg", "");
        if (message.trim().isEmpty() || img.isEmpty()) return fail("사진과 내용을 모두 올려주세요.");
        Appeal a = new Appeal();
        a.appealIdx = d.nextAppeal++;
        a.memberIdx = me.idx;
        a.message = message;
        a.img = d.saveImage("appeal", Base64.getMimeDecoder().decode(img));
        d.appeals.add(a);
        return ok("매력어필이 등록되었습니다.");
    }

    private Object deleteAppeal(Member me, Map<String, String> p) {
        int appealIdx = num(p.getOrDefault("appeal_idx", ""), -1);
        boolean removed = d.appeals.removeIf(a -> a.appealIdx == appealIdx && a.memberIdx == me.idx);
        return removed ? ok("삭제되었습니다.") : fail("삭제할 매력어필이 없습니다.");
    }

    // ---- likes, stars, lists

    private List<Integer> likedBy(Member me) {
        List<Integer> list = new ArrayList<>();
        for (Map.Entry<Integer, Map<Integer, Integer>> e : d.likes.entrySet()) {
            if (e.getValue().containsKey(me.idx)) list.add(e.getKey());
        }
        return list;
    }

    private List<Integer> starred(int idx, boolean mine) {
        List<Integer> list = new ArrayList<>();
        for (Map.Entry<Integer, Map<Integer, Integer>> e : d.stars.entrySet()) {
            for (Map.Entry<Integer, Integer> star : e.getValue().entrySet()) {
                if (star.getValue() < 4) continue;
                if (mine && e.getKey() == idx) list.add(star.getKey());
                if (!mine && star.getKey() == idx) list.add(e.getKey());
            }
        }
        return list;
    }

    private Object like(Member me, Map<String, String> p) {
        Member m = target(p, "targetMemberIdx");
        int pay = num(p.getOrDefault("pay", "0"), -1);
        if (m == null) return fail("회원 정보가 없습니다.");
        if (pay < 0 || pay > me.itemCount) return fail("조아조아가 부족합니다.");
        if (d.likesFrom(me.idx).containsKey(m.idx)) return fail("이미 좋아요를 보냈습니다.");
        me.itemCount -= pay;
        d.likesFrom(me.idx).put(m.idx, pay);
        return ok("좋아요를 보냈습니다.");
    }

    private Object accept(Member me, Map<String, String> p) {
        Member m = target(p, "targetMemberIdx");
        Integer pay = m == null ? null : d.likesFrom(m.idx).get(me.idx);
        if (pay == null) return fail("받은 좋아요가 없습니다.");
        if (!d.accepted.add(m.idx + ">" + me.idx)) return fail("이미 수락했습니다.");
        me.diaCount += pay;
        d.likesFrom(me.idx).putIfAbsent(m.idx, 0);
        d.set(d.opened, me.idx).add(m.idx);
        d.set(d.opened, m.idx).add(me.idx);
        if (d.room(me.idx, m.idx) == null) {
            ChatRoom room = new ChatRoom();
            room.chatIdx = d.nextChat++;
            room.a = m.idx;
            room.b = me.idx;
            room.lastChatTime = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
            d.chatRooms.put(room.chatIdx, room);
        }
        return ok("좋아요를 수락했습니다.");
    }

    private Object star(Member me, Map<String, String> p) {
        Member m = target(p, "targetMemberIdx");
        if (m == null) return fail("회원 정보가 없습니다.");
        if ("1".equals(p.get("accept"))) {
            d.likesFrom(m.idx).remove(me.idx);
            return ok("좋아요를 거절했습니다.");
        }
        int star = num(p.getOrDefault("star", ""), 0);
        if (!"Y".equals(p.get("setStar")) || star < 1 || star > 5) return fail("평가할 수 없습니다.");
        Map<Integer, Integer> mine = d.stars.computeIfAbsent(me.idx, k -> new LinkedHashMap<>());
        if (mine.containsKey(m.idx)) return fail("이미 평가했습니다.");
        mine.put(m.idx, star);
        me.itemCount += price(me, "매력평가 완료");
        return ok("평가했습니다.");
    }

    /** Whether the member is the ideal type a CustomMadeActivity label names, by the member's own fields. */
    private boolean fits(Member me, Member m, String label) {
        String job = m.job == null ? "" : m.job;
        int tall = m.bodytall == null ? 0 : m.bodytall;
        String tag = CUSTOM_TAGS.get(label);
        if (tag != null) return m.style.contains(tag) || m.hobby.contains(tag) || m.sexy.contains(tag);
        switch (label) {
            case "상위10% 인기녀": case "상위10% 인기남": return m.authLevel == 4;
            case "볼륨감 있는 그녀": return "글래머 체형".equals(m.body);
            case "몸매가 좋은 남자": return "근육질 체형".equals(m.body);
            case "궁합도 안보는 네살차이": return Math.abs(d.age(m) - d.age(me)) == 4;
            case "165cm이상의 키 큰 그녀": return tall >= 165;
            case "160cm이하의 아담한 그녀": return tall > 0 && tall <= 160;
            case "180이상 훈남": return tall >= 180;
            case "승무원인 그녀": return job.equals("승무원");
            case "교사인 그녀": case "교사인 남자": return job.equals("교사");
            case "흰 가운을 입은 의사": return job.equals("의사");
            case "공무원인 남자": return job.equals("공무원");
            case "법조계에서 일하는 남자": return Arrays.asList("변호사", "판사", "검사").contains(job);
            case "경제력이 빵빵한 남자": return Arrays.asList("의사", "변호사", "판사", "검사", "회계사", "사업가").contains(job);
            case "술한잔을 즐기는 그녀": case "술한잔을 즐기는 남자": return "평범하게".equals(m.drink) || "자주".equals(m.drink);
            case "담배를 피지 않는 남자": return "비흡연".equals(m.smoking);
            case "종교가 같은 그녀": case "종교가 같은 남자": return m.religion != null && !m.religion.equals("무교") && m.religion.equals(me.religion);
        }
        return false;
    }

    private Object customMade(Member me, Map<String, String> p) {
        String kind = p.getOrDefault("customMade", "");
        if (kind.isEmpty()) return fail("항목을 골라주세요.");
        List<Member> others = d.others(me);
        Set<Integer> opened = d.set(d.opened, me.idx);
        Member found = null;
        for (Member m : others) {
            if (!opened.contains(m.idx) && fits(me, m, kind)) {
                found = m;
                break;
            }
        }
        if (found == null) return fail("'" + kind + "' 이상형을 아직 찾지 못했습니다.");
        if (!charge(me, "맞춤 조아조아")) return fail("조아조아가 부족합니다.");
        opened.add(found.idx);
        Map<String, Object> r = ok("");
        r.put("idx", found.idx);
        return r;
    }

    private Object report(Member me, Map<String, String> p) {
        if (p.getOrDefault("type", "").isEmpty() || p.getOrDefault("contents", "").trim().isEmpty() || target(p, "targetIdx") == null) {
            return fail("신고 내용을 입력해주세요.");
        }
        Map<String, String> report = new LinkedHashMap<>(p);
        report.remove("SESSION_ID");
        report.put("from", String.valueOf(me.idx));
        d.reports.add(report);
        return ok("신고가 접수 되었습니다.");
    }

    private Object setImage(Member me, Map<String, String> p) {
        for (int slot = 1; slot <= 6; slot++) {
            String value = p.get("memberImg" + slot);
            if (value == null) continue;
            if (value.equals("DELETE")) {
                me.images[slot - 1] = null;
                me.pendingImages.remove(slot);
            } else if (value.equals("ToMain")) {
                String main = me.images[0];
                me.images[0] = me.images[slot - 1];
                me.images[slot - 1] = main;
            } else {
                me.images[slot - 1] = d.saveImage("member", Base64.getMimeDecoder().decode(value));
                if (me.authLevel == 2) me.pendingImages.add(slot);
            }
            return ok("사진이 변경되었습니다.");
        }
        return fail("변경할 사진이 없습니다.");
    }

    // ---- store, diamonds, settings

    private Object diaItems() {
        List<Object> list = new ArrayList<>();
        for (Object[] item : DIA_ITEMS) {
            Map<String, Object> i = new LinkedHashMap<>();
            i.put("itemIdx", item[0]);
            i.put("itemName", item[1]);
            i.put("itemPrice", item[2]);
            list.add(i);
        }
        Map<String, Object> r = ok("");
        r.put("Data", list);
        return r;
    }

    private Object buyDia(Member me, Map<String, String> p) {
        int itemIdx = num(p.getOrDefault("itemIdx", ""), -1);
        int count = num(p.getOrDefault("itemCount", ""), 0);
        for (Object[] item : DIA_ITEMS) {
            if ((int) item[0] != itemIdx) continue;
            int total = (int) item[2] * count;
            if (count < 1) return fail("수량을 확인해주세요.");
            if (total > me.diaCount) return fail("다이아가 부족합니다.");
            me.diaCount -= total;
            Map<String, Object> r = ok("교환 신청이 완료되었습니다.");
            r.put("count", me.diaCount);
            return r;
        }
        return fail("없는 상품입니다.");
    }

    private Object buyItem(Member me, Map<String, String> p) {
        String product = p.getOrDefault("productId", "");
        if (p.getOrDefault("purchaseToken", "").isEmpty()) return fail("결제 정보가 없습니다.");
        Map<String, Object> r;
        if (product.equals("vip")) {
            me.authLevel = 4;
            r = ok("VIP 회원이 되었습니다.");
        } else if (product.startsWith("item_") && num(product.substring(5), 0) > 0) {
            me.itemCount += num(product.substring(5), 0);
            r = ok("조아조아가 충전되었습니다.");
        } else {
            return fail("없는 상품입니다.");
        }
        r.put("count", me.itemCount);
        return r;
    }

    private Object blockNumbers(Member me) {
        List<Object> list = new ArrayList<>();
        for (String phone : me.blockNumbers) {
            Map<String, Object> b = new LinkedHashMap<>();
            b.put("phoneNumber", phone);
            Member m = byPhone(phone);
            b.put("idx", m == null ? 0 : m.idx);
            list.add(b);
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("Data", list);
        return r;
    }

    private Object qna(Member me, Map<String, String> p) {
        if (p.getOrDefault("title", "").trim().isEmpty() || p.getOrDefault("contents", "").trim().isEmpty()) {
            return fail("제목과 내용을 입력해주세요.");
        }
        Map<String, String> qna = new LinkedHashMap<>(p);
        qna.remove("SESSION_ID");
        qna.put("from", String.valueOf(me.idx));
        d.qnas.add(qna);
        return ok("문의가 접수되었습니다.");
    }

    // ---- chat rooms

    private Object chatList(Member me) {
        List<Object> list = new ArrayList<>();
        for (ChatRoom room : d.chatRooms.values()) {
            if ((room.a != me.idx && room.b != me.idx) || room.quit.contains(me.idx)) continue;
            Member other = d.members.get(room.a == me.idx ? room.b : room.a);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("chatIdx", room.chatIdx);
            item.put("chatAble", room.chatAble);
            item.put("memberIdx", other.idx);
            item.put("memberNick", other.nick);
            item.put("lastChatTime", room.lastChatTime);
            item.put("memberImg", d.mainImage(other));
            item.put("quit", room.quit.contains(other.idx) || other.withdrawn ? 1 : 0);
            list.add(item);
        }
        Map<String, Object> r = ok("");
        if (!list.isEmpty()) r.put("Data", list);
        return r;
    }

    private ChatRoom myRoom(Member me, Map<String, String> p) {
        ChatRoom room = d.chatRooms.get(num(p.getOrDefault("chatIdx", ""), -1));
        return room != null && (room.a == me.idx || room.b == me.idx) ? room : null;
    }

    private Object chatStart(Member me, Map<String, String> p) {
        ChatRoom room = myRoom(me, p);
        if (room == null) return fail("대화방이 없습니다.");
        if (room.chatAble == 0) {
            if (!charge(me, "채팅 시작")) return fail("조아조아가 부족합니다.");
            room.chatAble = 1;
        }
        return ok("대화방이 열렸습니다.");
    }

    private Object chatDelete(Member me, Map<String, String> p) {
        ChatRoom room = myRoom(me, p);
        if (room == null) return fail("대화방이 없습니다.");
        room.quit.add(me.idx);
        return ok("대화방에서 나갔습니다.");
    }

    private Object chatFlag(Member me, Map<String, String> p) {
        ChatRoom room = myRoom(me, p);
        if (room == null) return fail("대화방이 없습니다.");
        room.lastChatTime = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
        return ok("");
    }

    // ---- style

    private Object keywords() {
        List<Object> list = new ArrayList<>();
        for (String style : STYLES) {
            Map<String, Object> k = new LinkedHashMap<>();
            k.put("keyword", style);
            list.add(k);
        }
        Map<String, Object> r = ok("");
        r.put("Data", list);
        return r;
    }

    private Map<String, Object> payStyle(Member me, Map<String, String> p) {
        String style = p.getOrDefault("selectedStyle", "");
        Member found = null;
        for (Member m : d.others(me)) {
            if (found == null || (m.style.contains(style) && !found.style.contains(style))) found = m;
        }
        if (found == null) return fail("해당 회원은 아직 준비 중입니다.");
        if (me.styleUse > 0) {
            me.styleUse--;
        } else if (!charge(me, "스타일 한번더")) {
            return fail("조아조아가 부족합니다.");
        }
        d.set(d.opened, me.idx).add(found.idx);
        return memberResponse(me, found);
    }
}
