/*
 * A list item made of a name, an int image and an int type, read only through its getters.
 */
package com.jalnovan.loversguard.entity;

public class Myitementity {
    private String name;
    private int image;
    private int type;

    public String getName() {
        return name;
    }

    public int getImage() {
        return image;
    }

    public int getType() {
        return type;
    }
}
