package com.ats.estoque.model.bo.test;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.estoque.model.bo.SerialBO;
import com.ats.estoque.model.pojo.Serial;
import com.ats.estoque.model.util.TipoMovEstoque;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.test.BOTest;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Classe BOTest genérica para testes do objeto de negócio {@link SerialBO}.
 * 
 */
public class SerialBOIntegrationTest<Pojo extends Serial, B extends SerialBO<Pojo>> extends BOTest<Pojo, B> {

	/**
	 * Realiza o teste de movimentação de séries.
	 */
	public void testMovimentacaoSeries() {

		Pojo pojo;
		List<Pojo> series;
		
		// Testa a saída de um serial que não está inserido.
		pojo = criaSerieSaida();
		// Every entry and exit uses the same serial "xx_001", so whether each inclusion is
		// accepted depends on the movements already stored.
		assertFalhaInclusao("Aceitou a saída de um serial inexistente.", pojo);
		
		// Realiza 3 sequências de inclusões/exclusões de entrada e de saída de um mesmo serial.
		series = new ArrayList<Pojo>();
		// Each pass adds an entry and then an exit. After three passes the serial is out of stock
		// and series holds 6 movements.
		for (int i = 0; i != 3; i++) {

			pojo = criaSerieEntrada();
			pojo = assertSucessoInclusao("Falhou ao incluir a entrada " + i, pojo);
			series.add(pojo);

			pojo = criaSerieSaida();
			pojo = assertSucessoInclusao("Falhou ao incluir a saída " + i, pojo);
			series.add(pojo);
		}
		
		// Testa a saída do mesmo serial.
		pojo = criaSerieSaida();
		assertFalhaInclusao("Aceitou a saída de um serial que já havia saído do estoque.", pojo);

		// Testa uma nova entrada
		pojo = criaSerieEntrada();
		pojo = assertSucessoInclusao("Falhou ao incluir uma entrada adicional.", pojo);
		// series now holds 7 movements, alternating entry and exit and ending with an entry.
		series.add(pojo);

		// Testa a entrada do mesmo serial.
		pojo = criaSerieEntrada();
		assertFalhaInclusao("Aceitou a entrada de um serial que já constava no estoque.", pojo);
		
		// Testa a exclusão dos seriais.
		int numElementos = series.size();
		// Deletes from newest to oldest. For each i, every earlier element (j < i - 1) must be
		// refused and only index i - 1 accepted. With 7 elements that is 6+5+…+0 = 21 refusals and
		// 7 deletions.
		for (int i = numElementos; i != 0; i--) {
			
			// Tenta excluir um elemento que já foi movimentado.
			for (int j = 0; j < i - 1; j++) {
				pojo = series.get(j);
				assertFalhaExclusao("Aceitou a exclusão de um elemento já movimentado (" + i + "," + j + ")", pojo);
			}
			
			// Exclui o último elemento.
			pojo = series.get(i - 1);
			assertSucessoExclusao("Recusou indevidamente a exclusão de um serial (" + i + ")", pojo);
		}
	}
	
	protected Pojo criaSerieEntrada() {
		Pojo pojo = createPojoVazio();
		preparaPojoParaInclusao(pojo);
		// Set after preparaPojoParaInclusao, which would otherwise leave the serial as "teste123".
		pojo.setSerial("xx_001");
		pojo.setTipoMovEstoque(TipoMovEstoque.ENTRADA_ES.getCodigo());
		return pojo;
	}

	protected Pojo criaSerieSaida() {
		Pojo pojo = createPojoVazio();
		preparaPojoParaInclusao(pojo);
		pojo.setSerial("xx_001");
		pojo.setTipoMovEstoque(TipoMovEstoque.SAIDA_ES.getCodigo());
		return pojo;
	}

	protected void assertFalhaInclusao(String mensagem, Pojo pojo) {
		try {
			createBO().inclui(pojo);
			// fail throws AssertionFailedError, an Error and not an Exception, so the catch below
			// does not swallow it.
			fail(mensagem);
		} catch (Exception e) {
			logger.debug("Erro de inclusão ocorrido conforme o esperado.", e);
		}
	}

	protected Pojo assertSucessoInclusao(String mensagem, Pojo pojo) {
		try {
			createBO().inclui(pojo);
			logger.debug("Inclusão efetuada conforme o esperado.");
			// Returns the same instance that was given to inclui, so the exclusion tests act on
			// the included objects.
			return pojo;
		} catch (Exception e) {
			logger.debug("Ocorreu um erro inesperado na inclusão.", e);
			fail(mensagem);
			// Never reached, since fail always throws. It is needed only to satisfy the return
			// type.
			return null;
		}
	}

	protected void assertFalhaExclusao(String mensagem, Pojo pojo) {
		try {
			createBO().exclui(pojo);
			fail(mensagem);
		} catch (Exception e) {
			logger.debug("Erro de exclusão ocorrido conforme o esperado.", e);
		}
	}

	protected void assertSucessoExclusao(String mensagem, Pojo pojo) {
		try {
			createBO().exclui(pojo);
			logger.debug("Exclusão efetuada conforme o esperado.");
		} catch (Exception e) {
			logger.debug("Ocorreu um erro inesperado na exclusão.", e);
			fail(mensagem);
		}
	}
	
	/**
	 * Método que altera o estado de uma entidade.
	 * 
	 * @param pojo
	 *            Pojo a ser modificado
	 */
	@Override
	public void alteraPojo(Pojo pojo) {
		// Ten months ahead, against the twenty set in preparaPojoParaInclusao, so comparaPojo can
		// see the change.
		pojo.setDataGarantia(DateUtil.incrementaMes(DateUtil.getDataAtual(), 10));
	}

	/**
	 * Método que determina se 2 pojos possuem dados iguais.
	 * 
	 * @param pojo
	 *            Primeiro pojo
	 * @param pojo2
	 *            segundo pojo
	 * @return <code>true</code> se tiverem dados iguais, <code>false</code> caso
	 *         contrário.
	 */
	@Override
	public boolean comparaPojo(Pojo pojo, Pojo pojo2) {
		// Compares only dataGarantia, the one field alteraPojo changes.
		return pojo.getDataGarantia().equals(pojo2.getDataGarantia());
	}

	/**
	 * Cria um objeto de persistência específico a um teste de BO.
	 * 
	 * 
	 */
	@Override
	@SuppressWarnings("unchecked")
	public B createBO() {
		return (B) applicationContext.getBean("serialBO");
	}

	/**
	 * Método que cria o Pojo.
	 * 
	 * 
	 */
	@Override
	@SuppressWarnings("unchecked")
	public Pojo createPojoVazio() {
		return (Pojo) new Serial();
	}
	
	
	/**
	 * Método que preenche o pojo com informações necéssárias para ele ser
	 * incluído.
	 * 
	 * @param pojo
	 *            a ser preenchido
	 */
	@Override
	public void preparaPojoParaInclusao(Pojo pojo) {

		pojo.setItem(getProdutoTeste());
		pojo.setFilial(getFilialTeste());
		pojo.setSerial("teste123");
		pojo.setTipoMovEstoque(TipoMovEstoque.ENTRADA_ES.getCodigo());
		pojo.setDataMovimento(DateUtil.getDataAtual());
		pojo.setDataGarantia(DateUtil.incrementaMes(DateUtil.getDataAtual(), 20));
	}
	
	@SuppressWarnings("unchecked")
	protected Filial getFilialTeste() {
		BO<Filial> bo = (BO<Filial>) applicationContext.getBean("filialBO");
		// Uses the first filial found. Iterator.next throws NoSuchElementException when none
		// exists.
		return bo.buscaTodos().iterator().next();
	}

	@SuppressWarnings("unchecked")
	protected Produto getProdutoTeste() {

		BO<Produto> bo = (BO<Produto>) applicationContext.getBean("produtoBO");
		for (Produto produto : bo.buscaTodos()) {
			// Returns the first product that passes the usaSerial check. Iteration order decides
			// which one that is.
			if (NullUtil.booleanNotNull(produto.getUsaSerial())) {
				return produto;
			}
		}

		// Without such a product the test aborts with a configuration error rather than an
		// assertion failure.
		throw new ConfigurationException(
				"Não foi encontrado nenhum produto com controle de séries para a realização do teste.");
	}

}
