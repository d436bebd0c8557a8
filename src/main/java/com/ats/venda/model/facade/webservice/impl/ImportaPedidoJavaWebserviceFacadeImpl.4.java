package com.ats.venda.model.facade.webservice.impl;

import com.ats.auditoria.model.pojo.auxiliar.AlteracaoManual;
import com.ats.basico.model.pojo.CSOSN;
import com.ats.basico.model.pojo.CST;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.itemestoque.Acabado;
import com.ats.basico.model.pojo.itemestoque.ClassificacaoFiscal;
import com.ats.basico.model.pojo.itemestoque.CofinsProduto;
import com.ats.basico.model.pojo.itemestoque.IcmsGeral;
import com.ats.basico.model.pojo.itemestoque.ImpostoServicoLocal;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.PisProduto;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.financeiro.model.pojo.Parcela;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.impl.ChaveValorImpl;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DoubleUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.venda.model.facade.webservice.ImportaPedidoJavaWebserviceFacade;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.model.pojo.PagamentoPedidoCartao;
import com.ats.venda.model.pojo.PagamentoPedidoCheque;
import com.ats.venda.model.pojo.PagamentoPedidoConvenio;
import com.ats.venda.model.pojo.PagamentoPedidoCredito;
import com.ats.venda.model.pojo.PagamentoPedidoDeposito;
import com.ats.venda.model.pojo.PagamentoPedidoDinheiro;
import com.ats.venda.model.pojo.PagamentoPedidoFinanciamento;
import com.ats.venda.model.pojo.PagamentoPedidoReceber;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.SerialPedido;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosParcelasAvulsasJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosSerieJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosCondPagJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosFinanceiraJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosItemJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosParcelaAvulsaJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosPedidoJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosRelacionamentoGradeProdutoImportacaoECF;
import com.ats.venda.model.pojo.telefonia.PedidoItemTelefonia;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.jws.WebService;

@WebService(endpointInterface = "com.ats.venda.model.facade.webservice.ImportaPedidoJavaWebserviceFacade", targetNamespace = "http://www.atsinformatica.com.br")
public class ImportaPedidoJavaWebserviceFacadeImpl<Pojo extends DadosPedidoJavaImportacaoECF> implements ImportaPedidoJavaWebserviceFacade<Pojo> {

	/**
	 * Builds the ECF item record from an order item. Tax fields depend on whether the reloaded
	 * item is a service or a product. Alteração manual is checked only when verificaAlteracao is
	 * true.
	 */
	private DadosItemJavaImportacaoECF carregaDadosItem(PedidoItem item, boolean verificaAlteracao) {
		DadosItemJavaImportacaoECF dadosItem = new DadosItemJavaImportacaoECF();
		Filial filial = item.getPedido().getFilial();

		dadosItem.setCodProd(item.getItem().getCodigo());
		dadosItem.setDescProd(removeAcentos(item.getItem().getDescricao()));
		dadosItem.setReferencia(item.getItem().getReferencia());

		// Salva o ncm de acordo com o tipo de item
		Item itemBanco = (Item) getItemBO().recarrega(item.getItem());

		// Without a fiscal classification both codes are empty. With one, only the code matching
		// the item type is filled.
		ClassificacaoFiscal classificacao = itemBanco.getClassificacaoFiscal();
		if (!PersistentUtil.isNull(classificacao)) {
			if (isProduto(itemBanco)) {
				dadosItem.setCodNCM(classificacao.getCodigoNcm());
				dadosItem.setCodNBS("");
			}
			else if (isServico(itemBanco)) {
				dadosItem.setCodNBS(classificacao.getCodigoNbs());
				dadosItem.setCodNCM("");
			}
		}
		else {
			dadosItem.setCodNCM("");
			dadosItem.setCodNBS("");
		}

		if (itemBanco instanceof Servico) {
			Servico serv = (Servico) itemBanco;
			dadosItem.setAliqICMSECF(0.0);
			// A missing unit gives null units. A unit found without a name gives empty strings.
			if (serv.getUnidade() != null && serv.getUnidade().getId() != null) {
				UnidadeItem undItem = getUnidadeItemBO().buscaPeloId(serv.getUnidade().getId());
				Unidade und = getUnidadeBO().buscaPeloId(undItem.getUnidade().getId());

				if (und != null && und.getUnidade() != null) {
					dadosItem.setUnCompra(und.getUnidade());
					dadosItem.setUnVenda(und.getUnidade());
				}
				else {
					dadosItem.setUnCompra("");
					dadosItem.setUnVenda("");
				}
			}
			else {
				dadosItem.setUnCompra(null);
				dadosItem.setUnVenda(null);
			}

			// ISS data and CNAE are filled only when a local service tax exists for the order's
			// filial.
			ImpostoServicoLocal imp = retornaImpostoServicoLocal(serv, filial.getId());
			if (!PersistentUtil.isNull(imp)) {
				dadosItem.setCnae(NullUtil.stringNotNull(imp.getCnaeLocal()));
				dadosItem.setBaseISS(NullUtil.doubleNotNull(imp.getIss().getBasePerc()));
				dadosItem.setAliqISS(NullUtil.doubleNotNull(imp.getIss().getAliquota()));
				dadosItem.setCsosn("");
			}

			retornaPis(dadosItem, serv);
			retornaCofins(dadosItem, serv);

			dadosItem.setTipoProd("S");
		}
		else {
			// Every item that is not a Servico is treated as a Produto here.
			Produto prod = (Produto) itemBanco;
			prod = (Produto) getProdutoBO().recarrega(prod);

			IcmsGeral dadosImpostoPorEstado = retornaICMSGeral(prod, filial);
			if (dadosImpostoPorEstado != null) {
				dadosItem.setAliqICMS(0.0);
				dadosItem.setAliqICMSECF(0.0);
				dadosItem.setBaseICMS(0.0);
				// Os casos seguem a ordem de declaração das situações tributárias
				switch (dadosImpostoPorEstado.getSituacaoTributariaECF().ordinal()) {
					case 0:
						dadosItem.setAliqICMS(BigDecimalUtil.percent(dadosImpostoPorEstado.getAliqIcmsEcf()).doubleValue());
						dadosItem.setAliqICMSECF(BigDecimalUtil.percent(dadosImpostoPorEstado.getAliqIcmsEcf()).doubleValue());
						dadosItem.setBaseICMS(NullUtil.bigDecimalNotNull(dadosImpostoPorEstado.getBase()).doubleValue());
						dadosItem.setSituacaoTrib("N");
						break;
					case 1:
						dadosItem.setSituacaoTrib("N");
						break;
					case 2:
						dadosItem.setBaseICMS(NullUtil.bigDecimalNotNull(dadosImpostoPorEstado.getBase()).doubleValue());
						dadosItem.setSituacaoTrib("N");
						break;
					case 3:
						dadosItem.setSituacaoTrib("S");
						break;
					default:
						break;
				}
			}

			retornaPis(dadosItem, prod);
			retornaCofins(dadosItem, prod);

			// The purchase unit comes from the unit lookup. The sale unit is read directly from
			// the product and is left unset when absent.
			Long id = prod.getUnidade().getId();
			UnidadeItem undItem = getUnidadeItemBO().buscaPeloId(id);
			Unidade und = getUnidadeBO().buscaPeloId(undItem.getUnidade().getId());
			if (und != null && und.getUnidade() != null) {
				dadosItem.setUnCompra(und.getUnidade());
			}
			else
				dadosItem.setUnCompra("");

			if (prod.getUnidade() != null && prod.getUnidade().getUnidade() != null) {
				dadosItem.setUnVenda(prod.getUnidade().getUnidade().getUnidade());
			}

			dadosItem.setCnae("");
			dadosItem.setBaseISS(0.0);
			dadosItem.setAliqISS(0.0);
			// CSOSN is filled only when the product's tax data references one.
			if (prod.getImposto() != null && prod.getImposto().getCsosn() != null) {
				Long idCsosn = prod.getImposto().getCsosn().getId();
				CSOSN csosn = getCsosnBO().buscaPeloId(idCsosn);

				if (csosn != null) {
					dadosItem.setCsosn(csosn.getCodigoCSOSN());
				}
				else
					dadosItem.setCsosn("");
			}

			if (prod.getImposto() != null && prod.getImposto().getCst() != null) {
				CST cst = prod.getImposto().getCst();
				if (cst != null) {
					dadosItem.setCst(cst.getCodigoCST());
					dadosItem.setCstParteNaoTributadaICMS(cst.getIsentoOutrasICMS().name());
				}
				else {
					dadosItem.setCst("");
					dadosItem.setCstParteNaoTributadaICMS("");
				}
			}

			dadosItem.setTipoProd("P");

			// Add Dados Relacionamento Grade
			RelacionamentoGrade relacionamentoGrade = (RelacionamentoGrade) PersistentUtil.deproxy(item.getGrade(), RelacionamentoGrade.class);
			// Grade data is sent only for Acabado items, and only when the product uses grade or
			// the grade description is neither "PADRÃO" nor empty.
			if (itemBanco != null && itemBanco instanceof Acabado && (NullUtil.booleanNotNull(prod.getUsaGrade()) || !NullUtil.stringNotNull(relacionamentoGrade.getDescricao()).equals("PADRÃO") && !NullUtil.stringNotNull(relacionamentoGrade.getDescricao()).equals(""))) {
				DadosRelacionamentoGradeProdutoImportacaoECF relacionamento = new DadosRelacionamentoGradeProdutoImportacaoECF();
				relacionamento.setIdRelacionamentoGrade(NullUtil.longNotNull(relacionamentoGrade.getId()));
				relacionamento.setVersion(relacionamentoGrade.getVersion());
				relacionamento.setAtivo(NullUtil.booleanNotNull(relacionamentoGrade.getAtivo()));
				relacionamento.setEstoqueMaximo(0.0);
				relacionamento.setEstoqueMinimo(0.0);
				relacionamento.setPreco(NullUtil.doubleNotNull(relacionamentoGrade.getPreco()));
				// Grade fields are cut to 20, 50 and 15 characters.
				relacionamento.setReferencia(StringUtil.limitaTamanho(NullUtil.stringNotNull(relacionamentoGrade.getReferencia()), 20));
				relacionamento.setDescricaoCompleta(StringUtil.limitaTamanho(relacionamentoGrade.getDescricao(), 50));
				relacionamento.setDescricao(StringUtil.limitaTamanho(relacionamentoGrade.getDescricaoResumida(), 15));
				dadosItem.setRelacionamentoGrade(relacionamento);
			}
		}

		dadosItem.setCtiss("");
		dadosItem.setQtde(item.getQuantidade());
		dadosItem.setVlrUnit(item.getPreco());

		ArrayDadosSerieJavaImportacaoECF arraySeriais = new ArrayDadosSerieJavaImportacaoECF();
		List<String> series = new ArrayList<>();
		// Only non-empty serials are sent. With none, an empty array is sent rather than null.
		if (!NullUtil.isEmpty(item.getSeriaisPedido())) {
			Collection<SerialPedido> serialPedido = NullUtil.collectionNotNull(item.getSeriaisPedido());
			for (SerialPedido serPedido : serialPedido) {
				if (!NullUtil.isEmpty(serPedido.getSerial())) {
					series.add(serPedido.getSerial());
				}
			}
		}
		arraySeriais.setSerie(series.toArray(new String[series.size()]));
		dadosItem.setNumSerie(arraySeriais);
		// Discount sent to the ECF is the amount off the item total plus the percentage applied to
		// price times quantity, rounded. For example, 5.00 + (10 / 100) × 20.00 × 3 = 11.00.
		dadosItem.setVlrDesc(DoubleUtil.arredondaValor(item.getDescontoSobreTotalItem().doubleValue() + ((item.getDescontoPerc() / 100.0) * item.getPreco() * item.getQuantidade())));

		if (item instanceof PedidoItemTelefonia) {
			BigDecimal totalDesconto = BigDecimalUtil.ZERO;
			// For telephony items the operator and desoneração discounts are added to the discount
			// computed above.
			totalDesconto = totalDesconto.add(BigDecimalUtil.currency(((PedidoItemTelefonia) item).getDescontoOperadora())).add(BigDecimalUtil.currency(((PedidoItemTelefonia) item).getDescontoDesoneracao())).add(BigDecimalUtil.currency(dadosItem.getVlrDesc())).setScale(2);
			dadosItem.setVlrDesc(totalDesconto.doubleValue());
		}

		// Acréscimo is always sent as zero.
		dadosItem.setVlrAcre(0D);
		dadosItem.setCancelado(item.getCancelado());

		if (verificaAlteracao) {
			dadosItem.setAlteracaoManual(verificaAlteracaoManual(item));
		}

		return dadosItem;
	}

	/**
	 * The COFINS CST is empty and the rate is 0.0 when the item has no tax data or is neither a
	 * Servico nor a Produto.
	 */
	private void retornaCofins(DadosItemJavaImportacaoECF dadosItem, Item itemBanco) {
		CofinsProduto cofins = null;
		if (itemBanco instanceof Servico) {
			cofins = (((Servico) itemBanco).getImposto() != null) ? ((Servico) itemBanco).getImposto().getCofins() : null;
		}
		else if (itemBanco instanceof Produto) {
			cofins = (((Produto) itemBanco).getImposto() != null) ? ((Produto) itemBanco).getImposto().getCofins() : null;
		}

		dadosItem.setCstCOFINS((cofins != null) ? cofins.getCst() : "");
		dadosItem.setAliquotaCOFINS((cofins != null) ? NullUtil.bigDecimalNotNull(cofins.getAliquota()).doubleValue() : 0.0);
	}

	/**
	 * The PIS CST is empty and the rate is 0.0 when the item has no tax data or is neither a
	 * Servico nor a Produto.
	 */
	private void retornaPis(DadosItemJavaImportacaoECF dadosItem, Item itemBanco) {
		PisProduto pis = null;
		if (itemBanco instanceof Servico) {
			pis = (((Servico) itemBanco).getImposto() != null) ? ((Servico) itemBanco).getImposto().getPis() : null;
		}
		else if (itemBanco instanceof Produto) {
			pis = (((Produto) itemBanco).getImposto() != null) ? ((Produto) itemBanco).getImposto().getPis() : null;
		}

		dadosItem.setCstPIS((pis != null) ? pis.getCst() : "");
		dadosItem.setAliquotaPIS((pis != null) ? NullUtil.bigDecimalNotNull(pis.getAliquota()).doubleValue() : 0.0);
	}

	private AlteracaoManual verificaAlteracaoManual(Pedido pedido) {
		// The order's pessoa is initialised before the order is passed to the alteração manual
		// check.
		PersistentUtil.inicializa(pedido.getPessoa());
		return getAlteracaoManualService().situacao(new Object[] { pedido });
	}

	private AlteracaoManual verificaAlteracaoManual(PedidoItem pi) {
		return getAlteracaoManualService().situacao(new Object[] { pi });
	}

	/**
	 * Returns one total per payment code. The list is empty when the order has no payment forms.
	 */
	private List<ChaveValor<String, Double>> retornaTotaisFormaPagamento(Pedido ped) {
		List<ChaveValor<String, Double>> retorno = new ArrayList<ChaveValor<String, Double>>();

		if (!temFormasPagamento(ped)) {
			return retorno;
		}

		// LinkedHashMap keeps codes in first-seen order and sums repeated codes. For example, two
		// card payments of 50.0 and 30.0 become one "Cartao" entry of 80.0.
		Map<String, Double> mapaFormas = new LinkedHashMap<String, Double>();
		for (FormaPagamentoPedido forma : ped.getEncerramento().getFormasPagamento()) {
			String codigo = "";
			if (forma instanceof PagamentoPedidoDinheiro) {
				codigo = "Dinheiro";
			}
			else if (forma instanceof PagamentoPedidoCheque) {

				// A cheque counts as à vista when its emission date equals its entry date. The
				// attached cheque's dates are checked first, then the payment's own dates.
				if ((((PagamentoPedidoCheque) forma).getCheque() != null && ((PagamentoPedidoCheque) forma).getCheque().getDataEmissao().equals(((PagamentoPedidoCheque) forma).getCheque().getDataEntrada()))) {
					codigo = "ChequeVista";
				}
				else if (((PagamentoPedidoCheque) forma).getDataEmissao().equals(((PagamentoPedidoCheque) forma).getDataEntrada())) {
					codigo = "ChequeVista";
				}
				else {
					codigo = "ChequePre";
				}

			}
			else if (forma instanceof PagamentoPedidoCartao) {
				codigo = "Cartao";
			}
			else if (forma instanceof PagamentoPedidoConvenio) {
				codigo = "Convenio";
			}
			else if (forma instanceof PagamentoPedidoCredito) {
				codigo = "Credito";
			}
			else if (forma instanceof PagamentoPedidoDeposito) {
				codigo = "Dinheiro";
			}
			else if (forma instanceof PagamentoPedidoFinanciamento) {
				codigo = "Financiamento";
			}
			else if (forma instanceof PagamentoPedidoReceber) {
				codigo = "Receber";
			}
			else if (forma instanceof PagamentoPedidoDeposito) {
				codigo = "Deposito";
			}
			// Payment types not matched above are totalled under an empty code.
			double valor = NullUtil.doubleNotNull(forma.getValor());
			if (mapaFormas.containsKey(codigo)) {
				valor += NullUtil.doubleNotNull(mapaFormas.get(codigo));
			}

			mapaFormas.put(codigo, valor);
		}

		for (Map.Entry<String, Double> entry : mapaFormas.entrySet()) {
			retorno.add(new ChaveValorImpl<String, Double>(entry.getKey(), entry.getValue()));
		}

		return retorno;
	}

	/**
	 * True only when the order, its encerramento and a non-empty list of payment forms are all
	 * present.
	 */
	private boolean temFormasPagamento(Pedido ped) {
		if (ped != null && ped.getEncerramento() != null && !NullUtil.isEmpty(ped.getEncerramento().getFormasPagamento())) {
			return true;
		}

		return false;
	}

	private DadosCondPagJavaImportacaoECF carregaDadosCondPag(Pedido ped) {
		DadosCondPagJavaImportacaoECF condPag = new DadosCondPagJavaImportacaoECF();

		if (!temFormasPagamento(ped)) {
			return condPag;
		}

		// When several Receber forms carry a payment condition, the last one overwrites the
		// earlier ones.
		for (FormaPagamentoPedido forma : ped.getEncerramento().getFormasPagamento()) {
			if (forma instanceof PagamentoPedidoReceber && ((PagamentoPedidoReceber) forma).getPagamento().getCondicaoPagamento() != null) {
				condPag.setCodCondPag(((PagamentoPedidoReceber) forma).getPagamento().getCondicaoPagamento().getId().toString());
				condPag.setDescCondPag(((PagamentoPedidoReceber) forma).getPagamento().getCondicaoPagamento().getDescricao());
				condPag.setValor(forma.getValor());
			}
		}

		return condPag;
	}

	private ArrayDadosParcelasAvulsasJavaImportacaoECF carregaDadosParcelasAvulsas(Pedido ped) {
		ArrayDadosParcelasAvulsasJavaImportacaoECF arrayParc = new ArrayDadosParcelasAvulsasJavaImportacaoECF();

		if (!temFormasPagamento(ped)) {
			return arrayParc;
		}

		for (FormaPagamentoPedido forma : ped.getEncerramento().getFormasPagamento()) {
			if (forma instanceof PagamentoPedidoReceber && ((PagamentoPedidoReceber) forma).getPagamento().getParcelas() != null) {
				// The array is sized to the installment count and filled in iteration order. A
				// later Receber form replaces the array built from an earlier one.
				DadosParcelaAvulsaJavaImportacaoECF[] itens = new DadosParcelaAvulsaJavaImportacaoECF[NullUtil.collectionNotNull(((PagamentoPedidoReceber) forma).getPagamento().getParcelas()).size()];
				Integer i = 0;
				for (Parcela parcela : NullUtil.collectionNotNull(((PagamentoPedidoReceber) forma).getPagamento().getParcelas())) {
					DadosParcelaAvulsaJavaImportacaoECF parc = new DadosParcelaAvulsaJavaImportacaoECF();
					parc.setDataVenc(parcela.getDataVencimento().toString());
					parc.setValor(NullUtil.doubleNotNull(parcela.getValorParcela()));
					itens[i] = parc;
					i++;

				}
				arrayParc.setDadosParcelas(itens);
			}
		}

		return arrayParc;
	}

	private DadosFinanceiraJavaImportacaoECF carregaDadosFinanceira(Pedido ped) {
		DadosFinanceiraJavaImportacaoECF finan = new DadosFinanceiraJavaImportacaoECF();

		if (!temFormasPagamento(ped)) {
			return finan;
		}

		// When several financing forms exist, the last one's financeira is kept.
		for (FormaPagamentoPedido forma : ped.getEncerramento().getFormasPagamento()) {
			if (forma instanceof PagamentoPedidoFinanciamento) {
				finan.setCodigo(NullUtil.stringNotNull(((PagamentoPedidoFinanciamento) forma).getFinanciamento().getPlano().getAdmCartaoFinanceira().getCodigo()));
				finan.setNome(NullUtil.stringNotNull(((PagamentoPedidoFinanciamento) forma).getFinanciamento().getPlano().getAdmCartaoFinanceira().getApelido()));
			}
		}

		return finan;
	}
}
