package cn.belrilia.stubs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the public holiday API (GET https://timor.tech/api/holiday/year/{year}), which
 * can't be reached here. It answers GET /api/holiday/year/{year} with
 * {"code":0,"holiday":{"MM-DD":{"holiday":..,"name":..,"wage":..,"date":"yyyy-MM-dd","rest":..}}}
 * from holidays.csv beside this class: China's official days off (holiday true) and make-up
 * working days (holiday false). A year without data gives an empty holiday map.
 */
public class HolidayApiStub extends JsonHttpStub {

    public static final String PATH = "/api/holiday/year/";

    /**
     * date -> day entry, in file order
     */
    private final Map<String, Map<String, Object>> days = new LinkedHashMap<>();

    public HolidayApiStub(int port) throws IOException {
        super(port);
        load();
        route(PATH, exchange -> {
            String year = exchange.getRequestURI().getPath().substring(PATH.length()).replace("/", "");
            Map<String, Object> holiday = new LinkedHashMap<>();
            days.forEach((date, day) -> {
                if (date.startsWith(year + "-")) {
                    holiday.put(date.substring(5), day);
                }
            });
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("code", 0);
            answer.put("holiday", holiday);
            return answer;
        });
    }

    /**
     * Address to give TimeUtil as its holiday.api.url setting.
     */
    public String getApiUrl() {
        return getUrl() + PATH;
    }

    private void load() throws IOException {
        try (InputStream in = HolidayApiStub.class.getResourceAsStream("holidays.csv");
             BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.isBlank() || line.startsWith("#")) {
                    continue;
                }
                // date,holiday,name,wage,rest
                String[] cols = line.split(",");
                Map<String, Object> day = new LinkedHashMap<>();
                day.put("holiday", Boolean.parseBoolean(cols[1]));
                day.put("name", cols[2]);
                day.put("wage", Integer.parseInt(cols[3]));
                day.put("date", cols[0]);
                day.put("rest", Integer.parseInt(cols[4]));
                days.put(cols[0], day);
            }
        }
    }
}
