/*
 * Serializable holder for a user's gold total, read from the total field of a JSON object; a null
 * object or a missing field leaves it at 0.
 */
package basic.common.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 描    述：用户金币
 */
public class GoldInfo implements Serializable {
    private int total;

    public GoldInfo() {
    }

    public GoldInfo(JSONObject json) {
        if (json != null) {
            total = json.optInt("total");
        }
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
