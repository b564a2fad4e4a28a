/*
 * Holds one unreviewed game's listing data, with the same fields and JSON keys as DeveloperGame
 * and RecommendGame. The JSON constructor maps each key onto the field of the same name, and the
 * getters and setters afterwards read or replace fields without validation. It implements
 * Serializable, so instances can be written and read back with Java serialization as long as the
 * declared UID is kept.
 */
package com.lanterel.instantgame.model.game;

import basic.common.model.FixedJSONObject;

import java.io.Serializable;

import org.json.JSONObject;

public class UnreviewedGame implements Serializable {

    /**
     * Altering this identifier makes previously serialized instances fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -7324576295280504118L;

    /**
     * Each field is named after the JSON key the JSON constructor reads into it, so keys and
     * fields must be renamed together.
     */
    private int id;
    private int screen;
    private String name;
    private String small_img;
    private String list_img;
    private String index_reco_img;
    private String summary;
    private String background_color;
    private String play_url;
    private int played_num;

    /**
     * Leaves ints at 0 and strings at null, while the JSON constructor gives empty strings when
     * keys are absent.
     */
    public UnreviewedGame() {
    }


    /**
     * Reads from the result of FixedJSONObject.fixJSONObject instead of the argument. optInt
     * returns 0 for a missing or non-numeric value and optString an empty string for a missing
     * key, so every key is optional and no read throws.
     */
    public UnreviewedGame(JSONObject jsonObject) {
        JSONObject gameJson = FixedJSONObject.fixJSONObject(jsonObject);
        this.id = gameJson.optInt("id");
        this.screen = gameJson.optInt("screen");
        this.name = gameJson.optString("name");
        this.small_img = gameJson.optString("small_img");
        this.list_img = gameJson.optString("list_img");
        this.index_reco_img = gameJson.optString("index_reco_img");
        this.summary = gameJson.optString("summary");
        this.background_color = gameJson.optString("background_color");
        this.play_url = gameJson.optString("play_url");
        this.played_num = gameJson.optInt("played_num");
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSmall_img() {
        return small_img;
    }

    public void setSmall_img(String small_img) {
        this.small_img = small_img;
    }

    public String getList_img() {
        return list_img;
    }

    public void setList_img(String list_img) {
        this.list_img = list_img;
    }

    public String getIndex_reco_img() {
        return index_reco_img;
    }

    public void setIndex_reco_img(String index_reco_img) {
        this.index_reco_img = index_reco_img;
    }

    public int getScreen() {
        return screen;
    }

    public void setScreen(int screen) {
        this.screen = screen;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getBackground_color() {
        return background_color;
    }

    public void setBackground_color(String background_color) {
        this.background_color = background_color;
    }

    public String getPlay_url() {
        return play_url;
    }

    public void setPlay_url(String play_url) {
        this.play_url = play_url;
    }

    public int getPlayed_num() {
        return played_num;
    }

    public void setPlayed_num(int played_num) {
        this.played_num = played_num;
    }
}
