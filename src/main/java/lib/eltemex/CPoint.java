package lib.eltemex;

/**
 * A point. center() turns a game point (320 x 480, y down) into the camera's world point (y up,
 * twice the scale), the inverse of RKGameState.tpget.
 */
public class CPoint {
	public float x;
	public float y;

	public CPoint(float x,float y) {
		this.x = x;
		this.y = y;
	}
	public CPoint(CPoint pos) {
		this(pos.x,pos.y);
	}
	public static CPoint center(float x,float y) {
		// With mheight 1280 and gheight 960, game y 0 becomes 1120 and y 480 becomes 160.
		return new CPoint(x*2,RKLib.mheight-(RKLib.mheight-RKLib.gheight)/2-y*2);
	}
	public static CPoint center(CPoint pos) {
		return center(pos.x,pos.y);
	}
}
