/*
 * Checks that HierarquiaEFD.atualizaArvore turns a flat, file-ordered list of EFD records into a
 * parent tree, read back through getRegistroPai. Each test builds fresh records, passes them in
 * document order and asserts parent links by identity with assertSame.
 */
package com.ats.efd.util.test;

import com.ats.efd.model.pojo.auxiliar.AbstractRegistroEFD;
import com.ats.efd.model.pojo.auxiliar.abertura.Registro0000RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.mercadoria.RegistroC001RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.mercadoria.RegistroC100RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.mercadoria.RegistroC170RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.mercadoria.RegistroC190RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.mercadoria.RegistroC860RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.mercadoria.RegistroC890RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.mercadoria.RegistroC990RegistroEFD;
import com.ats.efd.util.HierarquiaEFD;

import java.util.Arrays;
import java.util.List;

import junit.framework.TestCase;

public class HierarquiaEFDTest extends TestCase {

	@Override
	protected void setUp() throws Exception {
		super.setUp();
	}

	public void testAtualizaArvore() {
		Registro0000RegistroEFD reg0000 = new Registro0000RegistroEFD();
		RegistroC001RegistroEFD c001 = new RegistroC001RegistroEFD();
		
		RegistroC100RegistroEFD c100a = new RegistroC100RegistroEFD();
		RegistroC170RegistroEFD c170a = new RegistroC170RegistroEFD();
		RegistroC190RegistroEFD c190a = new RegistroC190RegistroEFD();
		
		RegistroC100RegistroEFD c100b = new RegistroC100RegistroEFD();
		RegistroC170RegistroEFD c170b = new RegistroC170RegistroEFD();
		RegistroC190RegistroEFD c190b = new RegistroC190RegistroEFD();
		
		// The expected parents below depend on this array order, since it is the only input the
		// hierarchy is built from.
		AbstractRegistroEFD[] regs = { 
				reg0000, 
				c001,
				c100a,
				c170a,
				c190a,
				c100b,
				c170b,
				c190b,
		};
		List<AbstractRegistroEFD> registros = Arrays.asList(regs);
		
		HierarquiaEFD.atualizaArvore(registros);
		
		// The opening 0000 record is the root and is left without a parent.
		assertNull(reg0000.getRegistroPai());
		
		assertSame(reg0000, c001.getRegistroPai());

		assertSame(c001, c100a.getRegistroPai());
		assertSame(c100a, c170a.getRegistroPai());
		assertSame(c100a, c190a.getRegistroPai());
		
		// The second C100 goes back up to C001 rather than under c190a, so a new C100 ends the
		// children of the previous one.
		assertSame(c001, c100b.getRegistroPai());
		// c170b and c190b attach to c100b, the nearest preceding C100, not to c100a.
		assertSame(c100b, c170b.getRegistroPai());
		assertSame(c100b, c190b.getRegistroPai());
	}

	/**
	 * The SAT summary C860 hangs on C001 like the other block C documents, so it and the records
	 * after it keep their chain up to 0000.
	 */
	public void testAtualizaArvoreComC860() {
		Registro0000RegistroEFD reg0000 = new Registro0000RegistroEFD();
		RegistroC001RegistroEFD c001 = new RegistroC001RegistroEFD();
		RegistroC860RegistroEFD c860 = new RegistroC860RegistroEFD();
		RegistroC890RegistroEFD c890 = new RegistroC890RegistroEFD();
		RegistroC990RegistroEFD c990 = new RegistroC990RegistroEFD();

		// The type witness makes the list element type AbstractRegistroEFD, as in the array-based
		// list of the first test.
		HierarquiaEFD.atualizaArvore(Arrays.<AbstractRegistroEFD>asList(reg0000, c001, c860, c890, c990));

		assertSame(c001, c860.getRegistroPai());
		assertSame(c860, c890.getRegistroPai());
		// C990 skips C890 and C860 and is asserted to hang directly on 0000.
		assertSame(reg0000, c990.getRegistroPai());
	}

}
