/*
 * Tests for validating telephony order items, run under JUnit 3 with jMock stubs standing in for
 * the business objects and access services. One test checks how calculaTotalItem combines several
 * discounts. The other two pass items to validaItemComOperacao and validaCamposItem and read the
 * ListaMensagens errors. Shared helpers build mandatory groups and items, all with contract "C1"
 * and no phone number.
 */
package com.ats.venda.service.validation.telefonia.teste;

import com.ats.basico.config.ParametroNFSe;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.telefonia.model.bo.OperacaoTelefoniaBO;
import com.ats.telefonia.model.bo.SincronizacaoTelefoniaBO;
import com.ats.telefoniapojo.model.pojo.GrupoTelefonia;
import com.ats.telefoniapojo.model.pojo.OperacaoTelefonia;
import com.ats.telefoniapojo.model.pojo.PlanoTelefonia;
import com.ats.telefoniapojo.model.pojo.SincronizacaoTelefonia;
import com.ats.telefoniapojo.model.pojo.TipoPreco;
import com.ats.telefoniapojo.model.pojo.enumeration.TipoOperacao;
import com.ats.telefoniapojo.model.pojo.enumeration.TipoVendaTelefonia;
import com.ats.venda.model.pojo.telefonia.PedidoItemTelefonia;
import com.ats.venda.service.validation.impl.PedidoItemServicoValidationServiceImpl;
import com.ats.venda.service.validation.telefonia.impl.PedidoItemTelefoniaValidationImpl;

import java.util.Arrays;
import java.util.Collections;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;

public class PedidoItemTelefoniaValidationTest extends TestCase {

	/**
	 * The expected totals fix the order: the per-unit descontoValor times quantity, then
	 * descontoOperadora and descontoDesoneracao, then the percentage, then descontoSobreTotalItem.
	 */
	public void testCalculaTotalItem() {
		PedidoItemTelefoniaValidationImpl service = new PedidoItemTelefoniaValidationImpl();
		// With every discount at zero the total is just quantity times price: 9 × 9.9 = 89.1.
		assertCalculaTotalItem(service, 9d, 9.9d, 0d, 0d, 0d, 0d, 0d, 89.1d);
		// 9 × 9.9 = 89.1, minus 1 per unit × 9 = 80.1.
		assertCalculaTotalItem(service, 9d, 9.9d, 1d, 0d, 0d, 0d, 0d, 80.1d);
		// Half of 80.1 leaves 40.05.
		assertCalculaTotalItem(service, 9d, 9.9d, 1d, 50d, 0d, 0d, 0d, 40.05d);
		// The 10.03 off the total comes after the percentage: 40.05 − 10.03 = 30.02.
		assertCalculaTotalItem(service, 9d, 9.9d, 1d, 50d, 10.03d, 0d, 0d, 30.02d);
		// 150 − 7 − 8 = 135, 12% off gives 118.80, minus 5 gives 113.80. Applying the percentage
		// first would give 112.
		assertCalculaTotalItem(service, 1d, 150d, 0d, 12d, 5d, 7d, 8d, 113.80d);
	}

	/**
	 * Arguments are positional: the fifth one becomes descontoSobreTotalItem. The per-unit and
	 * percentage discounts stay doubles, while the other three discounts go through
	 * BigDecimalUtil.currency as BigDecimals.
	 */
	private void assertCalculaTotalItem(PedidoItemTelefoniaValidationImpl service, double quantidade, double precoUnit, double descontoValor, double descontoPerc, double descontoTotal, double descontoOperadora, double descontoDesoneracao, double totalEsperado) {
		PedidoItemTelefonia item = new PedidoItemTelefonia();
		item.setQuantidade(quantidade);
		item.setPreco(precoUnit);
		item.setDescontoValor(descontoValor);
		item.setDescontoPerc(descontoPerc);
		item.setDescontoSobreTotalItem(BigDecimalUtil.currency(Double.valueOf(descontoTotal)));
		item.setDescontoOperadora(BigDecimalUtil.currency(Double.valueOf(descontoOperadora)));
		item.setDescontoDesoneracao(BigDecimalUtil.currency(Double.valueOf(descontoDesoneracao)));
		// Double equality is exact, with no tolerance.
		assertEquals(Double.valueOf(totalEsperado), service.calculaTotalItem(item));
	}

	/**
	 * Items of one contract without a phone number form a single entry, so each of the two
	 * mandatory groups of the operation counts as informed.
	 */
	@SuppressWarnings("unchecked")
	public void testValidaItemComOperacaoSemTelefone() {
		// allowing sets no call count and the test never checks the context, so buscaPeloId(1L)
		// may be called any number of times or not at all.
		Mockery context = new Mockery();
		final OperacaoTelefoniaBO<OperacaoTelefonia> operacaoBO = context.mock(OperacaoTelefoniaBO.class);
		final OperacaoTelefonia operacao = new OperacaoTelefonia();
		operacao.setId(1L);
		operacao.setCodigoOficial("ATV");
		// Both groups are mandatory, so validation only passes if the items cover ids 1 and 2.
		operacao.setListaGrupoTelefonia(Arrays.asList(grupoObrigatorio(1L), grupoObrigatorio(2L)));
		context.checking(new Expectations() {{
			allowing(operacaoBO).buscaPeloId(1L); will(returnValue(operacao));
		}});
		PlanoTelefonia plano = new PlanoTelefonia();
		plano.setCodigoOficial("10");

		PedidoItemTelefoniaValidationImpl service = new PedidoItemTelefoniaValidationImpl();
		service.setOperacaoTelefoniaBO(operacaoBO);
		ListaMensagens msg = new ListaMensagens();
		// Both items share the operation, the plan and contract "C1", but belong to groups 1 and
		// 2, so together they cover both mandatory groups.
		assertTrue(service.validaItemComOperacao(Arrays.asList(item(operacao, plano, 1L), item(operacao, plano, 2L)), msg));
		// Success also requires that no error was recorded.
		assertEquals("[]", msg.getErros().toString());
	}

	/**
	 * An item whose group is not linked to the operation stays invalid after the service checks,
	 * which only ever clear the result they are given.
	 */
	@SuppressWarnings("unchecked")
	public void testValidaCamposItemGrupoIncompativel() {
		Mockery context = new Mockery();
		final SincronizacaoTelefoniaBO<SincronizacaoTelefonia> sincronizacaoBO = context.mock(SincronizacaoTelefoniaBO.class);
		final AcessoService<Permissao> acessoService = context.mock(AcessoService.class);
		final ParametroNFSe parametroNFSe = context.mock(ParametroNFSe.class);
		context.checking(new Expectations() {{
			allowing(sincronizacaoBO).buscaTodos(); will(returnValue(Collections.emptyList()));
			allowing(acessoService).getFilial(); will(returnValue(null));
			// Any method called on the ParametroNFSe mock returns false.
			allowing(parametroNFSe); will(returnValue(false));
		}});
		OperacaoTelefonia operacao = new OperacaoTelefonia();
		// The operation links only group 1, while the item below belongs to group 2.
		operacao.setTipoOperacao(TipoOperacao.HABILITACAO);
		operacao.setListaGrupoTelefonia(Arrays.asList(grupoObrigatorio(1L)));
		PedidoItemTelefonia item = item(operacao, new PlanoTelefonia(), 2L);
		// Sale type, price type and quantity are filled in so that the item is otherwise complete.
		item.setTipoVendaTelefonia(TipoVendaTelefonia.COMUM);
		item.setTipoPreco(new TipoPreco());
		item.setQuantidade(1d);
		// The real service-item validation runs here, backed by the stubs, rather than being
		// mocked itself.
		PedidoItemServicoValidationServiceImpl servicoValidation = new PedidoItemServicoValidationServiceImpl();
		servicoValidation.setParametroNFSe(parametroNFSe);
		servicoValidation.setAcessoService(acessoService);

		PedidoItemTelefoniaValidationImpl service = new PedidoItemTelefoniaValidationImpl();
		service.setSincronizacaoTelefoniaBO(sincronizacaoBO);
		service.setAcessoService(acessoService);
		service.setPedidoItemServicoValidationService(servicoValidation);
		ListaMensagens msg = new ListaMensagens();
		// The order and the other arguments are null or empty. The check must fail and record
		// exactly one error.
		assertFalse(service.validaCamposItem(item, msg, null, Collections.<PedidoItemTelefonia>emptyList(), null, null));
		assertEquals(1, msg.getErros().size());
	}

	/**
	 * Wraps a Grupo with the given id in a GrupoTelefonia that is marked mandatory.
	 */
	private static GrupoTelefonia grupoObrigatorio(Long id) {
		GrupoTelefonia grupoTelefonia = new GrupoTelefonia();
		grupoTelefonia.setGrupo(grupo(id));
		grupoTelefonia.setObrigatorio(true);
		return grupoTelefonia;
	}

	private static Grupo grupo(Long id) {
		Grupo grupo = new Grupo();
		grupo.setId(id);
		return grupo;
	}

	/**
	 * The group id is set on the item's Servico, which is how validation links an item to a group.
	 */
	private static PedidoItemTelefonia item(OperacaoTelefonia operacao, PlanoTelefonia plano, Long grupo) {
		Servico servico = new Servico();
		servico.setGrupo(grupo(grupo));
		PedidoItemTelefonia item = new PedidoItemTelefonia();
		item.setContrato("C1");
		item.setOperacaoTelefonia(operacao);
		item.setPlanoTelefonia(plano);
		item.setItem(servico);
		return item;
	}

}
