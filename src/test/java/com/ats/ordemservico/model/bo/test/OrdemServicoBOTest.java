/*
 * Unit tests for the service-order business object, run against BOTestado, a subclass of
 * OrdemServicoBOImpl. setUp builds a fresh jMock Mockery and injects mocks of the access service
 * and the NFe and NFSe parameters into that object. tearDown then checks that every expectation
 * declared during the test was met. The tests cover tyre calibration and rotation code validation,
 * in-place upper-casing of option codes, and the withholding-tax forecast for items that share one
 * service. Small helpers build the orders, the message list and the rotation data.
 */
package com.ats.ordemservico.model.bo.test;

import com.ats.basico.config.ParametroNFSe;
import com.ats.basico.config.ParametroNFe;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.ImpostoServico;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.basico.model.util.builder.ImpostoServicoBuilder;
import com.ats.basico.model.util.builder.ServicoBuilder;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.ListaMensagens;
import com.ats.ordemservico.model.bo.impl.OrdemServicoBOImpl;
import com.ats.ordemservico.model.pojo.OrdemServico;
import com.ats.ordemservico.model.pojo.OrdemServicoVeiculo;
import com.ats.ordemservico.model.pojo.enumeration.TipoOrdemServicoVeiculo;
import com.ats.venda.model.bo.test.PedidoBOTest;
import com.ats.venda.model.pojo.PedidoItem;

import java.util.HashSet;
import java.util.Set;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OrdemServicoBOTest extends TestCase {

	private static final Logger logger = LoggerFactory.getLogger(PedidoBOTest.class);

	/**
	 * Recreated in every setUp, so expectations declared in one test never leak into the next.
	 */
	private Mockery mockery;
	private BOTestado bo;
	private AcessoService<Permissao> acessoService;
	private ParametroNFSe parametroNFSe;
	private ParametroNFe parametroNFe;
	
	@Override
	protected void setUp() throws Exception {
		super.setUp();

		mockery = new Mockery();
		bo = new BOTestado();
		
		acessoService = mockery.mock(AcessoService.class);
		parametroNFSe = mockery.mock(ParametroNFSe.class);
		parametroNFe = mockery.mock(ParametroNFe.class);
		
		bo.setAcessoService(acessoService);
		bo.setParametroNFe(parametroNFe);
		bo.setParametroNFSe(parametroNFSe);
		
	}
	
	@Override
	protected void tearDown() throws Exception {
		super.tearDown();
		
		// Runs after super.tearDown and fails the test if any expectation was not met; the
		// allowing() clauses used here never fail on zero calls.
		mockery.assertIsSatisfied();
	}

	/**
	 * Testa a criação da OrdemServico.
	 */
	public void testaCriacaoOrdemServico() {
		OrdemServico os = criaOrdemServico();

		assertEquals("Teste válido", true, os != null);
	}

	/**
	 * Testa a validação do calibragem e rodizio.
	 */
	public void testValidacaoCalibragemRodizioValido() {
		OrdemServicoVeiculo os = criaOrdemServicoVeiculo();
		os.setTipoVeiculo(TipoOrdemServicoVeiculo.CARRO);

		preencheDadosRodizioPadrao(os);
		testValidacaoCalibragemRodizio(os, true);

		// Reuses the same vehicle order. All five rotation fields are overwritten with "NV", so
		// the second check sees only the new code and none of the DD/DE/EE/TD/TE values from the
		// first fill.
		preencheDadosRodizioCamposNovos(os);
		testValidacaoCalibragemRodizio(os, true);
	}
	
	/**
	 * Testa a validação do calibragem e rodizio.
	 */
	public void testValidacaoCalibragemRodizioValidoNaoValido() {
		OrdemServicoVeiculo os = criaOrdemServicoVeiculo();
		os.setTipoVeiculo(TipoOrdemServicoVeiculo.CARRO);
		
		// "MV" is outside the accepted codes, so the validator must add at least one message to
		// the list.
		preencheDadosRodizioCamposNaoValidos(os);
		testValidacaoCalibragemRodizio(os, false);
	}

	/**
	 * Testa a validação do calibragem e rodizio.
	 * 
	 * @param os
	 * @param retornoEsperado
	 */
	private void testValidacaoCalibragemRodizio(OrdemServicoVeiculo os,
			Boolean retornoEsperado) {
		ListaMensagens msg = criaListaMensagens();

		bo.validaCalibragemRodizio(os, msg);

		// retornoEsperado is a Boolean that is unboxed here, so a null would throw; both callers
		// pass literal true or false.
		if (retornoEsperado) {
			// Não deveria conter mensagens.
			assertEquals("Teste válido.", true, !msg.contemMensagens());
		} else {
			// Deveria conter mensagens.
			assertEquals("Teste válido.", true, msg.contemMensagens());
		}
	}

	/**
	 * Testa processamento para UpperCase.
	 */
	public void testProcessaUpperCase() {
		String[] opcoes = { "de", "dd", "te", "td", "nv" };

		// Nothing is returned, so the assertions below read the same array to prove each element
		// was replaced in place.
		bo.processaUpperCase(opcoes);

		assertEquals("DE", opcoes[0]);
		assertEquals("DD", opcoes[1]);
		assertEquals("TE", opcoes[2]);
		assertEquals("TD", opcoes[3]);
		assertEquals("NV", opcoes[4]);
	}

	/**
	 * Two item lines of the same service add up in the retention base: 2 × 100.00 at 5% IRRF
	 * retains 10.00, not the 5.00 of the last line alone.
	 */
	public void testPrevisaoRetencoesSomaItensDoMesmoServico() {
		mockery.checking(new Expectations() {
			{
				// These calls are stubbed with allowing, so the retention calculation may use the
				// branch and the NFSe minimums any number of times. Returning 0.0 for both
				// minimums means no lower threshold can suppress the IRRF value being asserted.
				allowing(acessoService).getFilial();
				allowing(parametroNFSe).getValorMinimoIrrf(with(any(Filial.class)));
				will(returnValue(0.0));
				allowing(parametroNFSe).getValorMinimoPisCofinsCsll(with(any(Filial.class)));
				will(returnValue(0.0));
			}
		});
		OrdemServico os = criaOrdemServico();
		preencheOScomServicos(os);
		PedidoItem outro = new PedidoItem();
		// Takes the Servico of the single item built by preencheOScomServicos, so both lines carry
		// the same service and the same 5% IRRF rate.
		outro.setItem(os.getItens().iterator().next().getItem());
		outro.setQuantidade(1.0);
		outro.setPreco(100.0);
		os.getItens().add(outro);

		// The forecast comes back as a map keyed by tax name whose values are read through
		// doubleValue(); 0.001 is the allowed rounding tolerance.
		assertEquals(10.0, bo.calculaPrevisaoRetencoes(os).get("irrf").doubleValue(), 0.001);
	}

	// METODOS AUXILIARES
	/**
	 * Cria uma OrdemServico.
	 * 
	 * @return OrdemServico
	 */
	private OrdemServico criaOrdemServico() {
		return new OrdemServico();
	}

	/**
	 * Cria uma os veiculo.
	 * 
	 * @return OrdemServicoVeiculo
	 */
	private OrdemServicoVeiculo criaOrdemServicoVeiculo() {
		return new OrdemServicoVeiculo();
	}

	/**
	 * Cria um ListaMensagens.
	 * 
	 * @return ListaMensagens
	 */
	private ListaMensagens criaListaMensagens() {

		return new ListaMensagens();
	}

	/**
	 * Preenche os dados de rodizio padrao.
	 * 
	 * @param os
	 */
	private void preencheDadosRodizioPadrao(OrdemServicoVeiculo os) {
		os.setRodizioPneuDianteiroDireito("DD");
		os.setRodizioPneuDianteiroEsquerdo("DE");
		os.setRodizioPneuEstepe("EE");
		os.setRodizioPneuTrazeiroDireito("TD");
		os.setRodizioPneuTrazeiroEsquerdo("TE");
	}

	/**
	 * Preenche os dados de rodizio para novos campos.
	 * 
	 * @param os
	 */
	private void preencheDadosRodizioCamposNovos(OrdemServicoVeiculo os) {
		os.setRodizioPneuDianteiroDireito("NV");
		os.setRodizioPneuDianteiroEsquerdo("NV");
		os.setRodizioPneuEstepe("NV");
		os.setRodizioPneuTrazeiroDireito("NV");
		os.setRodizioPneuTrazeiroEsquerdo("NV");
	}
	
	/**
	 * Preenche os dados de rodizio com valores não válidos.
	 * 
	 * @param os
	 */
	private void preencheDadosRodizioCamposNaoValidos(OrdemServicoVeiculo os) {
		os.setRodizioPneuDianteiroDireito("MV");
		os.setRodizioPneuDianteiroEsquerdo("MV");
		os.setRodizioPneuEstepe("MV");
		os.setRodizioPneuTrazeiroDireito("MV");
		os.setRodizioPneuTrazeiroEsquerdo("MV");
	}
	
	/**
	 * Preenche os dados de servicos para uma OrdemServico
	 * 
	 * @param os
	 */
	private void preencheOScomServicos(OrdemServico os){
		
		
		Set<PedidoItem> itens = new HashSet<>();
		// Rates are PIS 5, COFINS 7, CSLL 3 and IRRF 5; only the IRRF result is asserted by the
		// test.
		ImpostoServico imposto = ImpostoServicoBuilder.impostoServicoPreenchido(ImpostoServico.class)
				.aliquotaPis(5)
				.aliquotaCofins(7)
				.aliquotaCsll(3)
				.aliquotaIrrf(5)
				.constroi();
		Servico servico = ServicoBuilder.servicoPreenchido(Servico.class).comImposto(imposto).constroi();
		
		
		PedidoItem pedItem = new PedidoItem();
		pedItem.setItem(servico);
		pedItem.setQuantidade(1.0);
		pedItem.setPreco(100.0);
		// 1.0 × 100.0 gives a line total of 100.0, the base of the 5.00 IRRF that this line alone
		// would produce.
		pedItem.setTotalItem(pedItem.getQuantidade()*pedItem.getPreco());
		itens.add(pedItem);
		os.setItens(itens);
		
	}
	/**
	 * Classe de serviço testado.
	 * 
	 */
	private class BOTestado extends OrdemServicoBOImpl<OrdemServico> {

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * com.ats.ordemservico.model.bo.impl.OrdemServicoBOImpl#calculaRetencoes
		 * (com.ats.ordemservico.model.pojo.OrdemServico)
		 */
		@Override
		protected void calculaRetencoes(OrdemServico pojo) {
			// Only delegates to super; redeclaring the protected method in this test package lets
			// the outer test class call it on bo.
			super.calculaRetencoes(pojo);
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * com.ats.ordemservico.model.bo.impl.OrdemServicoBOImpl#processaUpperCase
		 * (java.lang.String[])
		 */
		@Override
		protected void processaUpperCase(String[] opcoes) {
			// Same pattern as above: a pure delegate that exposes processaUpperCase to
			// testProcessaUpperCase.
			super.processaUpperCase(opcoes);
		}

	}
	
}
