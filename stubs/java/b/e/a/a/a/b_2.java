// Stands for Huawei AGConnect's services config reader under its obfuscated name (b.e.a.a.a.b_2):
// reads a value such as "client/app_id" from assets/agconnect-services.json, or gives the default
// when the app carries no such file.
package b.e.a.a.a;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class b_2 extends b.e.a.a.a_2 {
    private final Context mContext;

    public b_2(Context context) {
        mContext = context;
    }

    @Override
    public String a(String path, String defaultValue) {
        try (InputStream in = mContext.getAssets().open("agconnect-services.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            Object node = JSON.parseObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
            for (String key : path.split("/")) {
                node = node instanceof JSONObject ? ((JSONObject) node).get(key) : null;
            }
            return node == null ? defaultValue : node.toString();
        } catch (IOException e) {
            return defaultValue;
        }
    }
}
