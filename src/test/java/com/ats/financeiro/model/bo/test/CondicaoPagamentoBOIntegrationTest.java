package com.ats.financeiro.model.bo.test;

import com.ats.financeiro.model.bo.CondicaoPagamentoBO;
import com.ats.financeiro.model.pojo.CondicaoPagamento;
import com.ats.financeiro.model.pojo.ParcelaCondicao;
import com.ats.financeiro.model.pojo.enumeration.AmbasReceberPagar;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.test.BOTest;

import java.util.ArrayList;

/**
 * Integration test for payment conditions. It covers header validation and the rules on
 * installment totals and order.
 */
public class CondicaoPagamentoBOIntegrationTest<Pojo extends CondicaoPagamento, B extends CondicaoPagamentoBO<Pojo>>
			extends BOTest<Pojo, B> {

	/**
	 * Método para testar os validadores dos campos do cabeçalho do objeto.
	 */
	public void testValidacaoCampo() {
		logger.info("Testando validação dos campos do cabecalho");

		BO<Pojo> bo = createBO();
		Pojo pojo = criaPojoParcelas();

		logger.debug("Verificando descrição");
		pojo.setDescricao(null);
		verificaValidacao(bo, pojo, "descrição nula");
		pojo.setDescricao("");
		verificaValidacao(bo, pojo, "descrição vazia");
		pojo.setDescricao("Teste");

		logger.debug("Verificando dia de vencimento");
		// Both values just outside 0..31 must be rejected by valida and by inclui.
		pojo.setVencendoDia(-1);
		verificaValidacao(bo, pojo, "dia de vencimento < 0");
		pojo.setVencendoDia(32);
		verificaValidacao(bo, pojo, "dia de vencimento > 31");
		pojo.setVencendoDia(0);
	}

	/**
	 * Método para testar a gravação do objeto com parcelas.
	 */
	public void testGravacaoParcelas() {
		logger.info("Testando gravação de parcelas");

		// Invoca a criação dos pojos
		BO<Pojo> bo = createBO();
		Pojo pojo = criaPojoParcelas();

		// Inclui e verifica dados inseridos
		bo.inclui(pojo);
		// criaPojoParcelas always builds exactly 20 installments, so inclusion must neither add
		// nor drop any.
		assertEquals(
					"Número de parcelas gravadas não confere com o número de parcelas retornadas.",
					20, pojo.getParcelas()
							.size());

		pojo.getParcelas()
			.remove(0);
	}

	/**
	 * Método para validar se o total das parcelas foi validado
	 */
	public void testValidacaoTotalParcelas() {
		logger.info("Testando validação do total das parcelas");

		// Invoca os dados
		BO<Pojo> bo = createBO();
		Pojo pojo = criaPojoParcelas();

		logger.debug("Verificando \"underflow\"");
		ParcelaCondicao parcela = pojo.getParcelas()
										.get(0);
		// Twenty installments of 5% total 100%. Lowering the first to 0.01 gives 95.01%, below the
		// required total.
		parcela.setPercentual(0.01);

		// Faz a validação de acordo com o esperado
		verificaValidacao(bo, pojo, "totalização incorreta: abaixo de 100%");

		logger.debug("Verificando estouro");
		// The same instance is appended again and counts twice: 100 + 100 + 19 × 5 = 295%, above
		// the total.
		parcela.setDias(200);
		parcela.setPercentual(100.0);
		pojo.getParcelas()
			.add(parcela);

		// Faz a validação de acordo com o esperado
		verificaValidacao(bo, pojo, "totalização incorreta: acima de 100%");

	}

	/**
	 * Valida a ordem das parcelas
	 */
	public void testValidacaoOrdemParcelas() {
		logger.info("Testando validação da ordenação das parcelas");

		CondicaoPagamentoBO<Pojo> bo = createBO();
		Pojo pojo = criaPojoParcelas();
		ParcelaCondicao parcela = pojo.getParcelas()
										.get(0);
		ParcelaCondicao parcela2 = pojo.getParcelas()
										.get(1);
		// The first two installments get the same day count and have id and sequence cleared, so
		// ordering must handle the tie without dropping either one.
		parcela.setDias(parcela2.getDias());
		parcela.setId(null);
		parcela.setSequencia(0);
		parcela2.setId(null);
		parcela2.setSequencia(0);
		int numeroItens = pojo.getParcelas()
								.size();

		bo.ordenaParcelas(pojo);
		assertEquals("Número de parcelas foi alterado ao realizar a ordenação",
					numeroItens, pojo.getParcelas()
										.size());

	}

	/**
	 * Valida o pojo.
	 * 
	 * @param bo
	 * @param pojo
	 * @param mensagem
	 */
	private void verificaValidacao(BO<Pojo> bo, Pojo pojo, String mensagem) {
		// fail throws an assertion error rather than ValidationException, so it escapes the catch
		// and marks the test failed. The check requires both valida and inclui to reject the same
		// pojo.
		try {
			bo.valida(pojo);
			fail(new StringBuilder(
						"A validação aceitou um registro inválido (").append(
						mensagem)
							.append(").")
							.toString());
		} catch (ValidationException ex) {
			logger.debug("Exceção lançada conforme esperado.", ex);
		}

		// Verifica se o BO bloqueou a gravação
		try {
			bo.inclui(pojo);
			fail(new StringBuilder(
						"O sistema aceitou salvar uma condição de pagamento inválida (").append(
						mensagem)
							.append(").")
							.toString());
		} catch (ValidationException ex) {
			logger.debug("Exceção lançada conforme esperado.", ex);
		}
	}

	/**
	 * Método para efetuar a criação de objetos nas listas dos pojos.
	 * 
	 * @return Pojo
	 */
	protected Pojo criaPojoParcelas() {
		Pojo pojo = (Pojo) new CondicaoPagamento();
		pojo.setCarencia(0);
		pojo.setDescricao("Teste Parcelas");
		pojo.setNumeroParcelas(0);
		pojo.setVencendoDia(0);
		pojo.setTipoCondicao(AmbasReceberPagar.PAGAR);
		ArrayList<ParcelaCondicao> parcelas = new ArrayList<ParcelaCondicao>();
		// Builds 20 installments at days 0, 30, …, 570, each at 5%, totalling exactly 100%. Ids
		// and sequences are left unset.
		for (int i = 0; i != 20; ++i) {
			ParcelaCondicao parcela = new ParcelaCondicao();
			parcela.setDias(i * 30);
			parcela.setPercentual(5.0);
			parcelas.add(parcela);
		}
		pojo.setParcelas(parcelas);
		return pojo;
	}

	/**
	 * @see BOTest#alteraPojo(IPojo)
	 */
	@Override
	public void alteraPojo(Pojo pojo) {
		pojo.setDescricao("Outro teste");
	}

	/**
	 * @see BOTest#comparaPojo(IPojo, IPojo)
	 */
	@Override
	public boolean comparaPojo(Pojo pojo1, Pojo pojo2) {
		return pojo1.getDescricao()
					.equals(pojo2.getDescricao());
	}

	/**
	 * @see BOTest#createBO()
	 */
	@Override
	public B createBO() {
		return (B) applicationContext.getBean("condicaoPagamentoBO");
	}

	/**
	 * @see BOTest#createPojoVazio()
	 */
	@Override
	public Pojo createPojoVazio() {
		return (Pojo) new CondicaoPagamento();
	}

	/**
	 * @see BOTest#preparaPojoParaInclusao(IPojo)
	 */
	@Override
	public void preparaPojoParaInclusao(Pojo pojo) {
		// Sets no installments, unlike criaPojoParcelas, so the basic CRUD test runs with the
		// header fields only.
		pojo.setCarencia(0);
		pojo.setDescricao("Teste");
		pojo.setNumeroParcelas(5);
		pojo.setVencendoDia(15);
		pojo.setDescricaoPrazo1("Skataploft");
		pojo.setTipoCondicao(AmbasReceberPagar.RECEBER);
	}
}
