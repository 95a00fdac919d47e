/*
 * Stand-in for the app's server (it cannot be had here): the data it keeps in memory. Members,
 * sessions, likes, ratings, appeals, chat rooms, uploaded images and the rest live here; the
 * server starts with the members in stubs/server/members.json.
 */
package stub;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public class AppData {

    public static final String IMAGE_HOST = "http://images.example/img/";

    /** One member, with what the server knows about them. */
    public static class Member {
        public int idx;
        public String email, password, gender, nick, job, jobWhere, school, specialty, birthDay, zone, body;
        public Integer bodytall;
        public List<String> style = new ArrayList<>(), hobby = new ArrayList<>(), sexy = new ArrayList<>();
        public String bloodType, religion, smoking, drink, comment, phone;
        public String snsLogin = "", pushToken = "", adminMemo = "";
        public int authLevel = 2;
        public int itemCount, diaCount, styleUse;
        public int pushTrigger = 1;
        public String[] images = new String[6];
        public Set<Integer> pendingImages = new LinkedHashSet<>();
        public boolean sleeping, withdrawn;
        public String lastAttend = "";
        public List<String> blockNumbers = new ArrayList<>();
    }

    public static class Appeal {
        public int appealIdx, memberIdx;
        public String message, img;
    }

    public static class ChatRoom {
        public int chatIdx, a, b;
        public int chatAble;
        public String lastChatTime = "";
        public Set<Integer> quit = new LinkedHashSet<>();
    }

    public final Map<Integer, Member> members = new LinkedHashMap<>();
    public final Map<String, Integer> sessions = new ConcurrentHashMap<>();
    /** from -> (to -> items sent with the like) */
    public final Map<Integer, Map<Integer, Integer>> likes = new HashMap<>();
    /** likes accepted: "from>to" */
    public final Set<String> accepted = new LinkedHashSet<>();
    /** from -> (to -> stars) */
    public final Map<Integer, Map<Integer, Integer>> stars = new HashMap<>();
    /** viewer -> members whose profile the viewer has opened (paid) */
    public final Map<Integer, Set<Integer>> opened = new HashMap<>();
    /** viewer -> (member last sent to the viewer locked -> the price kind the app's confirm names for that list) */
    public final Map<Integer, Map<Integer, String>> locked = new HashMap<>();
    /** member -> today's two cards, and the day they were dealt */
    public final Map<Integer, List<Integer>> todayCards = new HashMap<>();
    public final Map<Integer, String> todayDay = new HashMap<>();
    /** member -> cards dealt on earlier days ("passed") */
    public final Map<Integer, Set<Integer>> passed = new HashMap<>();
    /** member -> random deck, kept cards, and the five random members */
    public final Map<Integer, List<Integer>> randomDeck = new HashMap<>();
    public final Map<Integer, Set<Integer>> zzim = new HashMap<>();
    public final Map<Integer, Set<Integer>> removedCards = new HashMap<>();
    public final Map<Integer, List<Integer>> randomFive = new HashMap<>();
    public final List<Appeal> appeals = new ArrayList<>();
    public final Map<Integer, ChatRoom> chatRooms = new LinkedHashMap<>();
    public final List<Map<String, String>> reports = new ArrayList<>();
    public final List<Map<String, String>> qnas = new ArrayList<>();
    /** temporary passwords the server would have mailed: email -> password */
    public final Map<String, String> mailedPasswords = new HashMap<>();
    /** phone verification: reqCode -> {phone, code} */
    public final Map<String, String[]> phoneCodes = new HashMap<>();
    public final Map<String, byte[]> images = new ConcurrentHashMap<>();
    public int nextIdx = 1, nextAppeal = 1, nextChat = 1;

    public static AppData load(File membersFile) throws Exception {
        AppData data = new AppData();
        List<Member> seed = new Gson().fromJson(new String(Files.readAllBytes(membersFile.toPath()), StandardCharsets.UTF_8),
                new TypeToken<List<Member>>() {}.getType());
        for (Member m : seed) {
            if (m.pendingImages == null) m.pendingImages = new LinkedHashSet<>();
            if (m.blockNumbers == null) m.blockNumbers = new ArrayList<>();
            if (m.snsLogin == null) m.snsLogin = "";
            if (m.pushToken == null) m.pushToken = "";
            if (m.adminMemo == null) m.adminMemo = "";
            if (m.lastAttend == null) m.lastAttend = "";
            m.images = new String[6];
            m.images[0] = data.saveImage("member", solidPng(m.idx));
            data.members.put(m.idx, m);
            data.nextIdx = Math.max(data.nextIdx, m.idx + 1);
        }
        return data;
    }

    /** A small one-colour picture for a seeded member. */
    static byte[] solidPng(int seed) throws Exception {
        BufferedImage image = new BufferedImage(60, 60, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((seed * 0.17f) % 1f, 0.5f, 0.9f);
        for (int y = 0; y < 60; y++) for (int x = 0; x < 60; x++) image.setRGB(x, y, color.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** Stores picture bytes and returns their address on the image host. */
    public String saveImage(String folder, byte[] bytes) {
        String path = folder + "/" + UUID.randomUUID() + ".png";
        images.put(path, bytes);
        return IMAGE_HOST + path;
    }

    public Member byEmail(String email) {
        for (Member m : members.values()) {
            if (!m.withdrawn && m.email != null && m.email.equalsIgnoreCase(email)) return m;
        }
        return null;
    }

    public Member bySession(String session) {
        Integer idx = session == null ? null : sessions.get(session);
        return idx == null ? null : members.get(idx);
    }

    public String newSession(Member m) {
        String session = UUID.randomUUID().toString().replace("-", "");
        sessions.put(session, m.idx);
        return session;
    }

    /** Approved, active members of the other gender. */
    public List<Member> others(Member me) {
        List<Member> list = new ArrayList<>();
        for (Member m : members.values()) {
            if (m.idx != me.idx && !m.withdrawn && !m.sleeping && (m.authLevel == 2 || m.authLevel == 4)
                    && m.gender != null && !m.gender.equals(me.gender)) {
                list.add(m);
            }
        }
        return list;
    }

    public Set<Integer> set(Map<Integer, Set<Integer>> map, int key) {
        return map.computeIfAbsent(key, k -> new LinkedHashSet<>());
    }

    public Map<Integer, Integer> likesFrom(int from) {
        return likes.computeIfAbsent(from, k -> new HashMap<>());
    }

    public int age(Member m) {
        try {
            LocalDate birth = LocalDate.parse(m.birthDay);
            return LocalDate.now().getYear() - birth.getYear() + 1;
        } catch (Exception e) {
            return 0;
        }
    }

    public List<String> imageList(Member m) {
        List<String> list = new ArrayList<>();
        for (String image : m.images) {
            if (image != null) list.add(image);
        }
        return list;
    }

    public String mainImage(Member m) {
        List<String> list = imageList(m);
        return list.isEmpty() ? "" : list.get(0);
    }

    public ChatRoom room(int a, int b) {
        for (ChatRoom room : chatRooms.values()) {
            if ((room.a == a && room.b == b) || (room.a == b && room.b == a)) return room;
        }
        return null;
    }
}
