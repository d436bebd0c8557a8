/*
 * Integration test that stores an incoming goods note through the Spring-wired BO, using the
 * application context inherited from DocumentoEntradaBOIntegrationTest. preparaPojoParaInclusao
 * adds one test item to the base preparation. efetuaTesteInclusao builds a complete note from the
 * first record returned by several BOs' buscaTodos and passes it to inclui. The database must
 * already hold at least one filial, pessoa, operação de entrada, CST, CFOP and a product with a
 * grade relationship. If any of these is missing, iterator().next() throws NoSuchElementException
 * before the BO is reached.
 */
package com.ats.documentofiscal.modelo.bo.test;

import com.ats.basico.model.pojo.CFOP;
import com.ats.basico.model.pojo.CST;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.documentofiscal.model.bo.NotaEntradaMercadoriaBO;
import com.ats.documentofiscal.model.pojo.FreteNF;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.ItemNotaEntradaSerial;
import com.ats.documentofiscal.model.pojo.NotaEntradaMercadoria;
import com.ats.documentofiscal.model.pojo.ValorICMS;
import com.ats.documentofiscal.model.pojo.ValorIPI;
import com.ats.documentofiscal.model.pojo.ValorNF;
import com.ats.documentofiscal.model.pojo.ValorST;
import com.ats.documentofiscal.modelo.bo.test.util.ItemNotaTestUtil;
import com.ats.estoque.model.pojo.Serial;
import com.ats.financeiro.model.bo.test.util.PagamentoTestUtil;
import com.ats.financeiro.model.pojo.OperacaoEntrada;
import com.ats.framework.model.bo.BO;
import com.ats.framework.util.BigDecimalUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

/**
 * The type parameters let a subclass bind a narrower note type and its BO while reusing the
 * preparation and inclusion steps.
 */
public class NotaEntradaMercadoriaBOIntegrationTest<Pojo extends NotaEntradaMercadoria, B extends NotaEntradaMercadoriaBO<Pojo>>
		extends
		DocumentoEntradaBOIntegrationTest<Pojo, B> {

	@Override
	public void preparaPojoParaInclusao(Pojo pojo) {
		// The parent call runs first so its fields are filled; any item list it set is then
		// replaced by a fresh list holding exactly one item.
		super.preparaPojoParaInclusao(pojo);
		pojo.setItens(new ArrayList<ItemNota>());
		pojo.getItens().add(criaItemNotaTeste());
	}

	/**
	 * Filling is left to ItemNotaTestUtil, which receives the application context so it can look
	 * up whatever records the item needs.
	 */
	protected ItemNota criaItemNotaTeste() {
		ItemNota item = new ItemNota();
		ItemNotaTestUtil.preencheItemNotaTeste(item, applicationContext);
		return item;
	}

	@Override
	public B createBO() {
		// The cast is unchecked because of erasure, so a bean of the wrong type fails where the
		// result is used, not here.
		return (B) applicationContext.getBean("notaEntradaMercadoriaBO");
	}

	/**
	 * Returns the raw BO found under the given bean name; callers cast the results of buscaTodos
	 * themselves.
	 */
	public BO getBO(String boNome) {
		return (BO) applicationContext.getBean(boNome);
	}

	@Override
	public Pojo createPojoVazio() {
		return (Pojo) new NotaEntradaMercadoria();
	}

	/**
	 * Builds one item with ten serials, which matches the quantity of 10 at a unit price of 1.0.
	 */
	protected Collection<ItemNota> criaItens() {
		ArrayList<ItemNota> itens = new ArrayList<ItemNota>();
		ItemNota item = new ItemNota();

		ArrayList<ItemNotaEntradaSerial> seriais = new ArrayList<ItemNotaEntradaSerial>();
		// An Integer counter is used so toString gives the serial numbers "0" through "9".
		for (Integer i = 0; i < 10; i++) {
			ItemNotaEntradaSerial serial = new ItemNotaEntradaSerial();
			serial.setSerial(new Serial());
			serial.getSerial().setSerial(i.toString());
			seriais.add(serial);
		}
		item.setItensNotaEntradaSerial(seriais);
		// Takes the first product, which must have at least one grade relationship or the next
		// line throws.
		Produto produto = (Produto) getBO("produtoBO").buscaTodos().iterator().next();
		item.setItem(produto);
		item.setGrade(produto.getRelacionamentosGrade().iterator().next());
		item.setQuantidade(BigDecimal.valueOf(10.0));
		item.setPreco(BigDecimal.valueOf(1.0));
		item.setCst((CST) getBO("cSTBO").buscaTodos().iterator().next());
		item.setCfop((CFOP) getBO("cFOPBO").buscaTodos().iterator().next());
		itens.add(item);

		return itens;
	}

	/**
	 * Fills every field the note needs, then calls inclui on a freshly obtained BO; nothing is
	 * asserted afterwards, so only an exception makes it fail.
	 */
	public void efetuaTesteInclusao() {
		Pojo pojo = (Pojo) new NotaEntradaMercadoria();
		pojo.setDataEmissao(new Date());
		pojo.setDataEntrada(new Date());
		pojo.setFilial((Filial) getBO("filialBO").buscaTodos().iterator().next());
		pojo.setItens(criaItens());
		pojo.setNumero("089833");
		pojo.setPessoa((Pessoa) getBO("pessoaBO").buscaTodos().iterator().next());
		pojo.setOperacao((OperacaoEntrada) getBO("operacaoEntradaBO").buscaTodos().iterator().next());
		// Every ValorNF sub-object is created and zeroed here, so only the note total carries a
		// non-zero amount.
		pojo.setValorNF(new ValorNF());
		pojo.getValorNF().setFrete(new FreteNF());
		pojo.getValorNF().setIcms(new ValorICMS());
		pojo.getValorNF().setIcmsST(new ValorST());
		pojo.getValorNF().setIpi(new ValorIPI());
		pojo.getValorNF().getFrete().setValorAliqIcmsFrete(BigDecimalUtil.ZERO);
		pojo.getValorNF().getFrete().setValorBaseIcmsFrete(BigDecimalUtil.ZERO);
		pojo.getValorNF().getFrete().setValorTotalFrete(BigDecimalUtil.ZERO);
		pojo.getValorNF().getIcms().setBase(BigDecimalUtil.ZERO);
		pojo.getValorNF().getIcms().setValor(BigDecimalUtil.ZERO);
		pojo.getValorNF().getIcmsST().setBase(BigDecimalUtil.ZERO);
		pojo.getValorNF().getIcmsST().setValor(BigDecimalUtil.ZERO);
		pojo.getValorNF().getIpi().setValor(BigDecimalUtil.ZERO);
		pojo.setSerie("U");
		// getTotalNF() is used without being set in this method, so it relies on the ValorNF just
		// created already holding one.
		pojo.getValorNF().getTotalNF().setValorTotalNota(BigDecimalUtil.currency(Double.valueOf(200.0D)));
		// The payment is built for the same 200.00 total, converted to double, so payment and note
		// total agree.
		pojo.setPagamento(PagamentoTestUtil.criaPagamentoTeste(applicationContext, pojo.getValorNF().getTotalNF()
				.getValorTotalNota().doubleValue()));
		B bo = createBO();
		bo.inclui(pojo);
	}

	public void testBasicoBO() {
		efetuaTesteInclusao();
	}

}
