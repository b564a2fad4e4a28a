/*
 * Checks passwords against a fixed pattern and strips nicknames down to letters, digits and
 * underscores.
 */
package basic.common.login;

/**
 * 描    述：昵称与密码的输入规则
 */
public class InputValidator {

    /** 密码：6-16 位字母或数字 */
    public static boolean isValidPassword(String password) {
        return password != null && password.matches("[A-Za-z0-9]{6,16}");
    }

    /** 昵称只留文字、数字和下划线 */
    public static String filterNickname(String nickname) {
        // A null nickname throws; "a b-c_1" becomes "abc_1".
        return nickname.replaceAll("[^\\p{L}\\p{N}_]", "");
    }
}
