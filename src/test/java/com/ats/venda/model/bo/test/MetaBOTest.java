/*
 * Verifies the target-projection figures that the meta business object computes for one report
 * item. The DAO, access service and validation service are jMock mocks. The access date is pinned
 * to 15/11/2008, inside the 11/2008 filter month, and montaListaDadosTeste supplies one item of
 * targets and realized amounts, so the expected projections are fixed numbers.
 */
package com.ats.venda.model.bo.test;

import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.AnoMesUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.validation.ValidationService;
import com.ats.framework.util.DateUtil;
import com.ats.venda.model.bo.cadastro.impl.MetaBOImpl;
import com.ats.venda.model.dao.MetaDAO;
import com.ats.venda.model.pojo.Meta;
import com.ats.venda.model.pojo.consulta.meta.RelatorioMetaDadoItem;
import com.ats.venda.model.pojo.filtro.MetaRelatorioFilter;

import java.util.ArrayList;
import java.util.List;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;

public class MetaBOTest extends TestCase {
	
	public void testListaDadosMetas() {
		//setup mock environment
		Mockery mockery = new Mockery();
		
		//instantiate object to test
		MetaBOImpl<Meta> metaBO = new MetaBOImpl<Meta>();
		
		final MetaDAO<Meta> metaDAO = mockery.mock(MetaDAO.class);
		final List<RelatorioMetaDadoItem> listaDados = montaListaDadosTeste();
		
		final AcessoService<Permissao> acessoService = mockery.mock(AcessoService.class);
		final ValidationService<MetaRelatorioFilter> validationService = mockery.mock(ValidationService.class);
		
		//define expectation
		mockery.checking(new Expectations() {{
			// oneOf requires exactly one DAO query per listaDadosMetas call, and assertIsSatisfied
			// below fails otherwise.
			oneOf (metaDAO).listaDadosMetas(with(any(MetaRelatorioFilter.class)));
			will(returnValue(listaDados));
			
			atLeast(1).of(acessoService).getDataAcesso();
			// Pins the date the BO gets from the access service, so the expected projections do
			// not move with the real clock.
			will(returnValue(DateUtil.stringParaData("15/11/2008")));
			
			// With no will clause, valida completes without throwing, so the filter passes
			// validation; atLeast(1) still requires the BO to call it.
			atLeast(1).of(validationService).valida(with(any(MetaRelatorioFilter.class)), with(any(String.class)));
		}});
		
		//configure business object
		metaBO.setDao(metaDAO);
		metaBO.setAcessoService(acessoService);
		metaBO.setMetaRelatorioFilterValidationService(validationService);
		MetaRelatorioFilter filtro = new MetaRelatorioFilter();
		filtro.setMesAno(AnoMesUtil.criaMesAno("11/2008"));
		
		//call business method
		List<RelatorioMetaDadoItem> retorno = metaBO.listaDadosMetas(filtro);
		
		//check expectations
		mockery.assertIsSatisfied();
		
		//check return
		RelatorioMetaDadoItem item = retorno.iterator().next();
		assertEquals("Projeção em valor da meta por quantidade difere do esperado", Double.valueOf(135), item.getTendenciaQuantidadeQtd());
		assertEquals("Projeção em percentual da meta por quantidade difere do esperado", Double.valueOf(135), item.getTendenciaQuantidadePerc());
		assertEquals("Projeção em valor da meta por valor difere do esperado", Double.valueOf(173.08), item.getTendenciaValorQtd());
		// The percentages are the projections over the targets: 135 over a quantity target of 100
		// gives 135, and 173.08 over a value target of 200 gives 86.54.
		assertEquals("Projeção em percentual da meta por valor difere do esperado", Double.valueOf(86.54), item.getTendenciaValorPerc());
	}
	
	/**
	 * One item with targets of 100 units and 200 in value, against 70 units and 90 realized; the
	 * four expected projections above derive from these numbers.
	 */
	protected List<RelatorioMetaDadoItem> montaListaDadosTeste() {
		List<RelatorioMetaDadoItem> listaDados = new ArrayList<RelatorioMetaDadoItem>();
		RelatorioMetaDadoItem dado = new RelatorioMetaDadoItem();
		dado.setCodigoTipoMeta("1");
		dado.setMetaQuantidade(100d);
		dado.setMetaValor(200d);
		dado.setRealizadoQuantidade(70d);
		dado.setRealizadoValor(90d);
		listaDados.add(dado);
		return listaDados;
	}
}
