package q7;

import java.io.IOException;
import java.util.HashMap;

/**
 * Encodes a t7.c_2 as eventsDroppedCount and reason. Their descriptors are built with xc.a_2(1)
 * and xc.a_2(3).
 */
public final class c_2 implements uc.c_2 {
	public static final c_2 a = new c_2();
	public static final uc.b_2 b;
	public static final uc.b_2 c;

	static {
		HashMap map = ak.o_2.e(xc.d.class, new xc.a_2(1));
		b = new uc.b_2("eventsDroppedCount", ak.f_2.l(map), null);
		HashMap map1 = ak.o_2.e(xc.d.class, new xc.a_2(3));
		c = new uc.b_2("reason", ak.f_2.l(map1), null);
	}

	@Override
	public final void a(Object value, Object target) throws IOException {
		t7.c_2 dropped = (t7.c_2) value;
		uc.d encoderContext = (uc.d) target;
		// The count is written with g, while reason uses b.
		encoderContext.g(b, dropped.a);
		encoderContext.b(c, dropped.b);
	}
}
