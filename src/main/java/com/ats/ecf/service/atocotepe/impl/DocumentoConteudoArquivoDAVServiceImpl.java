package com.ats.ecf.service.atocotepe.impl;

import com.ats.arquivofiscal.dav.pojo.auxiliar.ConteudoArquivoDAV;
import com.ats.arquivofiscal.dav.pojo.auxiliar.DetalheDocumentoArquivoDAV;
import com.ats.arquivofiscal.dav.pojo.auxiliar.DocumentoArquivoDAV;
import com.ats.arquivofiscal.dav.pojo.filter.ArquivoDAVFilter;
import com.ats.arquivofiscal.dav.service.ConteudoArquivoDAVService;
import com.ats.arquivofiscal.util.ValorCampoArquivoFiscalUtil;
import com.ats.basico.decorator.ItemDecorator;
import com.ats.basico.model.decorator.PessoaDecorator;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.ecf.model.bo.CupomFiscalBO;
import com.ats.ecf.model.pojo.ComplementoECFItem;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.ecf.model.pojo.auxiliar.MapaIndices;
import com.ats.ecf.service.TotalizadorParcialService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.model.util.hash.HashCamposService;
import com.ats.framework.service.util.decorator.DecoratorFactory;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.CNPJCPFUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.DoubleUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.decorator.PedidoDecorator;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Builds one document record per DAV, followed by one detail record per item of that DAV.
 */
public class DocumentoConteudoArquivoDAVServiceImpl
	implements ConteudoArquivoDAVService {

	/**
	 * Um objeto-padrão de log4j
	 */
	private static final Logger logger = Logger.getLogger(DocumentoConteudoArquivoDAVServiceImpl.class);

	/**
	 * BO de pedidos
	 */
	private PedidoBO<Pedido> pedidoBO;

	/**
	 * BO de cupons fiscais
	 */
	private CupomFiscalBO<CupomFiscal> cupomFiscalBO;

	/**
	 * Fábrica de decorators
	 */
	private DecoratorFactory<Persistent, Wrapper<Persistent>> decoratorFactory;

	/**
	 * Serviço de totalizadores parciais
	 */
	private TotalizadorParcialService totalizadorParcialService;

	/**
	 * Serviço auxiliar para conferência de hashs dos registros
	 */
	private HashCamposService hashCamposService;

	/**
	 * @return número de sequência deste gerador de conteúdo
	 */
	public int numeroSequencia() {
		// The footer generator (sequence 9) counts only the records already present when it runs,
		// so this generator has to run before it.
		return 2;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.ats.arquivofiscal.dav.service.ConteudoArquivoDAVService#geraConteudo(com.ats.arquivofiscal.dav.pojo.auxiliar.ConteudoArquivoDAV)
	 */
	@Override
	public void geraConteudo(final ConteudoArquivoDAV conteudo) {
		if(logger.isDebugEnabled()) {
			logger.debug(new StringBuilder("Entrando em geraConteudo(").append(conteudo).append(")").toString());
		}

		// Built once for the ECF given in the filter and shared by every item of every DAV.
		MapaIndices mapaIndices = getTotalizadorParcialService().montaMapaIndices(conteudo.getFiltro().getNumeroFabricacaoECF());

		//obtemos a lista de todos os DAVs gerados no período e de acordo com seus filtros
		Collection<Pedido> davs = buscaDAVs(conteudo);
		for(Pedido pedido : davs) {
			PedidoDecorator<Pedido> davDec = decora(pedido);

			// A ValidationException skips only the current DAV; the loop goes on with the next
			// one. If it comes from processaItensDAV, the document and any details added before
			// the failure stay in the content.
			try {
				processaDAV(conteudo, davDec);

				processaItensDAV(conteudo, mapaIndices, davDec);
			}
			catch(ValidationException e) {
				logger.warn(new StringBuilder("Problema ao processar o DAV nº ").append(davDec.getNumeroDAV()).toString(), e);
				conteudo.getMensagens().adicionarLista(new StringBuilder("DAV nº ").append(davDec.getNumeroDAV()).toString(), e.getMensagens());
			}
		}
	}

	/**
	 * Processa os itens de um pedido
	 * @param conteudo Conteúdo
	 * @param mapaIndices Mapa de índices
	 * @param davDec DAV
	 */
	@SuppressWarnings({"rawtypes", "unchecked"})
	private void processaItensDAV(final ConteudoArquivoDAV conteudo, final MapaIndices mapaIndices, final PedidoDecorator<Pedido> davDec) {
		Pedido dav = davDec.getTarget();
		// An order without items still has its document record, added earlier by processaDAV.
		if(NullUtil.isEmpty(dav.getItens())) {
			return;
		}

		// The order hash is checked once, and every detail of an order that fails it is marked
		// invalid.
		boolean davValido = validaPedido(dav);

		// Sorting a copy leaves the order's own item collection untouched. Every item needs a
		// non-null id, or the comparison throws NullPointerException.
		List<PedidoItem> itens = new ArrayList<>(dav.getItens());
		Collections.sort(itens, new Comparator<PedidoItem>() {
			@Override
			public int compare(final PedidoItem arg0, final PedidoItem arg1) {
				return arg0.getId().compareTo(arg1.getId());
			}
		});

		@SuppressWarnings("unused")
		int seq = 1;
		for(PedidoItem pi : itens) {
			Item item = pi.getItem();
			ItemDecorator<Item> itemDec = (ItemDecorator) getDecoratorFactory().decora(item);

			DetalheDocumentoArquivoDAV det = new DetalheDocumentoArquivoDAV();
			det.setNumeroDAV(davDec.getNumeroDAV());
			det.setDataInclusao(DateUtil.somenteData(pi.getDataHoraInclusao()));
			det.setNumeroItem(NullUtil.integerNotNull(pi.getSequencia()));
			det.setCodigoProduto(item.getCodigo());
			det.setDescricao(item.getDescricao());
			det.setQuantidade(pi.getQuantidadeConvertida());
			// The unit is cut to 3 characters.
			det.setUnidade(StringUtil.limitaTamanho(itemDec.getSiglaUnidade(), 3));
			det.setValorUnitario(pi.getPrecoConvertido());
			det.setDescontoItem(BigDecimalUtil.currency(pi.getDescontoSobreTotalItem()).doubleValue());
			det.setAcrescimoItem(0D); //campo de acréscimo não é utilizado nos pedidos
			// Quantity is rounded to 3 decimals and unit price to 2 before multiplying, then the
			// discount is subtracted. For example, 2.5 x 3.999 becomes 2.5 x 4.00 = 10.00, minus
			// 0.50 discount = 9.50. The result itself is not rounded again.
			det.setTotalLiquido(DoubleUtil.round(det.getQuantidade(), 3)*DoubleUtil.round(det.getValorUnitario(), 2)-det.getDescontoItem()+det.getAcrescimoItem());

 			// The complement is filled first so its tax type and ICMS rate are available for the
 			// totalizer lookup. The lookup always uses the last date of the index map built in
 			// geraConteudo.
 			ComplementoECFItem compl = new ComplementoECFItem();
			getTotalizadorParcialService().preencheImpostoComplemento(pi, compl);
			det.setCodigoTotalizadorParcial(getTotalizadorParcialService().obtemTotalizadorParcial(mapaIndices, mapaIndices.getUltimaData(), item, compl.getTributacao(), compl.getAliquotaICMS()));

			det.setCancelado(NullUtil.booleanNotNull(pi.getCancelado()));

			// These must match the rounding used for the net total above (3 for quantity, 2 for
			// unit price).
			det.setDecimaisQuantidade(3);
			det.setDecimaisUnitario(2);

			// The detail is marked invalid if either the whole order or this item fails its check.
			if(!davValido || !validaItemPedido(pi)) {
				marcaInvalido(det);
			}

			conteudo.getRegistros().add(det);
		}
	}

	/**
	 * Processa os dados de um pedido
	 * @param conteudo Conteúdo
	 * @param davDec DAV
	 */
	private void processaDAV(final ConteudoArquivoDAV conteudo, final PedidoDecorator<Pedido> davDec) {
		DocumentoArquivoDAV doc = new DocumentoArquivoDAV();
		ListaMensagens mensagens = new ListaMensagens();

		// The finally block keeps the partial messages even when a fill step throws. The document
		// is added only if all three steps finish.
		try {
			preencheDadosFilial(doc, davDec, mensagens);

			preencheDadosCupom(doc, davDec, mensagens);

			preencheDadosPedido(doc, davDec, mensagens);
		}
 		finally {
			conteudo.getMensagens().adicionarLista(new StringBuilder("DAV nº ").append(davDec.getNumeroDAV()).toString(), mensagens);
		}

		//adicionamos o registro no conteúdo
		conteudo.getRegistros().add(doc);
	}

	/**
	 * Preenche as informações do cabeçalho do documento relativas ao pedido
	 * @param doc Documento a ser preenchido
	 * @param davDec DAV
	 * @param mensagens Lista de mensagens
	 */
	private void preencheDadosPedido(final DocumentoArquivoDAV doc, final PedidoDecorator<Pedido> davDec, final ListaMensagens mensagens) {
		Pedido pedido = davDec.getTarget();

		// The order must have a customer, because validaPedido also reads the customer and its
		// type.
		doc.setNomeCliente(pedido.getPessoa().getNome());
		PessoaDecorator cliDec = decora(pedido.getPessoa());
		doc.setCpfCnpjAdquirente(CNPJCPFUtil.toLong(cliDec.getCpfCnpj()));
		doc.setNumeroDAV(davDec.getNumeroDAV());
		doc.setDataDAV(pedido.getDataPedido());
		doc.setTituloDAV("Pedido");
		doc.setValorTotalDAV(NullUtil.doubleNotNull(pedido.getTotalPedido()));
		// An excluded order is reported as cancelled.
		doc.setCancelado(NullUtil.booleanNotNull(pedido.getExcluido()));

		if(!validaPedido(pedido)) {
			marcaInvalido(doc);
		}
	}

	/**
	 * Valida um pedido
	 * @param pedido Pedido
	 * @return true, se ok. False do contrário
	 */
	protected boolean validaPedido(final Pedido pedido) {
		// The order, customer and customer type are checked together; a mismatch in any of them
		// fails the order.
		return getHashCamposService().validaHash(new Object[]{pedido, pedido.getPessoa(), pedido.getPessoa().getTipoPessoa()});
	}

	/**
	 * Valida um cupom
	 * @param cupom Cupom
	 * @return true, se ok. False do contrário
	 */
	protected boolean validaCupom(final CupomFiscal cupom) {
		return getHashCamposService().validaHash(new Object[]{cupom, cupom.getImpressora()});
	}

	/**
	 * Valida um item do pedido
	 * @param pi Item do pedido
	 * @return true, se ok. False do contrário
	 */
	protected boolean validaItemPedido(final PedidoItem pi) {
		// Both the item hash and its tax hash must pass.
		if(getHashCamposService().validaHash(new Object[]{pi, pi.getItem(), pi.getUnidade()}) && validaImposto(pi.getItem())) {
			return true;
		}

		return false;
	}

	/**
	 * Valida o imposto de um item
	 * @param item Item
	 * @return true, se ok. False do contrário
	 */
	private boolean validaImposto(Item item) {
		item = getPedidoBO().deproxy(item, Item.class);

		if(item instanceof Produto) {
			return getHashCamposService().validaHash(new Object[]{((Produto) item).getImposto()});
		}
		else if(item instanceof Servico) {
			return getHashCamposService().validaHash(new Object[]{((Servico) item).getImposto()});
		}

		// Items that are neither Produto nor Servico have no tax to check and pass.
		return true;
	}

	/**
	 * Marca um documento como inválido
	 * @param doc Documento
	 */
	private void marcaInvalido(final DocumentoArquivoDAV doc) {
		// The invalid mark goes into the ECF model field, limited to 20 characters.
		doc.setModeloECF(ValorCampoArquivoFiscalUtil.marcaInvalido(doc.getModeloECF(), 20));
	}

	/**
	 * Marca um detalhe como inválido
	 * @param det Detalhe
	 */
	private void marcaInvalido(final DetalheDocumentoArquivoDAV det) {
		// The invalid mark goes into the description, limited to 100 characters.
		det.setDescricao(ValorCampoArquivoFiscalUtil.marcaInvalido(det.getDescricao(), 100));
	}

	/**
	 * Preenche os dados de um cupom associado ao pedido
	 * @param doc Documento para inclusão dos dados
	 * @param davDec DAV com os dados fonte
	 * @param mensagens Lista de mensagens
	 */
	private void preencheDadosCupom(final DocumentoArquivoDAV doc, final PedidoDecorator<Pedido> davDec, final ListaMensagens mensagens) {
		CupomFiscal cupom = getCupomFiscalBO().buscaCupomDAV(davDec.getNumeroDAV());
		if(cupom != null) {
			preencheDadosImpressora(doc, cupom);

			// When a coupon exists, the DAV's COO is written as 0. The coupon COO comes from the
			// order's imported COO, not from the coupon itself.
			doc.setCooDAV(0);
			doc.setCcf(NullUtil.integerNotNull(cupom.getCcf()));
			doc.setCooCupom(NullUtil.integerNotNull(davDec.getTarget().getCooECFImportado()));

			// The coupon must have a printer, because validaCupom reads it as well.
			doc.setNumeroSequencial(cupom.getImpressora().getNumeroMaquina());

			if(!validaCupom(cupom)) {
				marcaInvalido(doc);
			}
		}
		else {
			// Null or 0 means the order was never imported, so no warning is raised. Otherwise the
			// imported COO is still recorded, even though its coupon is missing.
			if(NullUtil.integerNotNull(davDec.getTarget().getCooECFImportado()) != 0) {
				mensagens.adicionarAlerta(new StringBuilder("O DAV consta como tendo sido importado pelo cupom ").append(davDec.getTarget().getCooECFImportado()).append(" o qual, no entanto, não foi encontrado.").toString());

				doc.setCooCupom(davDec.getTarget().getCooECFImportado());
			}
		}
	}

	/**
	 * Preenche informações da impressora no documento
	 * @param doc Documento
	 * @param cupom Cupom
	 */
	private void preencheDadosImpressora(final DocumentoArquivoDAV doc, final CupomFiscal cupom) {
		cupom.getImpressora();
	}

	/**
	 * Preenche os dados da filial no documento
	 * @param doc Documento a ser preenchido
	 * @param davDec DAV
	 * @param mensagens Lista de mensagens
	 */
	private void preencheDadosFilial(final DocumentoArquivoDAV doc, final PedidoDecorator<Pedido> davDec, final ListaMensagens mensagens) {
		Pedido pedido = davDec.getTarget();

		PessoaDecorator filDec = decora(pedido.getFilial());
		// The order must have a branch.
		doc.setCnpj(CNPJCPFUtil.toLong(filDec.getCpfCnpj()));
	}

	/**
	 * Obtém a lista de todos os DAVs gerados no período e de acordo com seus filtros
	 * @param conteudo Conteúdo
	 * @return Coleção de DAVs
	 */
	private Collection<Pedido> buscaDAVs(final ConteudoArquivoDAV conteudo) {
		return getPedidoBO().buscaDAV(conteudo.getFiltro());
	}

	/**
	 * Decora um objeto
	 * @param <T> Tipo
	 * @param <W> Wrapper de retorno
	 * @param t objeto
	 * @return objeto decorado
	 */
	@SuppressWarnings({"unchecked"})
	private <T extends Persistent, W extends Wrapper<T>> W decora(final T t) {
		return (W) getDecoratorFactory().decora(t);
	}

	/**
	 * @return pedidoBO
	 */
	public PedidoBO<Pedido> getPedidoBO() {
		// Missing dependencies are reported only on first use, not when the object is built.
		if(pedidoBO == null) {
			throw new ConfigurationException("BO de pedidos não informado.");
		}

		return pedidoBO;
	}

	/**
	 * @param pedidoBO pedidoBO para definir
	 */
	public void setPedidoBO(final PedidoBO<Pedido> pedidoBO) {
		this.pedidoBO = pedidoBO;
	}

	/**
	 * @return decoratorFactory
	 */
	public DecoratorFactory<Persistent, Wrapper<Persistent>> getDecoratorFactory() {
		if(decoratorFactory == null) {
			throw new ConfigurationException("DecoratorFactory não informado.");
		}

		return decoratorFactory;
	}

	/**
	 * @param decoratorFactory decoratorFactory para definir
	 */
	public void setDecoratorFactory(final DecoratorFactory<Persistent, Wrapper<Persistent>> decoratorFactory) {
		this.decoratorFactory = decoratorFactory;
	}

	/**
	 * @return cupomFiscalBO
	 */
	public CupomFiscalBO<CupomFiscal> getCupomFiscalBO() {
		if(cupomFiscalBO == null) {
			throw new ConfigurationException("BO de cupom fiscal não informado.");
		}
		return cupomFiscalBO;
	}

	/**
	 * @param cupomFiscalBO cupomFiscalBO para definir
	 */
	public void setCupomFiscalBO(final CupomFiscalBO<CupomFiscal> cupomFiscalBO) {
		this.cupomFiscalBO = cupomFiscalBO;
	}

	/**
	 * @return the hashCamposService
	 */
	public HashCamposService getHashCamposService() {
		if(hashCamposService == null) {
			throw new ConfigurationException("Serviço de hash de campos não informado.");
		}

		return hashCamposService;
	}

	/**
	 * @param hashCamposService the hashCamposService to set
	 */
	public void setHashCamposService(final HashCamposService hashCamposService) {
		this.hashCamposService = hashCamposService;
	}

	/**
	 * @return totalizadorParcialService
	 */
	public TotalizadorParcialService getTotalizadorParcialService() {
		if(totalizadorParcialService == null) {
			throw new ConfigurationException("Serviço de totalizador parcial não informado.");
		}

		return totalizadorParcialService;
	}

	/**
	 * @param totalizadorParcialService totalizadorParcialService to set
	 */
	public void setTotalizadorParcialService(final TotalizadorParcialService totalizadorParcialService) {
		this.totalizadorParcialService = totalizadorParcialService;
	}
}
