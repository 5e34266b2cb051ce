/*
 * Holds one barrage item: its text, set at construction and changeable later, and an int field
 * named barrageUrl that stays 0 until set. Serializable lets the whole item be stored or passed
 * on.
 */
package com.jalnovan.loversguard.weight;

import java.io.Serializable;

/**
 * 弹幕实体类
 */

public class Barrage implements Serializable {

    private String barrageInfo;//弹幕内容

    public int getBarrageUrl() {
        return barrageUrl;
    }

    public void setBarrageUrl(int barrageUrl) {
        this.barrageUrl = barrageUrl;
    }

    private int barrageUrl;


    public Barrage(String barrageInfo) {
        this.barrageInfo = barrageInfo;
    }


    public String getBarrageInfo() {
        return barrageInfo;
    }


    public void setBarrageInfo(String barrageInfo) {
        this.barrageInfo = barrageInfo;
    }
}
