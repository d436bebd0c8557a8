/*
 * Exercises GeracaoArquivoDESFacadeImpl's protected rule that maps a person's tax regime to the
 * Simples Nacional type used in the DES file. A private subclass widens access to that method so
 * the test can call it directly. The single test walks one Fornecedor through regimes and special
 * regimes and checks each result. Persons without the Simples Nacional regime should give
 * NAO_OPTANTE, the Simples regimes give OPTANTE_ME_EPP, and the MEI special regime turns them into
 * OPTANTE_MEI.
 */
package com.ats.documentofiscal.model.facade.test;

import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.Transportadora;
import com.ats.basico.model.pojo.enumeration.RegimeEspecialTributario;
import com.ats.basico.model.pojo.enumeration.RegimeTributario;
import com.ats.documentofiscal.model.facade.impl.GeracaoArquivoDESFacadeImpl;
import com.ats.documentofiscal.model.pojo.DocumentoEntradaSimples;
import com.ats.documentofiscal.model.pojo.auxiliar.RegistroArquivoDES;
import com.ats.documentofiscal.model.pojo.enumeration.ArquivoDESTipoSimplesNacional;
import com.ats.documentofiscal.model.pojo.filtro.ArquivoDESFilter;

import junit.framework.TestCase;

/**
 * Testes do algoritmo para obter o tipo do participante no Simples Nacional para o arquivo DES.
 */
public class GeracaoArquivoDESFacadeTest extends TestCase {

	/**
	 * Instance of the widening subclass, not of the facade itself, so the protected method is
	 * callable from this class.
	 */
	private ClasseTestada geracaoArquivoDES;

	@Override
	protected void setUp() throws Exception {
		super.setUp();
		// JUnit 3 runs setUp before each test method, so every test gets a fresh instance.
		geracaoArquivoDES = new ClasseTestada();
	}

	/**
	 * Testa o método de descobrir o tipo do participante no Simples Nacional.
	 */
	public void testGetTipoSimplesNacional() {

		// A plain Pessoa and each subtype created without a regime are expected to be non-optants.
		// Whatever default regime they start with must not count as Simples Nacional.
		Pessoa pessoa = new Pessoa();
		ArquivoDESTipoSimplesNacional tipoSimplesNacional = geracaoArquivoDES.getTipoSimplesNacional(pessoa);
		assertEquals(tipoSimplesNacional, ArquivoDESTipoSimplesNacional.NAO_OPTANTE);

		pessoa = new Cliente();
		tipoSimplesNacional = geracaoArquivoDES.getTipoSimplesNacional(pessoa);
		assertEquals(tipoSimplesNacional, ArquivoDESTipoSimplesNacional.NAO_OPTANTE);

		pessoa = new Filial();
		tipoSimplesNacional = geracaoArquivoDES.getTipoSimplesNacional(pessoa);
		assertEquals(tipoSimplesNacional, ArquivoDESTipoSimplesNacional.NAO_OPTANTE);

		pessoa = new Fornecedor();
		tipoSimplesNacional = geracaoArquivoDES.getTipoSimplesNacional(pessoa);
		assertEquals(tipoSimplesNacional, ArquivoDESTipoSimplesNacional.NAO_OPTANTE);

		pessoa = new Transportadora();
		tipoSimplesNacional = geracaoArquivoDES.getTipoSimplesNacional(pessoa);
		assertEquals(tipoSimplesNacional, ArquivoDESTipoSimplesNacional.NAO_OPTANTE);

		// Reused from here on, so each case below also carries the special regime left by the
		// previous one unless it is set again.
		Fornecedor fornec = new Fornecedor();
		fornec.setRegimeTributario(RegimeTributario.LUCRO_PRESUMIDO);
		tipoSimplesNacional = geracaoArquivoDES.getTipoSimplesNacional(fornec);
		assertEquals(tipoSimplesNacional, ArquivoDESTipoSimplesNacional.NAO_OPTANTE);

		fornec.setRegimeTributario(RegimeTributario.LUCRO_REAL);
		tipoSimplesNacional = geracaoArquivoDES.getTipoSimplesNacional(fornec);
		assertEquals(tipoSimplesNacional, ArquivoDESTipoSimplesNacional.NAO_OPTANTE);

		// Simples Nacional with no special regime set yet gives the ME/EPP type.
		fornec.setRegimeTributario(RegimeTributario.SIMPLES_NACIONAL);
		tipoSimplesNacional = geracaoArquivoDES.getTipoSimplesNacional(fornec);
		assertEquals(tipoSimplesNacional, ArquivoDESTipoSimplesNacional.OPTANTE_ME_EPP);

		// The ESRB variant is treated the same as plain Simples Nacional.
		fornec.setRegimeTributario(RegimeTributario.SIMPLES_NACIONAL_ESRB);
		tipoSimplesNacional = geracaoArquivoDES.getTipoSimplesNacional(fornec);
		assertEquals(tipoSimplesNacional, ArquivoDESTipoSimplesNacional.OPTANTE_ME_EPP);

		fornec.setRegimeTributario(RegimeTributario.SIMPLES_NACIONAL_ESRB);
		// A cooperative special regime does not change the outcome, which stays OPTANTE_ME_EPP.
		fornec.setRegimeEspecTribut(RegimeEspecialTributario.COOPERATIVA);
		tipoSimplesNacional = geracaoArquivoDES.getTipoSimplesNacional(fornec);
		assertEquals(tipoSimplesNacional, ArquivoDESTipoSimplesNacional.OPTANTE_ME_EPP);

		fornec.setRegimeTributario(RegimeTributario.SIMPLES_NACIONAL_ESRB);
		fornec.setRegimeEspecTribut(RegimeEspecialTributario.ME_EPP_SIMPLES_N);
		tipoSimplesNacional = geracaoArquivoDES.getTipoSimplesNacional(fornec);
		assertEquals(tipoSimplesNacional, ArquivoDESTipoSimplesNacional.OPTANTE_ME_EPP);

		fornec.setRegimeTributario(RegimeTributario.SIMPLES_NACIONAL_ESRB);
		// Only the MEI special regime moves the result to OPTANTE_MEI, here under the ESRB
		// variant.
		fornec.setRegimeEspecTribut(RegimeEspecialTributario.MEI_SIMPLES_NACIONAL);
		tipoSimplesNacional = geracaoArquivoDES.getTipoSimplesNacional(fornec);
		assertEquals(tipoSimplesNacional, ArquivoDESTipoSimplesNacional.OPTANTE_MEI);

		// The same three special regimes are repeated under plain Simples Nacional, and the
		// results match the ESRB cases one for one.
		fornec.setRegimeTributario(RegimeTributario.SIMPLES_NACIONAL);
		fornec.setRegimeEspecTribut(RegimeEspecialTributario.COOPERATIVA);
		tipoSimplesNacional = geracaoArquivoDES.getTipoSimplesNacional(fornec);
		assertEquals(tipoSimplesNacional, ArquivoDESTipoSimplesNacional.OPTANTE_ME_EPP);

		fornec.setRegimeTributario(RegimeTributario.SIMPLES_NACIONAL);
		fornec.setRegimeEspecTribut(RegimeEspecialTributario.ME_EPP_SIMPLES_N);
		tipoSimplesNacional = geracaoArquivoDES.getTipoSimplesNacional(fornec);
		assertEquals(tipoSimplesNacional, ArquivoDESTipoSimplesNacional.OPTANTE_ME_EPP);

		fornec.setRegimeTributario(RegimeTributario.SIMPLES_NACIONAL);
		fornec.setRegimeEspecTribut(RegimeEspecialTributario.MEI_SIMPLES_NACIONAL);
		tipoSimplesNacional = geracaoArquivoDES.getTipoSimplesNacional(fornec);
		assertEquals(tipoSimplesNacional, ArquivoDESTipoSimplesNacional.OPTANTE_MEI);

	}

	/**
	 * The type arguments only satisfy the generic signature. The method under test takes a Pessoa
	 * and does not depend on them.
	 */
	private static class ClasseTestada extends GeracaoArquivoDESFacadeImpl<ArquivoDESFilter, DocumentoEntradaSimples, RegistroArquivoDES> {
		@Override
		protected ArquivoDESTipoSimplesNacional getTipoSimplesNacional(Pessoa pessoa) {
			// Delegates unchanged, so the test checks the inherited logic and not an override.
			return super.getTipoSimplesNacional(pessoa);
		}
	}
}
