/*
 * Checks that the filter validation service accepts a filter with every required field set and,
 * when no filiais were given, fills the filter's filiais with the matriz alone.
 */
package com.ats.efd.contribuicao.service.test;

import com.ats.basico.model.pojo.Filial;
import com.ats.efd.contribuicao.model.pojo.enumeration.IncidenciaTributariaPeriodoEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.IndicadorSituacaoEspecialEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.MetodoApropriacaoCreditoEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.NaturezaPessoaJuridicaEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.TipoAtividadeEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.TipoContribuicaoApuradaEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.filter.ArquivoEFDContribuicaoFilter;
import com.ats.efd.contribuicao.service.impl.ArquivoEFDContribuicaoFilterValidationServiceImpl;
import com.ats.efd.model.pojo.enumeration.TipoFinalidadeEFD;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.util.ListaMensagens;

import junit.framework.TestCase;

public class ArquivoEFDContribuicaoFilterValidationServiceTest extends TestCase {

	/**
	 * A valid filter with no filiais list passes and ends with the matriz as its only filial.
	 */
	public void testValidaSemFiliais() {
		ArquivoEFDContribuicaoFilter filtro = new ArquivoEFDContribuicaoFilter();
		filtro.setMatriz(new Filial());
		filtro.setPeriodo(new Periodo("01/01/2014", "31/01/2014"));
		filtro.setFinalidadeArquivo(TipoFinalidadeEFD.ORIGINAL);
		// values()[0] takes the first declared constant of each enum, because the test only needs
		// the field set, not any particular value.
		filtro.setIndicadorSituacaoEspecial(IndicadorSituacaoEspecialEFDContribuicao.values()[0]);
		filtro.setNaturezaPessoaJuridica(NaturezaPessoaJuridicaEFDContribuicao.values()[0]);
		filtro.setTipoAtividade(TipoAtividadeEFDContribuicao.values()[0]);
		filtro.setIncidenciaTributariaPeriodo(IncidenciaTributariaPeriodoEFDContribuicao.values()[0]);
		filtro.setMetodoApropriacaoCreditosComuns(MetodoApropriacaoCreditoEFDContribuicao.values()[0]);
		filtro.setTipoContribuicaoApuradaPeriodo(TipoContribuicaoApuradaEFDContribuicao.values()[0]);

		// The label "Filtro" and a new, empty ListaMensagens are the other arguments; true means
		// the filter was accepted.
		assertTrue(new ArquivoEFDContribuicaoFilterValidationServiceImpl().valida(filtro, "Filtro", new ListaMensagens()));
		// The filiais are read after valida, so it is the filter passed in that the service is
		// expected to fill, with exactly one entry.
		assertEquals(1, filtro.getFiliais().size());
		// assertSame checks identity: the single filial must be the matriz object itself, not an
		// equal copy.
		assertSame(filtro.getMatriz(), filtro.getFiliais().iterator().next());
	}
}
