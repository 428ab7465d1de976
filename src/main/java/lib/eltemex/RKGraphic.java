package lib.eltemex;

import androidgames.framework.gl.SpriteBatcher;
import androidgames.framework.gl.TextureRegion;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Draws through the batcher of the current screen. Positions are world points; a region is drawn
 * at its pixel size times the scale, centred on the point.
 */
public class RKGraphic {
	/**
	 * Every draw shares this batcher, so batchSet must run before drawSprite.
	 */
	private static SpriteBatcher batcher;

	public static void batchSet(SpriteBatcher sb) {
		batcher = sb;
	}
	public static void drawSprite(TextureRegion reg,CPoint pos) {
		drawSprite(reg,pos,new CPoint(1,1),new CColor(1.0f),0);
	}
	public static void drawSprite(TextureRegion reg,CPoint pos,float a) {
		drawSprite(reg,pos,new CPoint(1,1),new CColor(a),0);
	}
	public static void drawSprite(TextureRegion reg,CPoint pos,CColor col) {
		drawSprite(reg,pos,new CPoint(1,1),col,0);
	}
	public static void drawSprite(TextureRegion reg,CPoint pos,CPoint sc,CColor col) {
		drawSprite(reg,pos,sc,col,0);
	}
	// rot in degrees
	public static void drawSprite(TextureRegion reg,CPoint pos,CPoint sc,CColor col,float rot) {
		// sc scales the region's pixel size, so (1, 1) draws the region at its own size.
		batcher.drawSprite(pos.x,pos.y,reg.width*sc.x,reg.height*sc.y,rot,col.r,col.g,col.b,col.a,reg);
	}
	/**
	 * A plain quad with its lower left corner at (x, y), straight through the GL. The colour is
	 * premultiplied, as the blend function of RKGameState expects.
	 */
	public static void drawRect(GL10 gl,CRect rect,CColor col) {
		// Four 2D vertices of 4-byte floats. GL reads vertex arrays from a direct, native-order
		// buffer.
		FloatBuffer v = ByteBuffer.allocateDirect(8*4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		// The order is lower left, lower right, upper left, upper right, which is what a triangle
		// strip needs for one quad.
		v.put(new float[] {rect.x,rect.y, rect.x+rect.w,rect.y, rect.x,rect.y+rect.h, rect.x+rect.w,rect.y+rect.h});
		v.flip();
		// Texturing is off so the quad takes the plain colour. Texturing and the colour are both
		// reset after the draw for the sprites that follow.
		gl.glDisable(GL10.GL_TEXTURE_2D);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glColor4f(col.r*col.a,col.g*col.a,col.b*col.a,col.a);
		gl.glVertexPointer(2,GL10.GL_FLOAT,0,v);
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP,0,4);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glColor4f(1.0f,1.0f,1.0f,1.0f);
		gl.glEnable(GL10.GL_TEXTURE_2D);
	}
}
