/*
 * Integration test for the lot-of-notes business object, where every collaborator is fetched by
 * bean name from the application context inherited from BOTest. Fixtures are built from rows
 * already in the database: most lookups take the first element of buscaTodos, so each table must
 * hold at least one row or iterator().next() throws NoSuchElementException.
 * preparaPojoParaInclusao fills a lot with all stored simple entry documents, and geraPojoInclusao
 * builds a new goods-entry note from zeroed value objects plus a looked-up branch, person,
 * operation and payment. testInclusaoLoteComItemComGrade runs a lot through inclui,
 * adicionaDocumentoComposto and finalizaLote in that order. imprimeDocumentos appends a text dump
 * of a lot's documents, payable documents and stock movements to a file.
 */
package com.ats.documentofiscal.modelo.bo.test;

import com.ats.basico.model.bo.CFOPBO;
import com.ats.basico.model.bo.CSTBO;
import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.bo.PessoaBO;
import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.bo.itemestoque.RelacionamentoGradeBO;
import com.ats.basico.model.pojo.CFOP;
import com.ats.basico.model.pojo.CST;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.documentofiscal.model.bo.DocumentoEntradaSimplesBO;
import com.ats.documentofiscal.model.bo.LoteNotaBO;
import com.ats.documentofiscal.model.bo.NotaEntradaMercadoriaBO;
import com.ats.documentofiscal.model.pojo.DescontoItem;
import com.ats.documentofiscal.model.pojo.DescontoNF;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.DocumentoEntradaSimples;
import com.ats.documentofiscal.model.pojo.FreteNF;
import com.ats.documentofiscal.model.pojo.IcmsItem;
import com.ats.documentofiscal.model.pojo.IpiItem;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.LoteNota;
import com.ats.documentofiscal.model.pojo.NotaEntradaMercadoria;
import com.ats.documentofiscal.model.pojo.TotalNF;
import com.ats.documentofiscal.model.pojo.ValorICMS;
import com.ats.documentofiscal.model.pojo.ValorIPI;
import com.ats.documentofiscal.model.pojo.ValorNF;
import com.ats.documentofiscal.model.pojo.ValorST;
import com.ats.estoque.model.pojo.ItemNotaEntradaEstoque;
import com.ats.financeiro.model.bo.CondicaoPagamentoBO;
import com.ats.financeiro.model.bo.test.util.PagamentoTestUtil;
import com.ats.financeiro.model.pojo.CondicaoPagamento;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.MovimentoDocumento;
import com.ats.financeiro.model.pojo.OperacaoEntrada;
import com.ats.financeiro.model.pojo.Pagamento;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.test.BOTest;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

/**
 * The type parameters let a subclass reuse these fixtures with a narrower lot pojo and lot BO.
 */
public class LoteNotaBOIntegrationTest<Pojo extends LoteNota, B extends LoteNotaBO<Pojo>> extends BOTest<Pojo, B>{

	@Override
	public void alteraPojo(Pojo pojo) {
	}

	@Override
	public boolean comparaPojo(Pojo one, Pojo other) {
		// Every pair of lots counts as equal under this comparison, whatever their contents.
		return true;
	}

	public DocumentoEntradaSimplesBO<DocumentoEntradaSimples> getDocumentoEntradaSimplesBO() {
		return (DocumentoEntradaSimplesBO<DocumentoEntradaSimples>) applicationContext
			.getBean("documentoEntradaSimplesBO");
	}

	/**
	 * Supplies the default payment condition that preparaPojoParaInclusao gives to documents that
	 * have no payment.
	 */
	private CondicaoPagamentoBO<CondicaoPagamento> getCondicaoPagamentoBO() {
		return (CondicaoPagamentoBO<CondicaoPagamento>) applicationContext.getBean("condicaoPagamentoBO");
	}

  @Override
  public B createBO() {
    // The cast to B is unchecked, so a bean of the wrong type fails only later, where the result
    // is used as B.
    return (B) applicationContext.getBean("loteNotaBO");
  }

	/**
	 * Returns the same documentoEntradaSimplesBO bean as getDocumentoEntradaSimplesBO;
	 * preparaPojoParaInclusao calls this one.
	 */
	public DocumentoEntradaSimplesBO<DocumentoEntradaSimples> getDocumentoEntradaBO() {
	DocumentoEntradaSimplesBO<DocumentoEntradaSimples> bo = (DocumentoEntradaSimplesBO<DocumentoEntradaSimples>) applicationContext
		.getBean("documentoEntradaSimplesBO");
	return bo;
	}

  @Override
  public Pojo createPojoVazio() {
    // The object is always a plain LoteNota, whatever type Pojo is bound to.
    return (Pojo) new LoteNota();
  }

  @Override
  public void preparaPojoParaInclusao(final Pojo pojo) {
    // Every stored simple entry document goes into the lot, so the lot's size depends on the
    // database contents.
    final Collection<DocumentoEntradaSimples> documentos = getDocumentoEntradaBO().buscaTodos();
    final Collection<DocumentoEntrada> retorno = new ArrayList<>();

    for (final DocumentoEntradaSimples documento : documentos) {
      // A document without a payment gets one, using the first stored condition and today's date.
      // A document that already has a payment keeps it unchanged.
      if (documento.getPagamento() == null) {
        documento.setPagamento(new Pagamento());
        documento.getPagamento().setCondicaoPagamento(getCondicaoPagamentoBO().buscaTodos().iterator().next());
        documento.getPagamento().setData(DateUtil.getDataAtual());
      }
        retorno.add(documento);
      }
    // This replaces the lot's document list and does not merge it with an existing one.
    pojo.setDocumentos(retorno);

  }

	/**
	 * Busca um BO qualquer dado seu nome de bean.
	 */
	public BO getBOQualquer(final String nomeBO) {
	// Returns a raw BO, and callers cast it to the typed BO they expect. An unknown bean name
	// fails inside getBean.
	return (BO) applicationContext.getBean(nomeBO);
	}

	protected void imprimeDocumentos(final Pojo pojo,String mensagem) {
	// The writer opens in append mode, so each call adds to what earlier calls and runs wrote. An
	// IOException is rethrown unchecked with its message.
	try (final FileWriter       writer    = new FileWriter(new File("c:\\saida.txt"), true);
		final PrintWriter      saida     = new PrintWriter(writer, true)) {

		saida.println();
		saida.println();
		saida.println("----------------"+mensagem+"-------------");
		saida.println();
		saida.println();
		saida.println("CONDICAO DO LOTE DE NOTAS : "+pojo.getFinalizado());
		for (final DocumentoEntrada documentoFiscal : pojo.getDocumentos()) {
			// Full detail is printed only for documents whose operation generates financial
			// entries and whose number equals this literal. Other documents get only the blank
			// separator lines.
			if(documentoFiscal.getOperacao().getGeraFinanceiro() && documentoFiscal.getNumero().equals("913891")){
				saida.println("NÚMERO DO DOCUMENTO : "+ documentoFiscal.getNumero());
				saida.println("VALOR DO DOCUMENTO : "+ documentoFiscal.getValorNF().getTotalNF().getValorTotalNota());
				saida.println("DATA DE ENTRADA DO DOCUMENTO : "+ documentoFiscal.getDataEntrada());
				saida.println("ID DO DOCUMENTO : "+ documentoFiscal.getId());
				// The exact class comparison means a subclass of NotaEntradaMercadoria does not
				// get its item count printed.
				if(documentoFiscal.getClass().equals(NotaEntradaMercadoria.class)){
					saida.println("QUANTIDADE DE ITENS DENTRO DO DOCUMENTO : "+ ((NotaEntradaMercadoria)documentoFiscal).getItens().size());
				}
				// The payment is shown by its condition when one is set and otherwise by its
				// number of parcels, so getPagamento must not be null here.
				if (documentoFiscal.getPagamento().getCondicaoPagamento() != null) {
					saida.println("CONDIÇÃO DE PAGAMENTO : "+ documentoFiscal.getPagamento().getCondicaoPagamento().getDescricao());
				} else {
					saida.println("NÚMERO DE PARCELAS : "+ documentoFiscal.getPagamento().getParcelas().size());
				}
				// numDocOrig groups the payable documents generated for this entry. Each one is
				// printed with its movements, and the liquidation value appears only for movements
				// that have a liquidation.
				if(documentoFiscal.getNumDocOrig() != null){
					saida.println("\n\tVARREDURA DE DOCUMENTOS A PAGAR GERADOS\n");

					saida.println();
					saida.println();
					saida.println("	NÚMERO DO DOCUMENTO DE ORIGEM GERADO : "+documentoFiscal.getNumDocOrig().getId());
					saida.println("	QUANTIDADE DE DOCUMENTOS NO DOCUMENTO DE ORIGEM : "+documentoFiscal.getNumDocOrig().getDocumentos().size());
					for (final Documento documento : documentoFiscal.getNumDocOrig().getDocumentos()) {
						saida.println("	CÓDIGO DO DOCUMENTO : "+documento.getCodigoDocumento());
						saida.println("	VALOR ORIGINAL : "+documento.getValorOriginal());
						saida.println("	DATA DE EMISSÃO DO DOCUMENTO : "+documento.getDataEmissao());
						saida.println("	DATA DE VENCIMENTO DO DOCUMENTO : "+documento.getDataVencimento());
						saida.println("	NÚMERO DE MOVIMENTAÇÕES PARA O DOCUMENTO : "+documento.getMovimentoDocumento().size());
						saida.println("	SITUAÇÃO DO DOCUMENTO : "+documento.getSituacaoDocumento()+"\n");
						for (final MovimentoDocumento movimento : documento.getMovimentoDocumento()) {
							saida.println("\n"+"		DATA DA MOVIMENTAÇÃO : "+movimento.getDataMovimentacao());
							saida.println("		TIPO DA MOVIMENTAÇÃO : "+movimento.getTipoMovimento());
							saida.println("		VALOR DA MOVIMENTAÇÃO : "+movimento.getValorMovimento());
							if(movimento.getLiquidacaoDocumento() != null){
								saida.println("		VALOR DA LIQUIDAÇÃO : "+movimento.getLiquidacaoDocumento().getValorLiquidacao());
							}
						}
					}
				}
				saida.println("	");
			}

			// This stock lookup runs one query per item for every goods-entry note, although
			// output is written only for notes with the literal number.
			if(documentoFiscal.getClass().equals(NotaEntradaMercadoria.class)){
				for (final ItemNota item : ((NotaEntradaMercadoria)documentoFiscal).getItens()) {
					final BO BOItemNotaEstoque = getBOQualquer("itemNotaEntradaEstoqueBO");
					// The probe carries only the note item's id, so the example search looks for
					// stock entries tied to that item.
					ItemNotaEntradaEstoque itemEstoque = new ItemNotaEntradaEstoque();
					itemEstoque.setItemNota(new ItemNota());
					itemEstoque.getItemNota().setId(item.getId());
					ArrayList<ItemNotaEntradaEstoque> itens = new ArrayList<>(BOItemNotaEstoque.buscaPorExemplo(itemEstoque));
					if(itens != null && itens.size() > 0 && documentoFiscal.getNumero().equals("913891")){
						saida.println("PROCURANDO ITEM DE NOTA DE ENTRADA COM ID : "+ item.getId().toString());
						saida.println("QUANTIDADE DE MOVIMENTAÇÕES PARA O ID ACIMA : "+ itens.size());
						// All matches are counted, but only the first one's stock movement is
						// printed.
						itemEstoque = itens.get(0);
						saida.println();
						saida.println();
						saida.println("		MOVIMENTAÇÃO DO ESTOQUE PARA O ITEM ESPECIFICADO");
						saida.println();
						saida.println();
						saida.println("		ID DA MOVIMENTAÇÃO : "+ itemEstoque.getMovimentoEstoque().getId().toString());
						saida.println("		CÓDIGO DO ITEM : "+ itemEstoque.getMovimentoEstoque().getItem().getCodigo());
						saida.println("		ESTOQUE ATUAL : "+ itemEstoque.getMovimentoEstoque().getEstoque());
						saida.println("		ESTOQUE ANTERIOR : "+ itemEstoque.getMovimentoEstoque().getEstoqueAnterior());
						saida.println("		PREÇO DE CUSTO : "+ itemEstoque.getMovimentoEstoque().getPrecoCusto());
						saida.println("		PREÇO MÉDIO : "+ itemEstoque.getMovimentoEstoque().getPrecoMedio());
						saida.println("		PREÇO MÉDIO ANTERIOR : "+ itemEstoque.getMovimentoEstoque().getPrecoMedioAnterior());
					}
				}
			}
			saida.println();
			saida.println();
		}
		saida.close();
		writer.close();
	} catch (IOException e) {
		throw new RuntimeException(e.getMessage());
	}
	}

	/**
	 * Modifies the note in place and returns the same instance: entry date now, total 2000 through
	 * BigDecimalUtil.currency, and first item price 30000. The items are copied into an ArrayList
	 * to index them, so a note with no items throws IndexOutOfBoundsException.
	 */
	protected NotaEntradaMercadoria alteraDocumentoComposto(final NotaEntradaMercadoria documentoComposto) {
	documentoComposto.setDataEntrada(new Date());
	documentoComposto.getValorNF().getTotalNF().setValorTotalNota(BigDecimalUtil.currency(Double.valueOf(2000)));
	final ArrayList<ItemNota> itens = new ArrayList<>(documentoComposto.getItens());
	itens.get(0).setPreco(BigDecimal.valueOf(30000.0));
	documentoComposto.setItens(itens);
	return documentoComposto;
	}

	/**
	 * The body is empty, so running this checks nothing.
	 */
	public void testBasicoBO() {
	}
//----------------TESTE DE INCLUSÃO DE DOCUMENTO COM ITEM COM GRADE--------------------//

	public void testInclusaoLoteComItemComGrade(){


		// The lot is saved with inclui before any document exists. Its list is then reset to
		// empty, so the added note is its only document, and finalizaLote runs on the lot returned
		// by adicionaDocumentoComposto. There are no assertions: the test passes if no call
		// throws.
		B                       bo;
		Pojo                    pojo  = null;
		bo = createBO();
		pojo = (Pojo) new LoteNota();
		pojo.setDataEntrada(new Date());
		pojo.setFinalizado(false);
		bo.inclui(pojo);
		pojo.setDocumentos(new ArrayList<>());
		// geraPojoInclusao starts with an empty item list, so after this add the note holds
		// exactly one graded item.
		NotaEntradaMercadoria nota = geraPojoInclusao();
		nota.getItens().add(criaItemComGrade());
		pojo = bo.adicionaDocumentoComposto(pojo,nota,false);
		pojo = bo.finalizaLote(pojo);
	}

	/**
	 * Appends a graded item to the first stored note in memory only; nothing here saves the
	 * change.
	 */
	protected NotaEntradaMercadoria criaDocumentoComItemComGrade(){
	final NotaEntradaMercadoriaBO<NotaEntradaMercadoria> boDocumento = (NotaEntradaMercadoriaBO<NotaEntradaMercadoria>) getBOQualquer("NotaEntradaMercadoriaBO");
	final NotaEntradaMercadoria retorno = boDocumento.buscaTodos().iterator().next();

	retorno.getItens().add(criaItemComGrade());

	return retorno;
	}

	protected ItemNota criaItemComGrade(){
	// The product comes from the grade relation, so item and grade always refer to the same
	// product. Quantity 1 at price 200 equals the converted values, so no unit conversion applies,
	// and tax and discount are all zero.
	final ItemNota item = new ItemNota();
	item.setGrade(getRelacionamentoGrade());
	item.setItem(item.getGrade().getProduto());
	item.setQuantidade(BigDecimal.valueOf(1.0));
	item.setPreco(BigDecimal.valueOf(200.0));
	item.setPrecoConvertido(BigDecimal.valueOf(200.0));
	item.setCst(getCST());
	item.setCfop(getCFOP());
	item.setIcm(geraICMS());
	item.setIpi(geraIPI());
	item.setDescontoItem(geraDescontoItem());
	item.setQuantidadeConvertida(BigDecimal.valueOf(1.0));
	return item;
	}

	/**
	 * Zero discount. geraIPI and geraICMS likewise zero rate and base, so the test item carries no
	 * discount or tax amounts.
	 */
	protected DescontoItem geraDescontoItem() {
	DescontoItem desconto = new DescontoItem();
	desconto.setDescontoValorConvertido(BigDecimalUtil.ZERO);
	desconto.setPercentual(BigDecimalUtil.ZERO);
	desconto.setValor(BigDecimalUtil.ZERO);
	return desconto;
	}

	protected IpiItem geraIPI() {
	IpiItem ipi = new IpiItem();
	ipi.setAliquota(BigDecimalUtil.ZERO);
	ipi.setBasePerc(BigDecimalUtil.ZERO);
	return ipi;
	}

	protected IcmsItem geraICMS() {
	IcmsItem icms = new IcmsItem();
	icms.setAliquota(BigDecimalUtil.ZERO);
	icms.setBasePerc(BigDecimalUtil.ZERO);
	return icms;
	}

	/**
	 * These lookups return the first stored CFOP, CST, product or grade relation, so the fixture
	 * depends on the order buscaTodos returns.
	 */
	protected CFOP getCFOP() {
	CFOPBO<CFOP> boCFOP = (CFOPBO<CFOP>)getBOQualquer("cFOPBO");
	return boCFOP.buscaTodos().iterator().next();
	}

	protected CST getCST() {
	CSTBO<CST> boCST = (CSTBO<CST>)getBOQualquer("cSTBO");
	return boCST.buscaTodos().iterator().next();
	}

	protected Produto getProduto() {
	ProdutoBO<Produto> boProduto =(ProdutoBO<Produto>)getBOQualquer("produtoBO");
	return boProduto.buscaTodos().iterator().next();
	}

	protected RelacionamentoGrade getRelacionamentoGrade(){
	RelacionamentoGradeBO<RelacionamentoGrade> boRelacionamento =(RelacionamentoGradeBO<RelacionamentoGrade>)getBOQualquer("relacionamentoGradeBO");
	return boRelacionamento.buscaTodos().iterator().next();
	}

	public NotaEntradaMercadoria geraPojoInclusao() {
		// The note gets fixed number and series, today's dates, and zeroed freight and tax totals.
		NotaEntradaMercadoria pojo = new NotaEntradaMercadoria();
		pojo.setAutorizacaoPagamento(null);
		pojo.setDataEmissao(new Date());
		pojo.setDataEntrada(new Date());
		pojo.setFilial(geraFilial());
		pojo.setItens(new ArrayList<ItemNota>());
		pojo.setNumDocOrig(null);
		pojo.setNumero("23908");
		pojo.setOperacao(geraOperacao());
		pojo.setPagamento(geraPagamento());
		pojo.setPessoa(geraPessoa());
		pojo.setSerie("1");
		pojo.setValorNF(geraValorNF());
		pojo.getValorNF().getTotalNF().setValorTotalNota(BigDecimalUtil.currency(Double.valueOf(2)));
		// The payment kept is the one from criaPagamentoTeste, built for the 2.00 total set just
		// above, and it replaces the one from geraPagamento.
		pojo.setPagamento(PagamentoTestUtil.criaPagamentoTeste(applicationContext, pojo.getValorNF().getTotalNF().getValorTotalNota().doubleValue()));
		return pojo;
	}

	protected ValorNF geraValorNF() {
		// Freight, ICMS, ST and IPI are all zero. TotalNF is left empty, so the caller must set
		// the note total.
		ValorNF retorno = new ValorNF();
		retorno.setFrete(geraValorFrete());
		retorno.setIcms(geraValorICMS());
		retorno.setIcmsST(geraValorICMSST());
		retorno.setIpi(geraValorIPI());
		retorno.setTotalNF(new TotalNF());
		return retorno;
	}

	protected ValorIPI geraValorIPI() {
		ValorIPI retorno = new ValorIPI();
		retorno.setValor(BigDecimalUtil.ZERO);
		return retorno;
	}

	protected ValorST geraValorICMSST() {
		ValorST retorno = new ValorST();
		retorno.setBase(BigDecimalUtil.ZERO);
		retorno.setValor(BigDecimalUtil.ZERO);
		return retorno;
	}

	protected ValorICMS geraValorICMS() {
		ValorICMS retorno = new ValorICMS();
		retorno.setBase(BigDecimalUtil.ZERO);
		retorno.setValor(BigDecimalUtil.ZERO);
		return retorno;
	}

	protected FreteNF geraValorFrete() {
		FreteNF retorno = new FreteNF();
		retorno.setValorAliqIcmsFrete(BigDecimalUtil.ZERO);
		retorno.setValorBaseIcmsFrete(BigDecimalUtil.ZERO);
		retorno.setValorTotalFrete(BigDecimalUtil.ZERO);
		return retorno;
	}

	protected Pessoa geraPessoa() {
		PessoaBO<Pessoa> boPessoa = (PessoaBO<Pessoa>) getBOQualquer("pessoaBO");
		// The person is found by a fixed code, so that row must exist in the test database.
		return boPessoa.buscaPeloCodigo("111111");
	}

	protected Pagamento geraPagamento() {
		Pagamento pagamento = new Pagamento();
		pagamento.setCondicaoPagamento(geraCondicaoPagamento(Long.valueOf(3)));
		pagamento.setData(new Date());
		return pagamento;
	}

	/**
	 * Returns the first stored payment condition from buscaTodos.
	 */
	protected CondicaoPagamento geraCondicaoPagamento(final Long id) {
		CondicaoPagamentoBO<CondicaoPagamento> boCondicaoPagamento = (CondicaoPagamentoBO<CondicaoPagamento>) getBOQualquer("condicaoPagamentoBO");
		return boCondicaoPagamento.buscaTodos().iterator().next();
	}

	protected OperacaoEntrada geraOperacao() {
		BO<OperacaoEntrada> boOperacao = (BO<OperacaoEntrada>) getBOQualquer("operacaoEntradaBO");
		// The first operation from buscaTodos is passed back through busca before it is returned.
		return boOperacao.busca(boOperacao.buscaTodos().iterator().next());
	}

	protected Filial geraFilial() {
		FilialBO<Filial> boFilial = (FilialBO<Filial>) getBOQualquer("filialBO");
		// The branch is found by a fixed code, so that row must exist in the test database.
		return boFilial.buscaPeloCodigo("12");
	}

	protected DescontoNF geraDescontoNF() {
		// A zero discount for the note as a whole, with the outside-note amount also zero.
		DescontoNF retorno = new DescontoNF();
		retorno.setForaNF(BigDecimalUtil.ZERO);
		retorno.setPercentual(BigDecimalUtil.ZERO);
		retorno.setValor(BigDecimalUtil.ZERO);
		return retorno;
	}

}
