/*
 * Encodes a t7.d as logSource and logEventDropped. Their descriptors are built with xc.a_2(1) and
 * xc.a_2(2), and the fields are written with b.
 */
package q7;

import java.io.IOException;
import java.util.HashMap;

public final class d implements uc.c_2 {
	public static final d a = new d();
	public static final uc.b_2 b;
	public static final uc.b_2 c;

	static {
		HashMap map = ak.o_2.e(xc.d.class, new xc.a_2(1));
		b = new uc.b_2("logSource", ak.f_2.l(map), null);
		HashMap map1 = ak.o_2.e(xc.d.class, new xc.a_2(2));
		c = new uc.b_2("logEventDropped", ak.f_2.l(map1), null);
	}

	@Override
	public final void a(Object value, Object target) throws IOException {
		t7.d event = (t7.d) value;
		uc.d encoderContext = (uc.d) target;
		encoderContext.b(b, event.a);
		encoderContext.b(c, event.b);
	}
}
