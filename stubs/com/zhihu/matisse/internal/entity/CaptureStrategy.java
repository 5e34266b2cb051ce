// Stand-in for Matisse CaptureStrategy: the platform picker offers no camera capture here.
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {
    public CaptureStrategy(boolean isPublic, String authority) {
    }
}
