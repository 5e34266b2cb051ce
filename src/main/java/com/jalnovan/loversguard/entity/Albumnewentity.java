/*
 * Wraps a single id string, set only by reflective parsing.
 */
package com.jalnovan.loversguard.entity;

public class Albumnewentity {
    private String id;

    public String getId() {
        return id;
    }
}
