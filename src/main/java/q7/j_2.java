/*
 * Wires a graph of providers around an Android Context. Each provider is created once in the
 * constructor, and later ones take earlier ones as inputs, so the order of assignments matters.
 * Several providers are wrapped with s7.a_2.a. The final provider x combines the three stage
 * objects u, v and w with two static factories.
 */
package q7;

import android.content.Context;

import java.util.Objects;
import java.util.concurrent.Executor;

import x7.z_2;

public final class j_2 extends v_2 {
	/**
	 * Field initializers run before the constructor body, so l is already set when read into
	 * executorProvider.
	 */
	public pg.a_2<Executor> l = s7.a_2.a(n.a_2.a);
	public s7.b_2 m;
	public r7.j_2 n_2;
	public pg.a_2 o;
	public z_2 p;
	public pg.a_2<String> q;
	public pg.a_2<x7.s_2> r;
	public v7.e_2 s;
	public v7.f_2 t;
	public w_2 u;
	public w7.m_2 v;
	public w7.o_2 w;
	public pg.a_2<u_2> x;

	public j_2(Context context) {
		// A null context fails at once with this message, before any provider is built.
		Objects.requireNonNull(context, "instance cannot be null");
		s7.b_2 contextFactory = new s7.b_2<>(context);
		m = contextFactory;
		z7.b_2 primaryFactory = z7.b_2.a_2.a;
		z7.c_2 secondaryFactory = z7.c_2.a_2.a;
		r7.j_2 contextModule = n_2 = new r7.j_2(contextFactory);
		o = s7.a_2.a(new r7.l_2(contextFactory, contextModule));
		s7.b_2 storedContextFactory = m;
		this.p = new z_2(storedContextFactory);
		pg.a_2 stringProvider = q = s7.a_2.a(new v7.e_2(storedContextFactory, 1));
		z_2 contextBackedFactory = this.p;
		// This single provider is passed into several later constructors, sometimes more than once
		// in one call.
		pg.a_2 sharedProvider = s7.a_2.a(new x7.t_2(contextBackedFactory, stringProvider));
		r = sharedProvider;
		v7.e_2 primaryWrapper = s = new v7.e_2(primaryFactory, 0);
		s7.b_2 currentContextFactory = m;
		v7.f_2 combinedFactory = new v7.f_2(currentContextFactory, sharedProvider, primaryWrapper);
		t = combinedFactory;
		pg.a_2<Executor> executorProvider = this.l;
		pg.a_2 contextBoundProvider = o;
		w_2 firstStage = u = new w_2(executorProvider, contextBoundProvider, combinedFactory, sharedProvider, sharedProvider, 1);
		w7.m_2 secondStage = v = new w7.m_2(currentContextFactory, contextBoundProvider, sharedProvider, combinedFactory, executorProvider, sharedProvider, sharedProvider);
		w7.o_2 thirdStage = w = new w7.o_2(executorProvider, sharedProvider, combinedFactory, sharedProvider);
		// Built last because it takes all three stage objects created just above.
		x = s7.a_2.a(new w_2(primaryFactory, secondaryFactory, firstStage, secondStage, thirdStage, 0));
	}
}
