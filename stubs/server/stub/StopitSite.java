/*
 * Stand-in for the Stopit game site (a game's server, not rebuilt here): its pages, the banners
 * each game screen asks for, and the game results it records.
 */
package stub;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StopitSite {

    /** Every game result posted: Token, gameIndex, pushedTime, pushedTime2, dona (decoded). */
    public final List<Map<String, String>> results = new ArrayList<>();

    /** {content type, body} for a path, or null. */
    public synchronized String[] handle(String path, Map<String, String> p) {
        switch (path) {
            case "/":
            case "/index.php":
                return html("스탑잇", "<p>오늘의 게임</p><a href=\"/kic/custom/sendheart.php\">하트 보내기</a>");
            case "/kic/custom/sendheart.php":
                return html("하트 보내기", "<p>보낼 하트가 없습니다.</p>");
            case "/kic/custom/configuration.php":
                return html("설정", "<p>알림 설정</p>");
            case "/mobile/shop/gameBannerM.php":
                return banner(p.getOrDefault("Position", ""));
            case "/mobile/shop/gameResult.php":
                return result(p);
        }
        return null;
    }

    private static String[] html(String title, String body) {
        return new String[]{"text/html; charset=utf-8", "<html><body><h1>" + title + "</h1>" + body + "</body></html>"};
    }

    private String[] banner(String position) {
        Map<String, Object> banner = new LinkedHashMap<>();
        if (position.isEmpty()) return new String[]{"application/json", "{}"};
        banner.put("bannerUrl", "http://game-server.example/mobile/banner/" + position + ".png");
        banner.put("clickUrl", "http://stopit.example/index.php");
        if (position.equals("M")) {
            banner.put("youtubeQueue", "stopit-video");
            banner.put("overlayPosition", 1);
        }
        return new String[]{"application/json", new Gson().toJson(banner)};
    }

    private static String decode(String value) {
        if (value == null) return null;
        try {
            return new String(Base64.getDecoder().decode(value), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return value;
        }
    }

    private String[] result(Map<String, String> p) {
        Map<String, String> result = new LinkedHashMap<>();
        result.put("Token", p.get("Token"));
        result.put("gameIndex", p.get("gameIndex"));
        result.put("pushedTime", decode(p.get("pushedTime")));
        result.put("pushedTime2", decode(p.get("pushedTime2")));
        result.put("dona", decode(p.get("dona")));
        results.add(result);
        return new String[]{"text/plain; charset=utf-8", result.get("dona") != null ? "saved clover+1" : "saved"};
    }
}
