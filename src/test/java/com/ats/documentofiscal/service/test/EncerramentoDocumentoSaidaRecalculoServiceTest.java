package com.ats.documentofiscal.service.test;

import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.EncerramentoDocumentoSaida;
import com.ats.documentofiscal.model.pojo.TotalNF;
import com.ats.documentofiscal.model.pojo.ValorNF;
import com.ats.documentofiscal.service.impl.EncerramentoDocumentoSaidaRecalculoServiceImpl;
import com.ats.documentofiscal.service.impl.EncerramentoDocumentoSaidaServiceImpl;
import com.ats.financeiro.model.pojo.CondicaoPagamento;
import com.ats.financeiro.model.pojo.Pagamento;
import com.ats.financeiro.model.pojo.Parcela;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.EncerramentoPedido;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.model.pojo.PagamentoPedidoCheque;
import com.ats.venda.model.pojo.PagamentoPedidoDinheiro;
import com.ats.venda.model.pojo.PagamentoPedidoReceber;
import com.ats.venda.model.pojo.Pedido;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import junit.framework.TestCase;

/**
 * Checks that closing recalculation merges or keeps the orders' payment forms and scales them to
 * the note total.
 */
public class EncerramentoDocumentoSaidaRecalculoServiceTest extends TestCase {

    @Override
    protected void setUp() throws Exception {
	super.setUp();
    }

    public void testRecalculaDinheiro() {
	EncerramentoDocumentoSaidaRecalculoServiceImpl service = new EncerramentoDocumentoSaidaRecalculoServiceImpl();
	DocumentoSaida doc;

	// Caso simples - Um pedido, um encerramento, uma forma de pagamento
	doc = montaNotaRecalculoDinheiro(10.0, new double[] { 10.0 }, new double[][] { { 10.0 } });
	service.recalcula(doc.getEncerramento());
	assertFormaPagamentoUnica(doc, 10.0);

	// Dois pedidos e três formas de pagamento
	doc = montaNotaRecalculoDinheiro(15.0, new double[] { 10.0, 5.0 }, new double[][] { { 7.0, 3.0 }, { 5.0 } });
	service.recalcula(doc.getEncerramento());
	assertFormaPagamentoUnica(doc, 15.0);
    }

    public void testRecalculaReceber() {
	// Receivables are recalculated through the main closing service, which delegates to the
	// injected recalculation service.
	EncerramentoDocumentoSaidaServiceImpl service = new EncerramentoDocumentoSaidaServiceImpl();
	service.setEncerramentoDocumentoSaidaRecalculoService(new EncerramentoDocumentoSaidaRecalculoServiceImpl());

	CondicaoPagamento condicao1 = new CondicaoPagamento();
	condicao1.setId(123L);
	CondicaoPagamento condicao2 = new CondicaoPagamento();
	condicao2.setId(456L);

	DocumentoSaida doc;

	// Caso simples - Um pedido, um encerramento, uma forma de pagamento
	doc = montaNotaRecalculoReceber(10.0, new double[] { 10.0 }, new TesteReceber[][] { { new TesteReceber(condicao1, 10.0) } });
	service.recalcula(doc.getEncerramento());
	assertFormaPagamentoUnica(doc, 10.0);

	assertNotNull(((PagamentoPedidoReceber) doc.getEncerramento().getFormasPagamento().iterator().next()).getPagamento().getCondicaoPagamento());

	// Caso não ocorra o recalculo, desde que a condição seja igual
	doc = montaNotaRecalculoReceber(15.0, new double[] { 10.0, 5.0 }, new TesteReceber[][] {
		{ new TesteReceber(condicao1, 7.0), new TesteReceber(condicao1, 3.0) },
		{ new TesteReceber(condicao1, 1.5), new TesteReceber(condicao1, 3.5) } });
	service.recalcula(doc.getEncerramento());
	assertFormaPagamentoUnica(doc, 15.0);

	assertNotNull(((PagamentoPedidoReceber) doc.getEncerramento().getFormasPagamento().iterator().next()).getPagamento().getCondicaoPagamento());

	// Duas condições de pagamento, detectando a condição do pedido
	doc = montaNotaRecalculoReceber(10.0, new double[] { 10.0 }, new TesteReceber[][] { { new TesteReceber(condicao1, 8.0),
		new TesteReceber(condicao2, 2.0) } });
	service.recalcula(doc.getEncerramento());
	assertEquals(2, doc.getEncerramento().getFormasPagamento().size());
	for (FormaPagamentoPedido forma : doc.getEncerramento().getFormasPagamento()) {
	    assertTrue(forma instanceof PagamentoPedidoReceber);
	    CondicaoPagamento cond = ((PagamentoPedidoReceber) forma).getPagamento().getCondicaoPagamento();
	    if (cond.equals(condicao1)) {
		assertEquals(new Double(8.0), forma.getValor());
	    } else if (cond.equals(condicao2)) {
		assertEquals(new Double(2.0), forma.getValor());
	    } else {
		fail("Condição inválida: " + cond);
	    }
	}

	// Crediário com parcelamento já definido
	doc = montaNotaRecalculoReceber(10.0, new double[] { 10.0 },
		new TesteReceber[][] { { new TesteReceber(null, 10.0).parcela("01/01/2014", 1.0).parcela("01/06/2014", 9.0) } });
	service.recalcula(doc.getEncerramento());
	assertFormaPagamentoUnica(doc, 10.0);
	PagamentoPedidoReceber rec = (PagamentoPedidoReceber) doc.getEncerramento().getFormasPagamento().iterator().next();
	assertEquals(2, rec.getPagamento().getParcelas().size());
	for (Parcela par : rec.getPagamento().getParcelas()) {
	    assertSame(rec.getPagamento(), par.getPagamento());
	}

	// Caso a nota tenha um valor maior que o pedido
	doc = montaNotaRecalculoReceber(15.0, new double[] { 10.0 }, new TesteReceber[][] { { new TesteReceber(condicao1, 10.0) } });
	service.recalcula(doc.getEncerramento());
	assertFormaPagamentoUnica(doc, 15.0);

	assertNotNull(((PagamentoPedidoReceber) doc.getEncerramento().getFormasPagamento().iterator().next()).getPagamento().getCondicaoPagamento());

	// Nota maior que o pedido, com as parcelas recalculadas proporcionalmente
	doc = montaNotaRecalculoReceber(15.0, new double[] { 10.0 },
		new TesteReceber[][] { { new TesteReceber(null, 10.0).parcela("01/01/2014", 1.0).parcela("01/06/2014", 9.0) } });
	service.recalcula(doc.getEncerramento());
	assertFormaPagamentoUnica(doc, 15.0);
	rec = (PagamentoPedidoReceber) doc.getEncerramento().getFormasPagamento().iterator().next();
	assertEquals(2, rec.getPagamento().getParcelas().size());
	for (Parcela par : rec.getPagamento().getParcelas()) {
	    // Dates are compared in the same string form used to build the installments; any other
	    // date is not checked.
	    if ("01/01/2014".equals(DateUtil.dataParaString(par.getDataVencimento()))) {
		assertEquals(new Double(1.5), par.getValorParcela());
	    } else if ("01/06/2014".equals(DateUtil.dataParaString(par.getDataVencimento()))) {
		assertEquals(new Double(13.5), par.getValorParcela());
	    }
	}
    }

    /**
     * Two notes of 5 share one closing and one order of 10 paid in cash; recalculation over both
     * notes must yield a single form of 10.
     */
    public void testRecalculaMultiplasNotas() {
	EncerramentoDocumentoSaidaRecalculoServiceImpl service = new EncerramentoDocumentoSaidaRecalculoServiceImpl();
	DocumentoSaida documento1 = montaNotaRecalculoDinheiro(5.0, new double[] { 10.0 }, new double[][] { { 10.0 } });
	DocumentoSaida documento2 = montaNotaRecalculoDinheiro(5.0, new double[] { 10.0 }, new double[][] { { 10.0 } });
	documento2.setPedidos(documento1.getPedidos());
	documento2.setEncerramento(documento1.getEncerramento());
	documento1.getEncerramento().setDocumentos(CollectionUtil.setOf(documento1, documento2));
	service.recalcula(documento1.getEncerramento());
	assertFormaPagamentoUnica(documento1, 10.0);
    }

    /**
     * One cheque pays 6 of one order and 4 of another in the same closing; the merged form must
     * keep the sum of 10.
     */
    public void testRecalculaChequeMesmaChave() {
	EncerramentoDocumentoSaidaRecalculoServiceImpl service = new EncerramentoDocumentoSaidaRecalculoServiceImpl();
	DocumentoSaida doc = montaNotaTeste(10.0);
	for (double valor : new double[] { 6.0, 4.0 }) {
	    Pedido pedido = new Pedido();
	    PagamentoPedidoCheque pag = new PagamentoPedidoCheque();
	    pag.setBanco("001");
	    pag.setNumeroCheque(123);
	    pag.setValor(valor);
	    montaEncerramentoPedido(pedido).getFormasPagamento().add(pag);
	    ((Set) doc.getPedidos()).add(pedido);
	}
	service.recalcula(doc.getEncerramento());
	assertFormaPagamentoUnica(doc, 10.0);
    }

    /**
     * Verifica se o documento SOMENTE tem uma forma de pagamento com um dado
     * valor associado
     */
    private void assertFormaPagamentoUnica(DocumentoSaida doc, double valorForma) {
	assertEquals(1, doc.getEncerramento().getFormasPagamento().size());
	// Compared as an exact Double, so test values are chosen to be exactly representable (10.0,
	// 15.0, 1.5, 13.5).
	assertEquals(new Double(valorForma), doc.getEncerramento().getFormasPagamento().iterator().next().getValor());
    }

    /**
     * Cria uma nota para o teste de recalculo com base em valores de formas de
     * pagamento com dinheiro
     * 
     * @param valorNota
     *            Valor da nota
     * @param valoresPedidos
     *            Valores para os pedidos (cada uma posição indica o valor de um
     *            pedido)
     * @param valoresDinheiro
     *            Valores de dinheiro para cada encerramento dos pedidos (cada
     *            posição da primeira dimensão indica um pedido, enquanto cada
     *            posição da segunda indica um valor dentro do encerramento desse
     *            pedido
     * @return Nota para ser encerrada e ter os recalculos feitos
     */
    private DocumentoSaida montaNotaRecalculoDinheiro(double valorNota, double[] valoresPedidos, double[][] valoresDinheiro) {
	DocumentoSaida doc = montaNotaTeste(valorNota);

	// valoresDinheiro needs at least one row per order; a shorter array throws
	// ArrayIndexOutOfBoundsException.
	for (int i = 0; i != valoresPedidos.length; i++) {
	    Pedido pedido = new Pedido();
	    pedido.setTotalPedido(valoresPedidos[i]);

	    EncerramentoPedido encPedido = montaEncerramentoPedido(pedido);

	    double[] valoresDinheiroPedido = valoresDinheiro[i];
	    for (int j = 0; j != valoresDinheiroPedido.length; j++) {
		PagamentoPedidoDinheiro pag = new PagamentoPedidoDinheiro();
		pag.setValor(valoresDinheiroPedido[j]);
		encPedido.getFormasPagamento().add(pag);
	    }
	    ((Set) doc.getPedidos()).add(pedido);
	}
	return doc;
    }

    private EncerramentoPedido montaEncerramentoPedido(Pedido pedido) {
	EncerramentoPedido encPedido = new EncerramentoPedido();
	// A fresh LinkedHashSet keeps the forms in insertion order and is mutable for the adds that
	// follow.
	encPedido.setFormasPagamento(new LinkedHashSet<FormaPagamentoPedido>());
	// Payment forms are reachable only through the order's own closing, which is where
	// recalculation reads them.
	pedido.setEncerramento(encPedido);
	return encPedido;
    }

    /**
     * Monta uma nota fiscal de saída para teste de recalculo, baseado em um
     * crediário ( {@link PagamentoPedidoReceber})
     * 
     * @param valorNota
     *            Valor da nota
     * @param valoresPedidos
     *            Valor de cada pedido para a N-ésima posição no array
     * @param valoresReceber
     *            Condição de pagamento, valor e parcelas para as formas de
     *            pagamento de cada pedido. A primeira dimensão define um pedido,
     *            e a segunda define uma forma de pagamento daquele pedido. Nesse
     *            vetor, precisam ser setados somente os atributos que serão
     *            conferidos antes e depois do recalculo
     * @return Documento de saída, já vinculado com os pedidos e com o
     *         encerramento, preparado para a chamada do método de recalculo
     */
    private DocumentoSaida montaNotaRecalculoReceber(double valorNota, double[] valoresPedidos, TesteReceber[][] valoresReceber) {
	DocumentoSaida doc = montaNotaTeste(valorNota);

	for (int i = 0; i != valoresPedidos.length; i++) {
	    Pedido pedido = new Pedido();
	    pedido.setTotalPedido(valoresPedidos[i]);

	    EncerramentoPedido encPedido = montaEncerramentoPedido(pedido);

	    TesteReceber[] valoresDinheiroPedido = valoresReceber[i];
	    for (int j = 0; j != valoresDinheiroPedido.length; j++) {
		PagamentoPedidoReceber pag = new PagamentoPedidoReceber();
		pag.setPagamento(new Pagamento());
		// The condition may be null, as in the installment-only crediário cases.
		pag.getPagamento().setCondicaoPagamento(valoresDinheiroPedido[j].condicao);
		// The installment list from TesteReceber is attached as is, not copied.
		pag.getPagamento().setParcelas(valoresDinheiroPedido[j].parcelas);
		pag.setValor(valoresDinheiroPedido[j].valor);
		encPedido.getFormasPagamento().add(pag);
	    }
	    ((Set) doc.getPedidos()).add(pedido);
	}

	return doc;
    }

    /**
     * Monta a nota fiscal de saída preparada para teste de recalculo
     * 
     * @param valorNota
     *            Valor total da nota
     * @return Nota fiscal de saída, criada para auxiliar os outros métodos que
     *         montam uma nota já preparada para o teste de recalculo
     */
    private DocumentoSaida montaNotaTeste(double valorNota) {
	DocumentoSaida doc = new DocumentoSaida();
	doc.setValorNF(new ValorNF());
	doc.getValorNF().setTotalNF(new TotalNF());
	// new BigDecimal(double) is exact for the whole values used here (5, 10, 15).
	doc.getValorNF().getTotalNF().setValorTotalNota(new BigDecimal(valorNota));
	doc.setPedidos(new HashSet<DoctoPedidoDevolucao>());

	EncerramentoDocumentoSaida encerramento = new EncerramentoDocumentoSaida();
	encerramento.setFormasPagamento(new LinkedHashSet<FormaPagamentoPedido>());

	// The closing and the document point to each other; recalculation starts from the closing and
	// reaches the notes through this set.
	encerramento.setDocumentos(CollectionUtil.setOf(doc));

	doc.setEncerramento(encerramento);
	return doc;
    }

    /**
     * Describes one receivable form: condition, value and optional installments.
     */
    private static class TesteReceber {
	public CondicaoPagamento condicao;
	public double valor;
	public List<Parcela> parcelas;

	public TesteReceber(CondicaoPagamento condicao, double valor) {
	    this.condicao = condicao;
	    this.valor = valor;
	    this.parcelas = new ArrayList<Parcela>();
	}

	/**
	 * documento may be null; the two-argument overload passes null.
	 */
	public TesteReceber parcela(String data, double valor, String documento) {
	    Parcela parcela = new Parcela();
	    parcela.setDataVencimento(DateUtil.stringParaData(data));
	    parcela.setValorParcela(valor);
	    parcela.setDocumento(documento);
	    parcelas.add(parcela);
	    return this;
	}

	public TesteReceber parcela(String data, double valor) {
	    return parcela(data, valor, null);
	}
    }
}
