/*
 * Encodes a t7.a_2 into a uc.d encoder context as four named fields. The descriptors are built
 * once at class load, each with a map keyed by xc.d.class that holds an xc.a_2 built with 1 to 4.
 * The encode method then writes window, logSourceMetrics, globalMetrics and appNamespace in that
 * order.
 */
package q7;

import java.io.IOException;
import java.util.HashMap;

public final class a_2 implements uc.c_2 {
	public static final a_2 a = new a_2();
	public static final uc.b_2 b;
	public static final uc.b_2 c;
	public static final uc.b_2 d;
	public static final uc.b_2 e;

	static {
		HashMap map = ak.o_2.e(xc.d.class, new xc.a_2(1));
		b = new uc.b_2("window", ak.f_2.l(map), null);
		HashMap map1 = ak.o_2.e(xc.d.class, new xc.a_2(2));
		c = new uc.b_2("logSourceMetrics", ak.f_2.l(map1), null);
		HashMap map2 = ak.o_2.e(xc.d.class, new xc.a_2(3));
		d = new uc.b_2("globalMetrics", ak.f_2.l(map2), null);
		HashMap map3 = ak.o_2.e(xc.d.class, new xc.a_2(4));
		e = new uc.b_2("appNamespace", ak.f_2.l(map3), null);
	}

	@Override
	public final void a(Object value, Object target) throws IOException {
		// Throws ClassCastException if value is not a t7.a_2 or target is not a uc.d.
		t7.a_2 metrics = (t7.a_2) value;
		uc.d encoderContext = (uc.d) target;
		encoderContext.b(b, metrics.a);
		encoderContext.b(c, metrics.b);
		encoderContext.b(d, metrics.c);
		encoderContext.b(e, metrics.d);
	}
}
