/*
 * Serializable mall item: name, img and point are set once by the constructor and exposed only
 * through getters, so an instance never changes after creation.
 */
package com.lanterel.instantgame.model.mall;

import java.io.Serializable;

/**
 * 描    述：商城商品（兑换所需积分 point）
 */
public class Commodity implements Serializable {
    private String name;
    private String img;
    private int point;

    public Commodity(String name, String img, int point) {
        this.name = name;
        this.img = img;
        this.point = point;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public int getPoint() {
        return point;
    }
}
