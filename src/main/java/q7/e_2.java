/*
 * Encodes an o_2 under clientMetrics, reading the value through a() rather than a field.
 */
package q7;

import java.io.IOException;

public final class e_2 implements uc.c_2 {
	public static final e_2 a = new e_2();
	/**
	 * Built by uc.b_2.a from the name alone, without an xc.d map.
	 */
	public static final uc.b_2 b = uc.b_2.a("clientMetrics");

	@Override
	public final void a(Object value, Object target) throws IOException {
		o_2 clientMetrics = (o_2) value;
		((uc.d) target).b(b, clientMetrics.a());
	}
}
