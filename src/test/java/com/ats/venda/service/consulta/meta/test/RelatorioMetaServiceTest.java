/*
 * Unit test of RelatorioMetaServiceImpl with a jMock MetaBO mapped to two TipoMeta keys, checking
 * that the service asks the BO once per key and turns every returned row into one report item.
 */
package com.ats.venda.service.consulta.meta.test;

import com.ats.venda.model.bo.cadastro.MetaBO;
import com.ats.venda.model.pojo.Meta;
import com.ats.venda.model.pojo.consulta.meta.RelatorioMeta;
import com.ats.venda.model.pojo.consulta.meta.RelatorioMetaDadoItem;
import com.ats.venda.model.pojo.enumeration.TipoMeta;
import com.ats.venda.model.pojo.filtro.MetaRelatorioFilter;
import com.ats.venda.service.consulta.meta.impl.RelatorioMetaServiceImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;

public class RelatorioMetaServiceTest extends TestCase {

	public void testMontaRelatorioMeta() {
		Mockery mockery = new Mockery();
		final RelatorioMetaServiceImpl service = new RelatorioMetaServiceImpl();
		final MetaBO<Meta> metaBO = mockery.mock(MetaBO.class);
		
		mockery.checking(new Expectations() {{
			// The count of two matches the two map entries below; an extra call fails as
			// unexpected, and a missing call fails assertIsSatisfied.
			exactly(2).of(metaBO).listaDadosMetas(with(any(MetaRelatorioFilter.class)));
			// The collection is built once here, when the expectation is set, so both calls
			// receive the same twenty objects.
			will(returnValue(criaColecaoDadosTeste()));
		}});
		
		// A LinkedHashMap keeps insertion order, so the service walks TIPOTABELA before GRUPO.
		Map<TipoMeta, MetaBO<Meta>> metaBOMapa = new LinkedHashMap<TipoMeta, MetaBO<Meta>>();
		metaBOMapa.put(TipoMeta.TIPOTABELA, metaBO);
		metaBOMapa.put(TipoMeta.GRUPO, metaBO);
		service.setMetaBOMapa(metaBOMapa);
		
		MetaRelatorioFilter filtro = new MetaRelatorioFilter();
		RelatorioMeta relatorio = service.montaRelatorioMeta(filtro);

		mockery.assertIsSatisfied();
		assertNotNull("Não retornou o relatório.", relatorio);
		assertNotNull("Relatório sem dados.", relatorio.getItens());
		// Ten values of i times two values of j give twenty rows per call, and two keys give forty
		// items.
		assertEquals("Quantidade de dados retornada difere do esperado.", 10 * 2 * 2, relatorio.getItens().size());
	}

	protected Collection<RelatorioMetaDadoItem> criaColecaoDadosTeste() {
		Collection<RelatorioMetaDadoItem> dados = new ArrayList<RelatorioMetaDadoItem>();
		
		for (int i = 0; i != 10; i++) {
			for (int j = 0; j != 2; j++) {
				RelatorioMetaDadoItem dado = new RelatorioMetaDadoItem();
				
				dado.setCodigoTipoMeta(new StringBuilder("TIPO").append(j).toString());
				dado.setDescricaoTipoMeta(new StringBuilder("TIPO").append(j).toString());
				// Ids run from 0 to 9 for j = 0 and from 1000 to 1009 for j = 1, so no two rows of
				// one collection share a person.
				dado.setIdPessoa(j * 1000L + i);
				dado.setCodigoPessoa(dado.getIdPessoa().toString());
				dado.setNomePessoa(new StringBuilder("CLONE NÚMERO ").append(dado.getIdPessoa().toString()).toString());
				
				// Rows with j = 0 fill only the value fields and rows with j = 1 only the quantity
				// fields; only the item count is asserted, so the branch the service picks is not
				// checked.
				if (j == 0) {
					dado.setMetaValor((double)i);
					dado.setRealizadoValor((double)i);
					dado.setTendenciaValorQtd((double)i);
					dado.setTendenciaValorPerc((double)i);
					
				} else {
					dado.setMetaQuantidade((double)i);
					dado.setRealizadoQuantidade((double)i);
					dado.setTendenciaQuantidadeQtd((double)i);
					dado.setTendenciaQuantidadePerc((double)i);
				}
				
				dados.add(dado);
			}
		}

		return dados;
	}
}
