package dalvozo.tianxiaoai.pinyintest.uikit;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class NetworkUtil {
    // 后台线程GET请求url，返回内容放在Bundle的"result"里发给handler
    public static void sendWxAPI(Handler handler, String url, int what) {
        // The request runs on its own thread, because Android forbids network access on the main
        // thread.
        new Thread(() -> {
            try (InputStream in = new URL(url).openStream()) {
                Bundle bundle = new Bundle();
                bundle.putString("result", new String(in.readAllBytes(), StandardCharsets.UTF_8));
                Message msg = handler.obtainMessage(what);
                msg.setData(bundle);
                handler.sendMessage(msg);
            } catch (Exception e) {
                // On any failure no message is sent, so the handler never hears about this request
                // at all.
                e.printStackTrace();
            }
        }).start();
    }
}
