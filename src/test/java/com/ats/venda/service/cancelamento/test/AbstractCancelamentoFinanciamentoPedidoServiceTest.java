package com.ats.venda.service.cancelamento.test;

import com.ats.basico.model.pojo.auxiliar.InformacaoIntegracaoRetaguarda;
import com.ats.financeiro.model.bo.test.util.FinanciamentoTestUtil;
import com.ats.financeiro.model.pojo.Financiamento;
import com.ats.financeiro.service.FinanciamentoCancelamentoService;
import com.ats.venda.model.pojo.AbstractPagamentoPedidoFinanciamento;
import com.ats.venda.model.pojo.PagamentoPedidoFinanciamento;
import com.ats.venda.service.cancelamento.impl.AbstractCancelamentoFinanciamentoPedidoService;

import junit.framework.TestCase;

import org.apache.log4j.Logger;
import org.jmock.Expectations;
import org.jmock.Mockery;

/**
 * Testes de unidade básica para cancelamentos de pagamento com
 * registro de financiamento.
 */
public class AbstractCancelamentoFinanciamentoPedidoServiceTest<Pojo extends AbstractPagamentoPedidoFinanciamento, Service extends AbstractCancelamentoFinanciamentoPedidoService<Pojo>> extends TestCase {

	private static final Logger logger = Logger.getLogger(AbstractCancelamentoFinanciamentoPedidoServiceTest.class);
				
	/**
	 * Testa cancelamento de um pagamento.
	 */
	public void testCancela() {
		Mockery mockery = new Mockery();
		// All three flags are true, so the financing has every part. The mock only checks that
		// cancela is delegated once.
		Pojo pojo = criaPojoTeste(true,true,true);
		Service service = criaServicoTesteCancelamento(mockery);
		service.cancela(pojo);
		mockery.assertIsSatisfied();
	}

	/**
	 * Testa recuperação da informação de integração para um pagamento, com diferentes
	 * combinações de informações sobre o mesmo.
	 */
	public void testGetInformacaoIntegracaoRetaguarda() {
		// The eight values of i cover every combination of the three flags: bit 0 is caixa, bit 1
		// receber, bit 2 bancos. For example, i=5 (binary 101) sets caixa and bancos and leaves
		// receber false.
		for (int i=0; i!=8; i++) {
			boolean temCaixa = (i & 1) != 0;
			boolean temReceber = (i & 2) != 0;
			boolean temBancos = (i & 4) != 0;
			logger.info(new StringBuilder("Etapa ").append(i).append(": caixa=").append(temCaixa)
					.append(" receber=").append(temReceber).append(" bancos=").append(temBancos).toString());			
			// A new Mockery for each step keeps the oneOf expectations of earlier steps from being
			// counted again.
			Mockery mockery = new Mockery();
			Pojo pojo = criaPojoTeste(temCaixa,temReceber,temBancos);
			// The pojo and the mock receive the same flags. assertIsSatisfied below checks that
			// the mocked service was actually consulted.
			Service service = criaServicoTesteInfo(mockery,temCaixa,temReceber,temBancos);
			InformacaoIntegracaoRetaguarda<Pojo> info = service.getInformacaoIntegracaoRetaguarda(pojo);
			assertEquals("Integração com caixa difere do esperado",temCaixa,info.getGerouCaixa().booleanValue());
			assertEquals("Integração com receber difere do esperado",temReceber,info.getGerouReceber().booleanValue());
			assertEquals("Integração com bancos difere do esperado",temBancos,info.getGerouBanco().booleanValue());
			mockery.assertIsSatisfied();
		}
	}

	/**
	 * Cria a instância usada nos testes de serviço.
	 * 
	 * @param temCaixa se a informação de integração do pagamento de 
	 * 		financiamento possuirá um título de caixa.
	 * @param temReceber se a informação de integração do pagamento de 
	 * 		financiamento possuirá um título de receber.
	 * @param temBancos se a informação de integração do pagamento de 
	 * 		financiamento possuirá um movimento bancário.
	 * @return instância usada nos testes.
	 */
	protected Pojo criaPojoTeste(boolean temCaixa, boolean temReceber,
			boolean temBancos) {
		Pojo pojo = criaInstanciaPojoTeste();
		// Every test uses a financing of value 100. Only the three flags vary.
		pojo.setFinanciamento(FinanciamentoTestUtil.criaFinanciamentoTeste(100d,temCaixa,temReceber,temBancos));
		return pojo;
	}

	/**
	 * Cria instância do pojo.
	 * 
	 * Cria uma instância de pojo a ser preenchida pelo teste.
	 * Esta implementação retorna uma instância padrão, porém
	 * implementações podem alterar este métodos para retornar
	 * outras instâncias.
	 * 
	 * @return instância de pojo.
	 */
	@SuppressWarnings("unchecked")
	protected Pojo criaInstanciaPojoTeste() {
		// The class is abstract, so an empty anonymous subclass is used. The cast is unchecked, so
		// subclasses with a narrower Pojo type must override this method.
		return (Pojo)new AbstractPagamentoPedidoFinanciamento() { };
	}

	/**
	 * Cria a instância de serviço usada no teste de recuperação da informação de
	 * integração, trocando o serviço de cancelamento de financiamento por um mock
	 * e configurando o mesmo para que, quando solicitado, retorne a instância de
	 * informação de integração correta.
	 * 
	 * Independente das combinações de informações sobre o pagamento fornecidas
	 * ao mock do serviço de cancelamento de financiamento o retorno será correto,
	 * já que o objetivo deste teste é o de garantir que o serviço repassará a
	 * informação retornada pelo serviço de cancelamento de financiamento, e não
	 * ficar alterando o resultado desta chamada.
	 * 
	 * @param mockery objeto a ser usado para gerar o mock.
	 * @param temCaixa se a informação de integração do pagamento de 
	 * 		financiamento possuirá um título de caixa.
	 * @param temReceber se a informação de integração do pagamento de 
	 * 		financiamento possuirá um título de receber.
	 * @param temBancos se a informação de integração do pagamento de 
	 * 		financiamento possuirá um movimento bancário.
	 * @return instância de serviço a ser utilizada pelo teste.
	 */	
	protected Service criaServicoTesteInfo(Mockery mockery, boolean temCaixa,
			boolean temReceber, boolean temBancos) {
		Service service = criaInstanciaServicoTeste();
		preparaTesteServicoInfo(service,mockery,temCaixa,temReceber,temBancos);
		return service;
		
	}

	/**
	 * Cria a instância de serviço usada no teste de cancelamento, trocando o serviço
	 * de cancelamento de financiamento por um mock, uma vez que o objetivo
	 * do teste é assegurar que o serviço principal está realizando as chamadas que
	 * precisava.
	 * 
	 * @param mockery objeto a ser utilizado para geração do mock.
	 * @return instância de serviço a ser utilizada pelo teste.
	 */
	protected Service criaServicoTesteCancelamento(Mockery mockery) {
		Service service = criaInstanciaServicoTeste();
		preparaTesteServicoCancelamento(service,mockery);
		return service;
	}

	/**
	 * Cria instância de serviço para ser usada nos testes.
	 * 
	 * Esta implementação retorna um AbstractCancelamentoFinanciamentoPedidoService padrão,
	 * porém implementações podem sobrepor este método para cria suas próprias
	 * implementações.
	 * 
	 * @return instância de serviço a ser usada nos testes.
	 */
	@SuppressWarnings("unchecked")
	protected Service criaInstanciaServicoTeste() {
		// Only the abstract method is implemented, and it returns null. The cast is unchecked, so
		// subclasses with a narrower Service type must override this method.
		return (Service)new AbstractCancelamentoFinanciamentoPedidoService<PagamentoPedidoFinanciamento>() {
			@Override
			protected String getDescricaoFinanciamento() {
				return null;
			}
		};
	}

	/**
	 * Prepara o mock para recuperação da informação de integração do pagamento.
	 * 
	 * @param service instância de serviço a ser preparado.
	 * @param mockery instância de objeto a ser usada para gerar o mock.
	 * @param temCaixa se a informação de integração do pagamento de 
	 * 		financiamento possuirá um título de caixa.
	 * @param temReceber se a informação de integração do pagamento de 
	 * 		financiamento possuirá um título de receber.
	 * @param temBancos se a informação de integração do pagamento de 
	 * 		financiamento possuirá um movimento bancário.
	 */
	@SuppressWarnings("unchecked")	
	private void preparaTesteServicoInfo(Service service, Mockery mockery, final boolean temCaixa,
			final boolean temReceber, final boolean temBancos) {
		final FinanciamentoCancelamentoService<Financiamento> financiamentoCancelamento = mockery.mock(FinanciamentoCancelamentoService.class);
		// The info carries a null pojo because the test reads only its three flags.
		final InformacaoIntegracaoRetaguarda<Financiamento> informacaoIntegracaoRetaguarda = new InformacaoIntegracaoRetaguarda<Financiamento>(null,temCaixa,temReceber,temBancos);
		mockery.checking(new Expectations() {
			{
				// Exactly one call is expected. A second call, or none at all, makes
				// assertIsSatisfied or the call itself fail.
				oneOf(financiamentoCancelamento).getInformacaoIntegracaoRetaguarda(with(any(Financiamento.class)));
				will(returnValue(informacaoIntegracaoRetaguarda));
			}
		});
		// The mock is injected only after its expectations are registered. This method is private,
		// so unlike the cancellation setup, subclasses cannot replace it.
		service.setFinanciamentoCancelamentoService(financiamentoCancelamento);
	}

	/**
	 * Prepara o mock de cancelamento de financiamento para o teste de cancelamento de pagamento.
	 * 
	 * @param service instância de serviço a ser preparado.
	 * @param mockery objeto a ser usado para geração do mock.
	 */
	@SuppressWarnings("unchecked")
	protected void preparaTesteServicoCancelamento(Service service, Mockery mockery) {
		final FinanciamentoCancelamentoService<Financiamento> financiamentoCancelamento = mockery.mock(FinanciamentoCancelamentoService.class);
		mockery.checking(new Expectations() {
			{
				// cancela returns nothing, so no will() is needed. The expectation only counts one
				// call.
				oneOf(financiamentoCancelamento).cancela(with(any(Financiamento.class)));
			}
		});
		service.setFinanciamentoCancelamentoService(financiamentoCancelamento);
	}

}
