package q7;

import java.io.IOException;
import java.util.HashMap;

/**
 * Encodes a t7.b_2 as its single storageMetrics field, through a descriptor built with xc.a_2(1).
 */
public final class b_2 implements uc.c_2 {
	public static final b_2 a = new b_2();
	public static final uc.b_2 b;

	static {
		HashMap map = ak.o_2.e(xc.d.class, new xc.a_2(1));
		b = new uc.b_2("storageMetrics", ak.f_2.l(map), null);
	}

	@Override
	public final void a(Object value, Object target) throws IOException {
		t7.b_2 metrics = (t7.b_2) value;
		((uc.d) target).b(b, metrics.a);
	}
}
