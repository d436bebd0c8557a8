/*
 * Integration tests that take Spring beans from the test application context and run the formula
 * service's real cost price calculation on stored data. testFormula uses the first stored lote,
 * the first stored entry note that has items and the first stored formula's expression, and prints
 * one computed value per item. validaTeste loads product 51 and note 18 by id and builds an
 * in-memory lote that holds every stored note. It then evaluates an inline expression for each
 * item and logs the result. The preenche helpers build an in-memory note and a list of items from
 * fixed values.
 */
package com.ats.documentofiscal.modelo.bo.test;

import com.ats.basico.model.bo.FormulaBO;
import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.pojo.Formula;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.documentofiscal.model.bo.DocumentoEntradaBO;
import com.ats.documentofiscal.model.bo.LoteNotaBO;
import com.ats.documentofiscal.model.bo.NotaEntradaMercadoriaBO;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.LoteNota;
import com.ats.documentofiscal.model.pojo.NotaEntradaMercadoria;
import com.ats.documentofiscal.model.pojo.TotalNF;
import com.ats.documentofiscal.model.pojo.ValorIPI;
import com.ats.documentofiscal.model.pojo.ValorNF;
import com.ats.documentofiscal.service.FormulaService;
import com.ats.framework.model.bo.BO;
import com.ats.framework.test.BaseTestCase;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * The Pojo type parameter is used only to type the FormulaService bean that getService returns.
 */
public class FormulaServiceIntegrationTest<Pojo extends Formula> extends BaseTestCase {

	private static final Logger logger = Logger.getLogger(FormulaServiceIntegrationTest.class);

	/**
	 * The bean name starts with an uppercase letter, unlike the other lookups, and validaTeste
	 * uses the same name through getBOGenerico.
	 */
	public NotaEntradaMercadoriaBO<NotaEntradaMercadoria> getNotaEntradaMercadoriaBO() {
		return (NotaEntradaMercadoriaBO<NotaEntradaMercadoria>) this.applicationContext.getBean("NotaEntradaMercadoriaBO");
	}
	
	@SuppressWarnings("unchecked")
	public LoteNotaBO<LoteNota> getLoteNotaBO() {
		return (LoteNotaBO<LoteNota>) this.applicationContext.getBean("loteNotaBO");
	}
	
	@SuppressWarnings("unchecked")
	public Formula getFormula() {
		FormulaBO<Formula> formulaBO = (FormulaBO<com.ats.basico.model.pojo.Formula>) this.applicationContext.getBean("formulaBO");
		// If no formula is stored, next() throws NoSuchElementException, so the test errors
		// instead of failing an assertion.
		return formulaBO.buscaTodos().iterator().next();
	}
	
	public void testFormula() {
		LoteNotaBO<LoteNota> loteBO = getLoteNotaBO();
		// An empty lote table also throws NoSuchElementException here, before any note is loaded.
		LoteNota lote = loteBO.buscaTodos().iterator().next(); 
		NotaEntradaMercadoria nota =  getNotaTeste();
		Collection<ItemNota> itens = nota.getItens();
		for(ItemNota itemNotaEntrada : itens) {
			// The service and the formula are fetched again on each iteration, so each item
			// triggers a fresh buscaTodos on formulas.
			FormulaService<Pojo> servico = getService();
			System.out.println("VALOR CALCULADO : " + servico.calculaPrecoCustoReal(lote, nota, itemNotaEntrada, itemNotaEntrada.getItem(), getFormula().getFormula()));
		}
	}

	private NotaEntradaMercadoria getNotaTeste() {
		NotaEntradaMercadoriaBO<NotaEntradaMercadoria> notaBO = getNotaEntradaMercadoriaBO();
		Iterator iterator = notaBO.buscaTodos().iterator();
		NotaEntradaMercadoria nota;
		while (iterator.hasNext()) {
			nota = (NotaEntradaMercadoria) iterator.next();
			// Notes whose item collection NullUtil counts as empty are skipped, so the calculation
			// always receives a note that has items.
			if(NullUtil.isEmpty(nota.getItens())){
				continue;
			}
			return nota;
		}
		// fail throws and ends the test, so the return null below only satisfies the compiler.
		fail("Não foi encontrada nenhuma nota adrquada ao teste.");
		return null;
	}

	/**
	 * Validação com formula.
	 */
	public void validaTeste() {
		Produto produto = new Produto();
		produto.setId(51L);
		
		BO produtoBO = this.getBOGenerico("produtoBO");
		// If no product has id 51, busca may return null, and the loop's produto != null check
		// then skips every item.
		produto = (Produto) produtoBO.busca(produto);
		
		BO boDocumento = this.getBOGenerico("NotaEntradaMercadoriaBO");
		LoteNota loteNota = new LoteNota();
		// This lote is never saved; it only groups all stored notes so the calculation can see
		// them as one batch.
		loteNota.setDocumentos(boDocumento.buscaTodos());
		
		NotaEntradaMercadoria documentoFiscal = new NotaEntradaMercadoria();		
		documentoFiscal.setId(18L);
		documentoFiscal = (NotaEntradaMercadoria) boDocumento.busca(documentoFiscal);
		
		// The collection is copied into an ArrayList so the loop can read items by index.
		ArrayList<ItemNota> itens = new ArrayList<ItemNota>(documentoFiscal.getItens());
		ItemNota item;
		
		for(int i = 0 ; i < itens.size() ; i++) {
			item = itens.get(i);
			if(produto != null) {
				FormulaService formulaService = getService();
					
				ArrayList<Object> objetos = new ArrayList<Object>();
				objetos.add(produto);

				// By the expression's own text, with quantity 10, price 290 and PercentualRateioST
				// 5, the result is 10 * 290 + 5 = 2905; if PercentualRateioST is 0 or less, the
				// result is just 2900.
				Double resultado = formulaService.calculaPrecoCustoReal(loteNota, documentoFiscal, item, produto, "if (PercentualRateioST>0){ItemNotaEntrada.quantidade * ItemNotaEntrada.preco + PercentualRateioST;}else{ItemNotaEntrada.quantidade * ItemNotaEntrada.preco;}  ");
				logger.info("Resultado : "+resultado);
			}
		}
	}

	
	// ******MONTAGEM TEMPORÁRIA DA NOTA DE ENTRADA *********///
	public NotaEntradaMercadoria preencheNotaEntradaMercadoria() {
		NotaEntradaMercadoria retorno = new NotaEntradaMercadoria();
		retorno.setValorNF(new ValorNF());

		retorno.getValorNF().setIpi(new ValorIPI());
		// IPI is 100 and the note total is 200, both passed through BigDecimalUtil.currency.
		retorno.getValorNF().getIpi().setValor(BigDecimalUtil.currency(Double.valueOf(100.0)));

		retorno.getValorNF().setTotalNF(new TotalNF());
		retorno.getValorNF().getTotalNF().setValorTotalNota(BigDecimalUtil.currency(Double.valueOf(200.0)));

		return retorno;
	}

	public ArrayList<ItemNota> preencheItemNotaEntrada() {
		ArrayList<ItemNota> retorno = new ArrayList<ItemNota>();
		String[] codigos = { "1234", "33", "333", "123123", "87612355" };

		// The bound 5 matches the length of codigos; a larger bound would throw
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < 5; i++) {
			ItemNota item = new ItemNota();
			// The lookup result is stored as it is, so a code with no matching item leaves that
			// line's item unset.
			item.setItem(getItemBO().buscaPeloCodigo(codigos[i]));
			item.setPreco(BigDecimal.valueOf(290.0));
			item.setQuantidade(BigDecimal.valueOf(10.0));
			retorno.add(item);
		}

		return retorno;
	}

	// ****FIM DA MONTAGEM TEMP. DA NOTA DE ENTRADA *********///

	@SuppressWarnings("unchecked")
	protected FormulaService<Pojo> getService() {
		return (FormulaService<Pojo>) this.applicationContext.getBean("formulaService");
	}

	public BO getBOGenerico(String nomeBO) {
		return (BO) this.applicationContext.getBean(nomeBO);
	}
	
	@SuppressWarnings("unchecked")
	protected DocumentoEntradaBO<DocumentoEntrada> getDocumentoEntradaBO() {
		DocumentoEntradaBO<DocumentoEntrada> documentoEntradaBO = (DocumentoEntradaBO<DocumentoEntrada>) this.applicationContext
				.getBean("documentoEntradaBO");
		return documentoEntradaBO;
	}
	
	@SuppressWarnings("unchecked")
	protected ItemBO<Item> getItemBO() {
		return (ItemBO<Item>) this.applicationContext.getBean("itemBO");
	}
}
