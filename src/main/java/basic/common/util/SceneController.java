/*
 * Declares a serializable Scene value holder with package-private fields and read-only getters,
 * and a SceneController kept as one eager instance behind a private constructor.
 */
package basic.common.util;

import java.io.Serializable;

public class SceneController {
    public static class Scene implements Serializable{
        private static final long serialVersionUID = 0L;
        String ustr;
        String obj;
        String objAssignOnce;
        boolean isOpen;
        int value;
        /**
         * Resets only isOpen; ustr, obj, objAssignOnce and value keep whatever they held.
         */
        void init() {
            isOpen = false;
        }
        public String getUstr() {
            return ustr;
        }
        public boolean isOpen() {
            return isOpen;
        }
        public int getValue() {
            return value;
        }
        public String getObj() {
            return obj;
        }
        public String getObjAssignOnce() {
            return objAssignOnce;
        }
    }

    private SceneController() {

    }

    /**
     * Created when the class is initialised; the private constructor prevents any other instance.
     */
    private static SceneController instance = new SceneController();
}
