/*
 * Fills a Registro0000RegistroEFD and passes it with the expected line to assertGeracao. It then
 * sets the CNPJ to null on the same object and checks a second line that differs only in that
 * field.
 */
package com.ats.efd.model.pojo.auxiliar.abertura.test;

import com.ats.efd.model.pojo.auxiliar.abertura.Registro0000RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.test.AbstractRegistroEFDTest;
import com.ats.efd.model.pojo.enumeration.TipoAtividadeEFD;
import com.ats.efd.model.pojo.enumeration.TipoFinalidadeEFD;
import com.ats.framework.util.DateUtil;

/**
 * Teste para o objeto {@link Registro0000RegistroEFD}.
 *
 */
public class Registro0000RegistroEFDTest extends AbstractRegistroEFDTest<Registro0000RegistroEFD> {

	/**
	 * The date 01/06/2010 appears as "01062010", SUBSTITUTO as "1", INDUSTRIAL as "0", and
	 * municipality 12345 as the zero-padded "0012345".
	 */
	private static final String EXEMPLO = "|0000|123|1|01062010|30062010|Testes & Testes|12345678901234|12345678901|MG|IE1234|0012345|IM1234|SU3456789|A|0|"; //$NON-NLS-1$
	private static final String EXEMPLO_SEM_CNPJ = "|0000|123|1|01062010|30062010|Testes & Testes||12345678901|MG|IE1234|0012345|IM1234|SU3456789|A|0|"; //$NON-NLS-1$

	public void testGeracao() {
		final Registro0000RegistroEFD dado = new Registro0000RegistroEFD();
		dado.setCodigoVersaoLeiaute("123"); //$NON-NLS-1$
		dado.setFinalidadeArquivo(TipoFinalidadeEFD.SUBSTITUTO);
		dado.setDataInicio(DateUtil.stringParaData("01/06/2010")); //$NON-NLS-1$
		dado.setDataFinal(DateUtil.stringParaData("30/06/2010")); //$NON-NLS-1$
		dado.setNomeEntidade("Testes & Testes"); //$NON-NLS-1$
		dado.setCnpj(12345678901234L);
		dado.setCpf(12345678901L);
		dado.setUf("MG"); //$NON-NLS-1$
		dado.setInscricaoEstadual("IE1234"); //$NON-NLS-1$
		dado.setCodigoMunicipio(12345);
		dado.setInscricaoMunicipal("IM1234"); //$NON-NLS-1$
		dado.setSuframa("SU3456789"); //$NON-NLS-1$
		dado.setPerfilArquivo("A"); //$NON-NLS-1$
		dado.setTipoAtividade(TipoAtividadeEFD.INDUSTRIAL);

		this.assertGeracao(EXEMPLO, dado);
		
		// Teste do CNPJ
		dado.setCnpj(null);
		// The object still holds every other value, so only the CNPJ slot becomes empty, which
		// leaves "||" between the name and the CPF.
		this.assertGeracao(EXEMPLO_SEM_CNPJ, dado);
	}

}
