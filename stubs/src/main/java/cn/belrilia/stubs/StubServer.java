package cn.belrilia.stubs;

import java.util.HashMap;
import java.util.Map;

/**
 * Starts a stand-in from the command line and keeps it running until the process is stopped:
 * <pre>
 *   holiday PORT                       the holiday API stand-in
 *   weixin PORT APPID:SECRET [...]     the WeChat API stand-in for these apps
 * </pre>
 */
public class StubServer {

    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            System.err.println("usage: holiday PORT | weixin PORT APPID:SECRET [APPID:SECRET ...]");
            System.exit(2);
        }
        int port = Integer.parseInt(args[1]);
        JsonHttpStub stub;
        if ("holiday".equals(args[0])) {
            HolidayApiStub holiday = new HolidayApiStub(port);
            System.out.println("holiday API stand-in: -Dholiday.api.url=" + holiday.getApiUrl());
            stub = holiday;
        } else {
            Map<String, String> apps = new HashMap<>();
            for (int i = 2; i < args.length; i++) {
                String[] app = args[i].split(":", 2);
                apps.put(app[0], app[1]);
            }
            stub = new WeChatApiStub(port, apps);
            System.out.println("WeChat API stand-in: -Dweixin.api.url=" + stub.getUrl());
        }
        stub.start();
        Thread.currentThread().join();
    }
}
