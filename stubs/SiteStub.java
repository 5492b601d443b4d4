/*
 * A stand-in for the app's website, which can't be had here: a small HTTP server on this machine's
 * loopback that answers what the app calls (getLanguages, getPage, changeLanguage) and the pages
 * that its WebView opens, in English, French and Arabic. Run it as it is with the JDK:
 *     java stubs/SiteStub.java [port]
 * The port is 8089 unless given, the one that the app's site_url names.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SiteStub {
    private static final String DEFAULT_LANGUAGE = "en";
    private static final List<String> SITE_PAGES =
            List.of("home", "doctors", "appointments", "services", "clinics", "news", "contact");
    private static final List<String> STATIC_PAGES = List.of("about", "privacy_policy", "terms_and_conditions");

    /** Language codes and names, in the order that the site lists them. */
    private static final Map<String, String> LANGUAGES = new LinkedHashMap<>();
    /** Per language: the titles of SITE_PAGES, then of STATIC_PAGES, under their keys. */
    private static final Map<String, Map<String, String>> TITLES = new HashMap<>();
    /** Per language: the text of every page. */
    private static final Map<String, String> TEXTS = new HashMap<>();

    static {
        LANGUAGES.put("en", "English");
        LANGUAGES.put("fr", "Français");
        LANGUAGES.put("ar", "العربية");
        titles("en", "Home", "Doctors", "Appointments", "Services", "Clinics", "News", "Contact us",
                "About us", "Privacy policy", "Terms and conditions");
        titles("fr", "Accueil", "Médecins", "Rendez-vous", "Services", "Cliniques", "Actualités", "Contactez-nous",
                "À propos", "Politique de confidentialité", "Conditions générales");
        titles("ar", "الرئيسية", "الأطباء", "المواعيد", "الخدمات", "العيادات", "الأخبار", "اتصل بنا",
                "من نحن", "سياسة الخصوصية", "الشروط والأحكام");
        TEXTS.put("en", "Book an appointment with a doctor near you.");
        TEXTS.put("fr", "Prenez rendez-vous avec un médecin près de chez vous.");
        TEXTS.put("ar", "احجز موعدا مع طبيب قريب منك.");
    }

    /** The site's current language, which changeLanguage sets. */
    private static volatile String currentLanguage = DEFAULT_LANGUAGE;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", SiteStub::handle);
        server.start();
        System.out.println("Site stub listening on http://localhost:" + port + "/");
    }

    private static void titles(String language, String... titles) {
        Map<String, String> byKey = new HashMap<>();
        for (int i = 0; i < titles.length; i++) {
            byKey.put(i < SITE_PAGES.size() ? SITE_PAGES.get(i) : STATIC_PAGES.get(i - SITE_PAGES.size()), titles[i]);
        }
        TITLES.put(language, byKey);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "").split("/");
        String page = path[0].isEmpty() ? "home" : path[0];
        if (path.length == 1 && page.equals("getLanguages")) {
            StringBuilder languages = new StringBuilder();
            for (Map.Entry<String, String> language : LANGUAGES.entrySet()) {
                languages.append(languages.length() == 0 ? "" : ",").append("{\"code\":").append(quote(language.getKey()))
                        .append(",\"name\":").append(quote(language.getValue())).append("}");
            }
            send(exchange, 200, "application/json", "{\"status\":\"ok\",\"default\":" + quote(DEFAULT_LANGUAGE)
                    + ",\"current\":" + quote(currentLanguage) + ",\"languages\":[" + languages + "]}");
        } else if (path.length == 5 && page.equals("getPage") && path[1].equals("page") && path[3].equals("lang")
                && STATIC_PAGES.contains(path[2]) && LANGUAGES.containsKey(path[4])) {
            String title = TITLES.get(path[4]).get(path[2]);
            send(exchange, 200, "application/json", "{\"status\":\"ok\",\"title\":" + quote(title)
                    + ",\"content\":" + quote("<p><b>" + title + "</b></p><p>" + TEXTS.get(path[4]) + "</p>") + "}");
        } else if (path.length == 3 && page.equals("changeLanguage") && path[1].equals("lang")
                && LANGUAGES.containsKey(path[2])) {
            currentLanguage = path[2];
            send(exchange, 200, "text/html", html("home"));
        } else if (path.length == 1 && SITE_PAGES.contains(page)) {
            send(exchange, 200, "text/html", html(page));
        } else {
            send(exchange, 404, "text/plain", "Not found");
        }
    }

    /** A site page in the current language; the contact page holds a phone and an email link. */
    private static String html(String page) {
        String language = currentLanguage;
        String title = TITLES.get(language).get(page);
        String links = page.equals("contact")
                ? "<p><a href=\"tel:+10000000000\">+1 000 000 0000</a></p>"
                        + "<p><a href=\"mailto:contact@example.com\">contact@example.com</a></p>"
                : "";
        return "<!DOCTYPE html><html lang=\"" + language + "\"><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body><h1>" + title + "</h1><p>" + TEXTS.get(language) + "</p>" + links
                + "</body></html>";
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void send(HttpExchange exchange, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
