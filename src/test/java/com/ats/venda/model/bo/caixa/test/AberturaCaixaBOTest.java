/*
 * Checks that AberturaCaixaBOImpl.valida rejects an opening whose set of shifts is empty, with a
 * ValidationException carrying "Nenhum turno informado", while every other field of the opening is
 * filled in.
 */
package com.ats.venda.model.bo.caixa.test;

import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.util.DateUtil;
import com.ats.venda.model.bo.caixa.impl.AberturaCaixaBOImpl;
import com.ats.venda.model.pojo.caixa.AberturaCaixa;
import com.ats.venda.model.pojo.caixa.enumeration.Turno;
import com.ats.venda.service.config.PedidoConfigurationService;
import com.ats.venda.service.config.PedidoFinanceiroConfigurationService;
import com.ats.venda.service.config.caixa.ParametroAberturaCaixa;
import com.ats.venda.service.config.impl.PedidoConfiguration;

import java.math.BigDecimal;
import java.util.Collections;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;

/**
 * Abertura de caixa: sem turno informado a abertura é recusada antes de qualquer outra regra.
 */
public class AberturaCaixaBOTest extends TestCase {

	@SuppressWarnings("unchecked")
	public void testAberturaSemTurnoRecusada() {
		// A plain Mockery with only allowing stubs: no call is required and nothing is verified at
		// the end.
		Mockery mockery = new Mockery();
		final ParametroAberturaCaixa parametro = mockery.mock(ParametroAberturaCaixa.class);
		final PedidoConfigurationService<PedidoConfiguration> configuracao = mockery.mock(PedidoConfigurationService.class);
		final PedidoFinanceiroConfigurationService<?> financeiro = mockery.mock(PedidoFinanceiroConfigurationService.class);
		final SubCaixa tesouraria = new SubCaixa();
		tesouraria.setId(1L);
		// Answers the BO may ask for: the treasury sub-cash with id 1 and both financial flags set
		// to false.
		mockery.checking(new Expectations() {{
			allowing(parametro).getSubCaixaTesouraria();
			will(returnValue(tesouraria));
			allowing(configuracao).getFinanceiro();
			will(returnValue(financeiro));
			allowing(financeiro).getUtFechCaixa();
			will(returnValue(Boolean.FALSE));
			allowing(financeiro).getGeraCxVendaUsOp();
			will(returnValue(Boolean.FALSE));
		}});
		AberturaCaixaBOImpl<AberturaCaixa> bo = new AberturaCaixaBOImpl<AberturaCaixa>();
		bo.setParametroAberturaCaixa(parametro);
		bo.setPedidoConfigurationService(configuracao);

		SubCaixa subCaixa = new SubCaixa();
		// Id 2 differs from the treasury sub-cash's id 1.
		subCaixa.setId(2L);
		AberturaCaixa abertura = new AberturaCaixa();
		abertura.setDataAbertura(DateUtil.getDataAtual());
		abertura.setValor(BigDecimal.TEN);
		abertura.setUsuario(new Usuario());
		abertura.setSubCaixa(subCaixa);
		// An empty set, not null, is what the test expects to be rejected.
		abertura.setTurnos(Collections.<Turno>emptySet());
		try {
			bo.valida(abertura);
			// Reached only if valida returns without throwing.
			fail("Uma abertura sem turno deve ser recusada");
		} catch (ValidationException e) {
			// Matched as a substring of the joined error list, so other errors may be reported
			// alongside it.
			assertTrue(e.getMensagens().getErros().toString(), e.getMensagens().getErros().toString().contains("Nenhum turno informado"));
		}
	}
}
