/*
 * Integration test that runs stock movement, stock reprocessing and inventory processing together,
 * using beans from the application context, and checks the stock balance of one test date. It
 * takes a branch, an inventory cause and a grade whose product controls stock without serials from
 * what the BOs return. It then generates movements and reprocesses the grade. After that it saves
 * two inventories on the test date and adjusts them, first INDIVIDUAL and then GERAL. Every
 * balance check goes through calculaMovimentoEstoqueDiaTeste with the date from
 * geraDataInventario, so all inventories and reads share that date. Deleting both adjustments must
 * bring that day's balance back to its value before processing.
 */
package com.ats.estoque.model.bo.test;

import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.estoque.model.bo.AcertoInventarioBO;
import com.ats.estoque.model.bo.InventarioBO;
import com.ats.estoque.model.bo.MovimentoEstoqueBO;
import com.ats.estoque.model.config.ParametroInventario;
import com.ats.estoque.model.dao.test.util.MovimentoEstoqueDAOTestUtil;
import com.ats.estoque.model.pojo.AcertoInventario;
import com.ats.estoque.model.pojo.CausaInventario;
import com.ats.estoque.model.pojo.Inventario;
import com.ats.estoque.model.pojo.ItemInventario;
import com.ats.estoque.model.pojo.MovimentoEstoque;
import com.ats.estoque.model.pojo.enumeration.EstoqueConsiderado;
import com.ats.estoque.model.pojo.enumeration.TipoAcertoEstoqueDigitacaoInventario;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.dao.DAO;
import com.ats.framework.test.BaseTestCase;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.CollectionUtil;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Testes de integração que abrangem os processos de movimentação, reprocessamento
 * de estoque e processamento de inventário em conjunto.
 */

public class InventarioBOEstoqueIntegrationTest extends BaseTestCase {
	private static final Logger logger = Logger.getLogger(InventarioBOEstoqueIntegrationTest.class);
	
	/**
	 * Record count handed to MovimentoEstoqueDAOTestUtil.criaListaDadosIniciais; the test does not
	 * assume the list size, since the expected stock is built from whatever list comes back.
	 */
	private static int NUMERO_REGISTROS_TESTE = 100;

	

	/**
	 * The test switches off setAcertoGeralSomenteGerente on the object returned here before it
	 * includes the GERAL adjustment.
	 */
	protected ParametroInventario getParametroInventario() {
		return (ParametroInventario)applicationContext.getBean("parametroInventario");
	}

	/**
	 * Walks the grades in the order buscaTodos returns them and takes the first match; if no grade
	 * qualifies, the test fails with an AssertionError.
	 */
	protected RelacionamentoGrade getRelacionamentoGradeTeste() {
		BO<RelacionamentoGrade> bo = (BO<RelacionamentoGrade>)applicationContext.getBean("relacionamentoGradeBO");
		for (RelacionamentoGrade rel : bo.buscaTodos()) {
			// Tem que controlar estoque e não pode ser produto com serial
			if (rel.getProduto().getControlaEstoque() && !rel.getProduto().getUsaSerial()) return rel;
		}
		throw new AssertionError("Não encontrou um relacionamento de grade adequado aos testes.");
	}

	/**
	 * Takes the first branch returned; an empty result makes iterator().next() throw
	 * NoSuchElementException.
	 */
	protected Filial getFilialTeste() {
		BO<Filial> bo = (BO<Filial>)applicationContext.getBean("filialBO");
		return bo.buscaTodos().iterator().next();
	}

	@SuppressWarnings("unchecked")
	protected DAO<MovimentoEstoque,Long> getMovimentoEstoqueDAO() {
		return (DAO<MovimentoEstoque,Long>)applicationContext.getBean("movimentoEstoqueDAO");
	}
	
	@SuppressWarnings("unchecked")
	protected MovimentoEstoqueBO<MovimentoEstoque> getMovimentoEstoqueBO() {
		return (MovimentoEstoqueBO<MovimentoEstoque>)applicationContext.getBean("movimentoEstoqueBO");
	}
	
	@SuppressWarnings("unchecked")
	protected InventarioBO<Inventario> getInventarioBO() {
		return (InventarioBO<Inventario>)applicationContext.getBean("inventarioBO");
	}
	
	@SuppressWarnings("unchecked")
	protected AcertoInventarioBO<AcertoInventario> getAcertoInventarioBO() {
		return (AcertoInventarioBO<AcertoInventario>)applicationContext.getBean("acertoInventarioBO");
	}
	
	@SuppressWarnings("unchecked")
	protected ProdutoBO<Produto> getProdutoBO() {
		return (ProdutoBO<Produto>)applicationContext.getBean("produtoBO");
	}
	
	/**
	 * First cause returned; with no causes, iterator().next() throws NoSuchElementException.
	 */
	protected CausaInventario getCausaInventarioTeste() {
		BO<CausaInventario> causaInventarioBO = (BO<CausaInventario>)applicationContext.getBean("causaInventarioBO");
		return causaInventarioBO.buscaTodos().iterator().next();
	}
	
	/**
	 * Testa o processamento de um inventário.
	 */
	public void testAplicacaoInventario() {
		// The movimentoEstoqueBO bean is fetched twice: movDAO, seen through the plain BO
		// interface, only saves the generated movements, while movBO does the day lookups and the
		// reprocessing.
		BO<MovimentoEstoque> movDAO = getMovimentoEstoqueBO();
		MovimentoEstoqueBO<MovimentoEstoque> movBO = getMovimentoEstoqueBO();
		InventarioBO<Inventario> invBO = getInventarioBO();
		ProdutoBO<Produto> produtoBO = getProdutoBO();
		Filial filial = getFilialTeste();
		RelacionamentoGrade grade = getRelacionamentoGradeTeste();
		
		
		// Calcula direto o movimento de estoque da data de teste
		// Para saber se os dados de teste impactarão nos cálculos do
		// inventário.
		double estoqueAntDados = calculaMovimentoEstoqueDiaTeste(filial, grade, movBO);
		// Para comparar após gerar os dados.
		logger.debug("Estoque do dia (antes da geração dos dados): " + estoqueAntDados);
		// Current stock before the data is generated; it seeds the expected total below.
		double estoqueDados = calculaEstoqueAtual(filial, grade, produtoBO);
		logger.debug("Estoque atual (antes da geração dos dados): " + estoqueDados);
		
		// Gera os dados de teste: 
		logger.info("Gerando dados de estoque para o teste.");
		
		Calendar tempoInicio = Calendar.getInstance();
		logger.debug("Geração de dados iniciada em " + tempoInicio );
		
		
		// Both lists hold the test branch and the test grade twice, so only those are handed to
		// the helper.
		List<MovimentoEstoque> lista = MovimentoEstoqueDAOTestUtil.criaListaDadosIniciais(
				Arrays.asList(filial, filial), null, Arrays.asList(grade, grade), NUMERO_REGISTROS_TESTE);
		// Expected current stock is the starting stock plus each generated quantity: 5.0 before,
		// with movements of 3.0 and -1.0, gives 7.0.
		double estoqueDadosEsperado = estoqueDados;
		for (MovimentoEstoque me : lista) {
			movDAO.inclui(me);
			estoqueDadosEsperado += me.getQuantidade();
		}
		
		// Reprocesses this branch and grade from new Date(0l), the epoch, so the recalculation
		// covers every movement date before the stock is read back.
		movBO.reprocessaEstoque(filial, grade.getProduto(), grade, new Date(0l)/*dataInicio*/, true);
		
		Calendar tempoFim = Calendar.getInstance();
		logger.debug("Geração de dados finalizada em " + tempoFim + " (" + (tempoFim.getTimeInMillis() - tempoInicio.getTimeInMillis()) + "ms)");
		// Verifica se os dados gerados não afetam a data de teste
		double estoqueAntPosDados = calculaMovimentoEstoqueDiaTeste(filial, grade, movBO);
		logger.debug("Estoque do dia (após a geração dos dados): " + estoqueAntPosDados);
		// If the generated movements touch the test date, the day balance changes and this
		// assertion fails, which means the test date has to come before them.
		assertEquals("Estoque do dia de teste foi alterado pelos dados gerados. O dia do teste precisa ser anterior ao dos dados gerados.", estoqueAntDados, estoqueAntPosDados);
		// Calcula o estoque atual
		estoqueDados = calculaEstoqueAtual(filial, grade, produtoBO);
		logger.debug("Estoque atual (após a geração dos dados): " + estoqueDados);
		// assertEquals on two doubles with no delta, so the sum of quantities and the stock read
		// back must match exactly.
		assertEquals("Estoque após a geração de dados difere do esperado.", estoqueDadosEsperado, estoqueDados);
		
		logger.info("Cadastrando inventário.");
		
		Inventario inv = criaInventarioTeste(filial, grade, invBO);
		
		// Anota o estoque do dia de teste (já com os dados)
		double estoqueAnt = calculaMovimentoEstoqueDiaTeste(filial, grade, movBO);
		// estoqueAnt is read after data generation and before any adjustment; it is the baseline
		// the final cancellation check must restore.
		logger.debug("Estoque do dia (antes do processamento): " + estoqueAnt);
		
		tempoInicio = Calendar.getInstance();
		logger.debug("Processamento do inventário iniciado em " + tempoInicio );
		
		// The returned adjustment is kept so it can be deleted at the end.
		AcertoInventario acerto = processaInventario(inv, TipoAcertoEstoqueDigitacaoInventario.INDIVIDUAL);
		
		tempoFim = Calendar.getInstance();
		logger.debug("Processamento do inventário finalizado em " + tempoFim + " (" + (tempoFim.getTimeInMillis() - tempoInicio.getTimeInMillis()) + "ms)");
		
		// Calcula direto o movimento do dia
		double estoqueDiaInv = calculaMovimentoEstoqueDiaTeste(filial, grade, movBO);
		
		// A zero difference means processing left the day balance unchanged, and the cancellation
		// check below could then pass without proving anything.
		double diferenca = estoqueDiaInv - estoqueAnt;
		assertFalse("Erro interno no teste unitário: para que o teste seja relevante, a diferença entre o estoque antes do processamento e após não pode ser a mesma.", diferenca == 0.0);
		
		logger.info("Aplicando inventário geral.");
		
		// Must run before the GERAL adjustment is included, which is the adjustment this
		// parameter's name refers to.
		getParametroInventario().setAcertoGeralSomenteGerente(false);
		
		tempoInicio = Calendar.getInstance();
		logger.debug("Processamento do inventário iniciado em " + tempoInicio);
		 
		// A fresh inventory on the same date is saved for the GERAL adjustment instead of reusing
		// the one already adjusted.
		inv = criaInventarioTeste(filial, grade, invBO);
		AcertoInventario acertoGeral = processaInventario(inv, TipoAcertoEstoqueDigitacaoInventario.GERAL);
		
		tempoFim = Calendar.getInstance();
		logger.debug("Processamento do inventário geral finalizado em " + tempoFim + " (" + (tempoFim.getTimeInMillis() - tempoInicio.getTimeInMillis()) + "ms)");
		
		logger.info("Cancelando inventário.");
		
		tempoInicio = Calendar.getInstance();
		logger.debug("Cancelamento do inventário iniciado em " + tempoInicio);
		
		// The later acerto is cancelled first, then the one it followed.
		getAcertoInventarioBO().exclui(acertoGeral);
		getAcertoInventarioBO().exclui(acerto);
		
		tempoFim = Calendar.getInstance();
		logger.debug("Cancelamento do inventário finalizado em " + tempoFim + " (" + (tempoFim.getTimeInMillis() - tempoInicio.getTimeInMillis()) + "ms)");
		
		// Anota o movimento de estoque do dia de teste
		double estoqueDiaCanc = calculaMovimentoEstoqueDiaTeste(filial, grade, movBO);
		logger.debug("Estoque do dia (após o cancelamento): " + estoqueDiaCanc);
		
		// The expected value is estoqueAnt, not the balance between the two adjustments, so both
		// deletions together must undo both adjustments.
		assertEquals("Após cancelamento, estoque do dia não retornou ao valor que possuía antes.", estoqueAnt, estoqueDiaCanc);
		
	}

	/**
	 * Reads the stock of the grade's product and grade at the branch through ProdutoBO.getEstoque,
	 * then passes it through NullUtil.doubleNotNull before it goes back to the caller.
	 */
	private Double calculaEstoqueAtual(Filial filial,
			RelacionamentoGrade grade, ProdutoBO<Produto> produtoBO) {
		return NullUtil.doubleNotNull(produtoBO.getEstoque(filial, grade.getProduto(), grade));
	}

	/**
	 * Day balance of the test date, taken from the record buscaMovimentoDia finds for the branch,
	 * product, grade and geraDataInventario().
	 */
	protected double calculaMovimentoEstoqueDiaTeste(Filial filial,
			RelacionamentoGrade grade, MovimentoEstoqueBO<MovimentoEstoque> movBO) {
		MovimentoEstoque movEst = movBO.buscaMovimentoDia(filial, grade.getProduto(), grade, geraDataInventario());
		// With no record for that day, the balance counts as 0.0.
		return movEst != null ? movEst.getEstoque() : 0.0;
	}
	
	/**
	 * Processes the inventory through an acerto of the given type, on the stock of its date.
	 */
	protected AcertoInventario processaInventario(Inventario inv, TipoAcertoEstoqueDigitacaoInventario tipo) {
		// Adjustment dated today for the inventory's branch and date, covering only this
		// inventory; the same object that inclui saved is returned, so the caller can later pass
		// it to exclui.
		AcertoInventario acerto = new AcertoInventario();
		acerto.setFilial(inv.getFilial());
		acerto.setDataDoAcerto(DateUtil.getDataAtual());
		acerto.setDataDoInventario(inv.getDataInventario());
		acerto.setTipoDeAcerto(tipo);
		acerto.setEstoqueConsiderado(EstoqueConsiderado.DA_DATA);
		acerto.setInventariosAcertados(CollectionUtil.listOf(inv));
		getAcertoInventarioBO().inclui(acerto);
		return acerto;
	}
	
	/**
	 * Saves an inventory for the test branch on the test date with the first cause found, counting
	 * one unit of the test grade. The date must come back unchanged, because every day-balance
	 * check reads that same date.
	 */
	protected Inventario criaInventarioTeste(Filial filial, RelacionamentoGrade grade, InventarioBO<Inventario> invBO) {
		// One item counting a single unit of the grade's product.
		ItemInventario item = new ItemInventario();
		item.setItem(grade.getProduto());
		item.setRelacionamentoGrade(grade);
		item.setQuantidade(BigDecimal.ONE);
		Inventario inv = new Inventario();
		inv.setItens(CollectionUtil.listOf(item));
		inv.setCausaInventario(getCausaInventarioTeste());
		// Same date source that calculaMovimentoEstoqueDiaTeste reads, so the inventory falls on
		// the day being checked.
		Date data = geraDataInventario();
		inv.setDataInventario(data);
		inv.setFilial(filial);
		invBO.inclui(inv);
		assertEquals("A data do inventário gravado não é a mesma que foi informada.", data, inv.getDataInventario());
		return inv;
	}
	
	/**
	 * Current moment with only the year replaced by the constant in the code, then cut to its date
	 * part by DateUtil.somenteData. Calls made on the same day therefore give equal dates.
	 */
	protected Date geraDataInventario() {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, 2000);
		return DateUtil.somenteData(new Date(cal.getTimeInMillis()));
	}
	
}
