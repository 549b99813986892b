package q7;

import java.io.IOException;
import java.util.HashMap;

/**
 * Encodes a t7.e_2 as currentCacheSizeBytes and maxCacheSizeBytes. Their descriptors are built
 * with xc.a_2(1) and xc.a_2(2), and both fields are written with g.
 */
public final class f_2 implements uc.c_2 {
	public static final f_2 a = new f_2();
	public static final uc.b_2 b;
	public static final uc.b_2 c;

	static {
		HashMap map = ak.o_2.e(xc.d.class, new xc.a_2(1));
		b = new uc.b_2("currentCacheSizeBytes", ak.f_2.l(map), null);
		HashMap map1 = ak.o_2.e(xc.d.class, new xc.a_2(2));
		c = new uc.b_2("maxCacheSizeBytes", ak.f_2.l(map1), null);
	}

	@Override
	public final void a(Object value, Object target) throws IOException {
		t7.e_2 cacheSize = (t7.e_2) value;
		uc.d encoderContext = (uc.d) target;
		encoderContext.g(b, cacheSize.a);
		encoderContext.g(c, cacheSize.b);
	}
}
