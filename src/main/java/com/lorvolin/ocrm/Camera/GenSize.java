/*
 * A width and height pair that rejects null components, reports an orientation-independent aspect
 * ratio and a pixel count, and converts to the legacy Camera.Size or android.util.Size.
 */
package com.lorvolin.ocrm.Camera;

import android.hardware.Camera;
import android.util.Size;

class GenSize {

    private int width;
    private int height;

    /**
     * Boxed Integers let a null be caught and reported as a NullPointerException before unboxing.
     */
    GenSize(Integer width, Integer height) {
        if (width != null && height != null) {
            this.width = width;
            this.height = height;
        } else {
            throw new NullPointerException("Width & Height can't be null");
        }
    }

    public int getHeight() {
        return this.height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return this.width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Divides the longer side by the shorter, so 1080x1920 and 1920x1080 both give about 1.778.
     */
    float getAspectRatio() {
        if (height > width) {
            return (float) height / width;
        }

        return (float) width / height;
    }

    int getResolution() {
        return height * width;
    }

    /**
     * Camera.Size is an inner class, so creating one needs a Camera instance.
     */
    Camera.Size toCameraSize(Camera cam) {
        return cam.new Size(width, height);
    }

    Size toSize(){
        return new Size(width, height);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof GenSize) {
            GenSize go = (GenSize)o;
            return this.height == go.height && this.width == go.width;
        }

        return false;
    }
}
