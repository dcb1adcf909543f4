/*
 * Static helpers for OpenGL ES 2.0 work. They cover error checking, direct float buffers,
 * framebuffer and texture creation, and a shared identity matrix. Each GL helper issues GLES20
 * calls on the calling thread, so a GL context must be current there.
 */
package com.rendavel.rtc.zego.egl;

import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class GlUtil {
    /**
     * A 4x4 identity matrix filled once in the static block. The array is public and shared, so a
     * write through it changes the matrix for every caller.
     */
    public static final float[] identityMatrix;

    private GlUtil() {}

    public static void checkGlError(String glOperation) {
        int error;
        // Reads the GL error queue and throws a RuntimeException carrying the operation name and
        // the first code that is not GL_NO_ERROR. It returns quietly when the queue is empty.
        while((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            throw new RuntimeException(glOperation + ": GLES20 error: " + error);
        }
    }

    public static FloatBuffer createFloatBuffer(float[] coords) {
        // Each float takes 4 bytes, so 8 coordinates give a 32-byte direct buffer.
        ByteBuffer bb = ByteBuffer.allocateDirect(coords.length * 4);
        // Native byte order is what GL expects when it reads client memory.
        bb.order(ByteOrder.nativeOrder());
        FloatBuffer fb = bb.asFloatBuffer();
        // put leaves the position at the end, so the next line rewinds it to 0 and GL reads from
        // the first coordinate.
        fb.put(coords);
        ((Buffer) fb).position(0);
        return fb;
    }

    /**
     * Creates a framebuffer with the texture as colour attachment 0 at mip level 0. It returns the
     * new id, or -1 if the framebuffer is incomplete, for example when the texture has no image
     * storage yet.
     */
    public static int createFramebuffer(int texture) {
        int[] values = new int[1];
        GLES20.glGenFramebuffers(1, values, 0);
        int framebuffer = values[0];

        // On success the new framebuffer stays bound when the method returns.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, texture, 0);

        if (GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER) != GLES20.GL_FRAMEBUFFER_COMPLETE) {
            // Deletes the incomplete framebuffer so no id leaks on the -1 path.
            GLES20.glDeleteFramebuffers(1, values, 0);
            return -1;
        }
        GlUtil.checkGlError("generateFrameBuffer");
        return framebuffer;
    }

    /**
     * Generates one texture, binds it to the given target and leaves it bound. Any GL error raised
     * along the way throws.
     */
    public static int createTexture(int textureTarget) {
        int textureID = 0;
        final int textures[] = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        textureID = textures[0];
        GLES20.glBindTexture(textureTarget, textureID);
        // Linear filtering with no mipmaps, and edge clamping, set for both axes.
        GLES20.glTexParameterf(textureTarget, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(textureTarget, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(textureTarget, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(textureTarget, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

        GlUtil.checkGlError("generateTexture");

        return textureID;
    }

    static {
        identityMatrix = new float[16];
        Matrix.setIdentityM(identityMatrix, 0);
    }
}
