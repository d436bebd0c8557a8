/*
 * Drives AtsRevisionListener.entityChanged directly, without Envers, and checks the per-class
 * counters it leaves on the revision.
 */
package com.ats.auditoria.service.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.ats.auditoria.model.pojo.RevisaoEntidade;
import com.ats.auditoria.model.pojo.RevisaoEntidadeModificada;
import com.ats.auditoria.service.impl.AtsRevisionListener;

import org.hibernate.envers.RevisionType;
import org.junit.Test;

/**
 * Envers tells the listener of every entity changed in a revision; the revision keeps one counter
 * row per class.
 */
public class AtsRevisionListenerTest {

	@Test
	public void contaAlteracoesPorClasseNaRevisao() {
		AtsRevisionListener listener = new AtsRevisionListener();
		RevisaoEntidade rev = new RevisaoEntidade();

		// Four calls are made: two ADD and one MOD for String, and one DEL for Integer. Id 1
		// appears in both ADD and MOD and is counted once in each, so counts follow calls, not
		// distinct ids.
		listener.entityChanged(String.class, "String", 1L, RevisionType.ADD, rev);
		listener.entityChanged(String.class, "String", 2L, RevisionType.ADD, rev);
		listener.entityChanged(String.class, "String", 1L, RevisionType.MOD, rev);
		listener.entityChanged(Integer.class, "Integer", 3L, RevisionType.DEL, rev);

		assertEquals(2, rev.getEntidades().size());
		// Map keys are fully qualified class names, not the entity name argument, which was just
		// String.
		RevisaoEntidadeModificada strings = rev.getEntidades().get("java.lang.String");
		assertSame(rev, strings.getRevisao());
		assertEquals(Integer.valueOf(2), strings.getNumeroInclusoes());
		assertEquals(Integer.valueOf(1), strings.getNumeroAlteracoes());
		// Change types never seen for a class stay at zero, not null.
		assertEquals(Integer.valueOf(0), strings.getNumeroExclusoes());
		RevisaoEntidadeModificada inteiros = rev.getEntidades().get("java.lang.Integer");
		assertEquals(Integer.valueOf(0), inteiros.getNumeroInclusoes());
		assertEquals(Integer.valueOf(1), inteiros.getNumeroExclusoes());
	}
}
