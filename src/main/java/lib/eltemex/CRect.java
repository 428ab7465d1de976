package lib.eltemex;

/**
 * A rectangle. center() turns a game rectangle (top-left x, y) into a world rectangle whose y is
 * its top edge, as RKGameState.touchCheck reads it, with h going down.
 */
public class CRect {
	public float x;
	public float y;
	public float w;
	public float h;

	public CRect(float x,float y,float w,float h) {
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
	}
	public static CRect center(float x,float y,float w,float h) {
		CPoint pos = CPoint.center(x,y);
		// Only the corner is mapped and w and h just double. (10, 20, 30, 40) gets w 60 and h 80,
		// with y still its top edge.
		return new CRect(pos.x,pos.y,w*2,h*2);
	}
	public static CRect center(CRect rect) {
		return center(rect.x,rect.y,rect.w,rect.h);
	}
}
