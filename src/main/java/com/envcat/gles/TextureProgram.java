/*
 * Compiles and links one vertex and fragment shader pair per instance. draw binds a streamed
 * external texture and its 4x4 transform, then paints the texture as a two-triangle strip over the
 * whole viewport. The static createTexture makes the texture such a stream writes into. Every call
 * needs a current GL ES 2 context on the calling thread, and release must run on that same
 * context.
 */
package com.envcat.gles;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * The one shader program that draws an external (camera) texture over the whole viewport with
 * the texture's transform; the preview renderer and the encoder each make one on their own EGL
 * context.
 */
public final class TextureProgram {

	/**
	 * Positions pass straight through, and only the texture coordinate is multiplied by the
	 * matrix, so a frame's rotation or flip comes entirely from the matrix.
	 */
	private static final String VERTEX_SHADER =
			"uniform mat4 uTexMatrix;\n"
			+ "attribute vec4 aPosition;\n"
			+ "attribute vec4 aTextureCoord;\n"
			+ "varying vec2 vTextureCoord;\n"
			+ "void main() {\n"
			+ "    gl_Position = aPosition;\n"
			+ "    vTextureCoord = (uTexMatrix * aTextureCoord).xy;\n"
			+ "}\n";

	/**
	 * A camera stream must be sampled as samplerExternalOES, not as an ordinary sampler2D, so the
	 * external-image extension is required.
	 */
	private static final String FRAGMENT_SHADER =
			"#extension GL_OES_EGL_image_external : require\n"
			+ "precision mediump float;\n"
			+ "varying vec2 vTextureCoord;\n"
			+ "uniform samplerExternalOES sTexture;\n"
			+ "void main() {\n"
			+ "    gl_FragColor = texture2D(sTexture, vTextureCoord);\n"
			+ "}\n";

	// A full-viewport strip of two triangles, and the texture corners that go with it.
	private static final FloatBuffer VERTICES = floats(-1, -1, 1, -1, -1, 1, 1, 1);
	private static final FloatBuffer TEXTURE_COORDS = floats(0, 0, 1, 0, 0, 1, 1, 1);

	private final int program;
	private final int positionLocation;
	private final int textureCoordLocation;
	private final int texMatrixLocation;

	public TextureProgram() {
		program = GLES20.glCreateProgram();
		GLES20.glAttachShader(program, compile(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
		GLES20.glAttachShader(program, compile(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
		GLES20.glLinkProgram(program);
		// Locations are looked up once after linking and reused by every draw.
		positionLocation = GLES20.glGetAttribLocation(program, "aPosition");
		textureCoordLocation = GLES20.glGetAttribLocation(program, "aTextureCoord");
		texMatrixLocation = GLES20.glGetUniformLocation(program, "uTexMatrix");
	}

	/**
	 * Makes an external texture for a SurfaceTexture to stream camera frames into.
	 */
	public static int createTexture() {
		int[] textures = new int[1];
		GLES20.glGenTextures(1, textures, 0);
		GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0]);
		// External textures allow no mipmaps and no repeat wrapping, so only linear filtering and
		// edge clamping are set.
		GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
		return textures[0];
	}

	public void draw(int textureId, float[] texMatrix) {
		GLES20.glUseProgram(program);
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
		GLES20.glUniformMatrix4fv(texMatrixLocation, 1, false, texMatrix, 0);
		GLES20.glEnableVertexAttribArray(positionLocation);
		// Stride 8 is two 4-byte floats, matching the component count of 2, so each vertex reads
		// its own x,y pair.
		GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 8, VERTICES);
		GLES20.glEnableVertexAttribArray(textureCoordLocation);
		GLES20.glVertexAttribPointer(textureCoordLocation, 2, GLES20.GL_FLOAT, false, 8, TEXTURE_COORDS);
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
		// State is unbound afterwards, so the next draw on this context, from this or other code,
		// starts clean.
		GLES20.glDisableVertexAttribArray(positionLocation);
		GLES20.glDisableVertexAttribArray(textureCoordLocation);
		GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
		GLES20.glUseProgram(0);
	}

	public void release() {
		GLES20.glDeleteProgram(program);
	}

	private static int compile(int type, String source) {
		int shader = GLES20.glCreateShader(type);
		GLES20.glShaderSource(shader, source);
		GLES20.glCompileShader(shader);
		return shader;
	}

	private static FloatBuffer floats(float... values) {
		FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4)
				.order(ByteOrder.nativeOrder()).asFloatBuffer();
		// put advances the position to the end. Resetting it to 0 makes GL read from the first
		// value and not past the data.
		buffer.put(values).position(0);
		return buffer;
	}
}
