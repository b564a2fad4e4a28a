/*
 * Stand-in for the WeChat and QQ sign-in SDKs (the user confirms in the other app, which hands back
 * the user's identity). Here a sign-in always succeeds at once: the identity is fixed per install and
 * per sign-in type, and is handed on the main looper.
 */
package signin;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class SignInService {

    /** The identity the sign-in hands back. */
    public static class Identity {
        public String openId;
        public String unionId;
        public String name;
        public String logo = "";
        public int gender = 1;
    }

    public interface Listener {
        void onComplete(Identity identity);
    }

    /** type 4 is WeChat, 9 is QQ. */
    public static void signIn(Context context, int type, final Listener listener) {
        SharedPreferences prefs = context.getSharedPreferences("signin_standin", Context.MODE_PRIVATE);
        String user = prefs.getString("user", null);
        if (user == null) {
            user = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            prefs.edit().putString("user", user).apply();
        }
        final Identity identity = new Identity();
        identity.openId = "open-" + type + "-" + user;
        identity.unionId = "union-" + user;
        identity.name = (type == 9 ? "QQ用户" : "微信用户") + user.substring(0, 4);
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(identity));
    }
}
