package lib.eltemex;

/**
 * A colour with alpha, each part in 0..1.
 */
public class CColor {
	public float r;
	public float g;
	public float b;
	public float a;

	public CColor(float r,float g,float b,float a) {
		this.r = r;
		this.g = g;
		this.b = b;
		this.a = a;
	}
	// white with alpha a
	public CColor(float a) {
		this(1.0f,1.0f,1.0f,a);
	}
	// rgb as 0xRRGGBB
	public CColor(int rgb,float a) {
		// 0xFF8000 gives r 1.0, g 128/255 ≈ 0.502 and b 0.
		this(((rgb >> 16) & 0xFF)/255.0f,((rgb >> 8) & 0xFF)/255.0f,(rgb & 0xFF)/255.0f,a);
	}
	public CColor(CColor col,float a) {
		this(col.r,col.g,col.b,a);
	}
}
