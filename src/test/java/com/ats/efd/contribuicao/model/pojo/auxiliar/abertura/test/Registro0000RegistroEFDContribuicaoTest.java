/*
 * Builds one 0000 record with every field set and checks the pipe-delimited line generated for it.
 * It then clears the CNPJ on the same object and checks again, so a null value turning into an
 * empty field is covered too.
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar.abertura.test;

import com.ats.efd.contribuicao.model.pojo.auxiliar.abertura.Registro0000RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.test.AbstractRegistroEFDContribuicaoTest;
import com.ats.efd.contribuicao.model.pojo.enumeration.IndicadorSituacaoEspecialEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.NaturezaPessoaJuridicaEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.TipoAtividadeEFDContribuicao;
import com.ats.efd.model.pojo.enumeration.TipoFinalidadeEFD;
import com.ats.framework.util.DateUtil;

public class Registro0000RegistroEFDContribuicaoTest
		extends AbstractRegistroEFDContribuicaoTest<Registro0000RegistroEFDContribuicao> {

	/**
	 * Expected line for the full record: SUBSTITUTO is written as 1, ABERTURA as 0,
	 * SOCIEDADE_CORPORATIVA as 01, dates as ddMMyyyy, and municipality 12345 as the seven-digit
	 * 0012345.
	 */
	private static final String EXEMPLO =
			"|0000|123|1|0||01062010|30062010|Testes & Testes|12345678901234|MG|0012345|SU3456789|01|0|";

	/**
	 * Same as EXEMPLO except that the CNPJ field between the name and MG is empty.
	 */
	private static final String EXEMPLO_SEM_CNPJ =
			"|0000|123|1|0||01062010|30062010|Testes & Testes||MG|0012345|SU3456789|01|0|";

	public void testGeracao() {

		final Registro0000RegistroEFDContribuicao dado = new Registro0000RegistroEFDContribuicao();
		dado.setCodigoVersaoLeiaute(123);
		dado.setTipoEscrituracao(TipoFinalidadeEFD.SUBSTITUTO);
		dado.setIndicadorSituacaoEspecial(IndicadorSituacaoEspecialEFDContribuicao.ABERTURA);
		// A null receipt number is expected as the empty fifth field, right after the 0 for
		// ABERTURA.
		dado.setNumeroReciboEscrituracaoAnterior(null);
		dado.setDataInicio(DateUtil.stringParaData("01/06/2010"));
		dado.setDataFinal(DateUtil.stringParaData("30/06/2010"));
		dado.setNomeEntidade("Testes & Testes");
		dado.setCnpj(12345678901234L);
		dado.setUf("MG");
		dado.setCodigoMunicipio(12345);
		dado.setSuframa("SU3456789");
		dado.setIndicadorNaturezaPessoaJuridica(NaturezaPessoaJuridicaEFDContribuicao.SOCIEDADE_CORPORATIVA);
		dado.setTipoAtividade(TipoAtividadeEFDContribuicao.INDUSTRIAL_EQUIPARADO_INDUSTRIAL);

		this.assertGeracao(Registro0000RegistroEFDContribuicaoTest.EXEMPLO, dado);

		// Modifica o CNPJ
		dado.setCnpj(null);
		// Reuses dado, so every other field keeps the values set above and only the CNPJ differs.
		this.assertGeracao(Registro0000RegistroEFDContribuicaoTest.EXEMPLO_SEM_CNPJ, dado);

	}

}
