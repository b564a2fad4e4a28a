/*
 * Copies a JSONObject and changes three lookups so that a key that is missing or mapped to JSON
 * null reads as absent. optString then gives "" or the fallback, and has gives false.
 */
package basic.common.model;

import org.json.JSONException;
import org.json.JSONObject;

public class FixedJSONObject extends JSONObject{
    
    /**
     * Copies by serializing and parsing again. If that throws JSONException, the original
     * unchanged object is returned without the fixed lookups. A null argument throws
     * NullPointerException, which is not caught.
     */
    public static JSONObject fixJSONObject(JSONObject jsonObject){
        try {
            return new FixedJSONObject(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
    private FixedJSONObject(JSONObject jsonObject) throws JSONException {
        super(jsonObject.toString());
    }

    @Override
    public String optString(String name) {
        if(this.isNull(name)){
            return "";
        }
        return super.optString(name);
    }

    @Override
    public String optString(String name, String fallback) {
        if(this.isNull(name)){
            return fallback;
        }
        return super.optString(name, fallback);
    }

    @Override
    public boolean has(String name) {
        if(this.isNull(name))
            return false;
        return super.has(name);
    }
}
