/*
 * Builds the paginated daily sales report and its totals from the service orders, fiscal
 * documents, transfers and purchase returns that the filter selects. mapeiaDocumentos runs first:
 * it turns the NF and CF documents of the orders into rows and writes daily, per-branch and grand
 * totals into the filter. It also fills a shared map with the latest NFSe approval date per order.
 * listaDados then merges those rows with the orders by order number, adds cancelled receipt values
 * to the totals already in the filter, marks missing documents, and appends transfer and return
 * rows before sorting. The filter carries both the query input and the computed totals, so
 * mapeiaDocumentos must run before the cancellation steps in the order loop.
 */
package com.ats.ordemservico.facade.impl;

import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.impl.PesquisaSemLuceneFacadeImpl;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.framework.util.ObjectUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.collection.PaginatorUtil;
import com.ats.ordemservico.facade.MovimentoDiarioVendasFacade;
import com.ats.ordemservico.model.bo.OrdemServicoBO;
import com.ats.ordemservico.model.config.ParametroOrdemServicoService;
import com.ats.ordemservico.model.pojo.OrdemServico;
import com.ats.ordemservico.model.pojo.auxiliar.ApuracaoImpostosAux;
import com.ats.ordemservico.model.pojo.auxiliar.ApuracaoImpostosTotalAux;
import com.ats.ordemservico.model.pojo.auxiliar.ApuracaoValorDevolucaoCompraAux;
import com.ats.ordemservico.model.pojo.auxiliar.DiarioVendasAuxiliar;
import com.ats.ordemservico.model.pojo.auxiliar.MovimentoDiarioAuxiliar;
import com.ats.ordemservico.model.pojo.auxiliar.MovimentoDiarioAuxiliarTransferencia;
import com.ats.ordemservico.model.pojo.enumeration.DataMovimentoDiario;
import com.ats.ordemservico.model.pojo.filtro.MovimentacaoDiariaVendasFilter;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.pojo.Encerramento;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.model.pojo.PagamentoPedidoCartao;
import com.ats.venda.model.pojo.PagamentoPedidoCheque;
import com.ats.venda.model.pojo.PagamentoPedidoConvenio;
import com.ats.venda.model.pojo.PagamentoPedidoCredito;
import com.ats.venda.model.pojo.PagamentoPedidoDeposito;
import com.ats.venda.model.pojo.PagamentoPedidoDinheiro;
import com.ats.venda.model.pojo.PagamentoPedidoFinanciamento;
import com.ats.venda.model.pojo.PagamentoPedidoReceber;
import com.ats.venda.model.pojo.PagamentoPedidoTroca;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoItem;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class MovimentoDiarioVendasFacadeImpl<Pojo extends MovimentoDiarioAuxiliar, Filtro extends MovimentacaoDiariaVendasFilter>
		extends PesquisaSemLuceneFacadeImpl<Pojo, Filtro>
		implements MovimentoDiarioVendasFacade<Pojo, Filtro> {
	private static final long serialVersionUID = -2532290239268042131L;

	/**
	 * Collaborators are injected through setters, and each getter below throws
	 * ConfigurationException while its field is null, so a report call with incomplete wiring
	 * fails at its first use of that collaborator.
	 */
	private OrdemServicoBO<OrdemServico> ordemServicoBO;
	private ParametroOrdemServicoService parametroOrdemServicoService;
	private FilialBO<Filial> filialBO;
	private PedidoBO<Pedido> pedidoBO;
	
	/**
	 * Rule applied to one document column: USA keeps the number as it is, IGNORA blanks the number
	 * and nulls its value, and AVISA keeps the number or shows "???" when it is empty.
	 */
	private enum Faltante {
		USA,
		IGNORA,
		AVISA;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public Paginator<Pojo> listaDados(Filtro filtro) {
		// The date rule is copied into the filter before the query, because the BO search and the
		// ULTIMO_MOVIMENTO check in the loop both read it from there.
		filtro.setDataMovimentoDiario(getParametroOrdemServicoService().getDataMovimentoDiario());
		
		// These orders drive both steps: mapeiaDocumentos uses their ids to tell order documents
		// from standalone ones, and the loop below builds one row per order.
		List<OrdemServico> ordensServico = getOrdemServicoBO().buscaMovimentacaoDiariaVendas(filtro);
		
		// registra data da nfse gerada
		Map<Integer, Date> dataNfse = new HashMap<>();
		
		// registra a situação dos documentos
		List<MovimentoDiarioAuxiliar> diarioAuxiliares = mapeiaDocumentos(dataNfse, ordensServico, filtro);
		
		// mapeia por ordem de serviço
		Map<String, MovimentoDiarioAuxiliar> mapOS = mapeiaPorCodigoOS(diarioAuxiliares);
		
		// itera cada os
		for (OrdemServico os : NullUtil.listNotNull(ordensServico)) {
			// carrega dados úteis
			PersistentUtil.inicializa(os.getPessoa().getNome());
			
			// Document rows of an order carry the plain order code as numero, so this lookup finds
			// them; an order without documents gets a fresh row with all payment fields set to
			// zero.
			MovimentoDiarioAuxiliar mov = NullUtil.coalesce(
					mapOS.get(os.getCodigoPedido().toString()),
					novoMovimentoDiario());
			
			// When the filter asks for cancellation data, an order whose receipt exists and is not
			// cancelled leaves the list. For a fresh row not yet added, remove does nothing.
			if (filtro.getInformacaoCancelados() && os.getCupomFiscal() != null && !os.getCupomFiscal().getCancelado()) {
				diarioAuxiliares.remove(mov);
				continue;
			}
			
			
			// For an order with no ECF number yet, the BO returns the order's cancelled receipt as
			// "number-value" text. For example, "123-45.60" shows ECF "123 C" with value 0 and
			// adds 45.60 to the cancellation totals.
			if(mov.getNumeroECF() == null || mov.getNumeroECF().equals("")){
				String cfCancelado = this.getOrdemServicoBO().retornaCfCanceladoPorDAV(os.getCodigoPedido());
				if(cfCancelado != null){
					String[] splitResult = cfCancelado.split("-");
					mov.setNumeroECF(splitResult[0] + " C");
					mov.setValorECF(0.0);
					mov.setCancelamentoECF(true);
					
					Boolean adicionado = false;
					// The value is added to every daily entry whose day equals the order's release
					// date, to the matching branch totalizer and to the grand total. The equality
					// is checked with Date.equals.
					for (ApuracaoImpostosAux apuCfCancelado : filtro.getTotaisDiarios()) {
						if(apuCfCancelado.getDia().equals(os.getDataLiberacao())){
							apuCfCancelado.getTotalCancelamento().addTotal(BigDecimal.valueOf(Double.valueOf(splitResult[1])));
							apuCfCancelado.getTotalCancelamento().addItens(BigDecimal.valueOf(Double.valueOf(splitResult[1])));
							
							for (ApuracaoImpostosAux apuCfFilial : filtro.getTotalPorFilial()) {
								if(os.getFilial() != null && apuCfFilial.getFilial().equals(os.getFilial())){
									apuCfFilial.getTotalCancelamento().addTotal(BigDecimal.valueOf(Double.valueOf(splitResult[1])));
									apuCfFilial.getTotalCancelamento().addItens(BigDecimal.valueOf(Double.valueOf(splitResult[1])));
								}
							}
							
							filtro.getTotalGeral().getTotalCancelamento().addTotal(BigDecimal.valueOf(Double.valueOf(splitResult[1])));
							filtro.getTotalGeral().getTotalCancelamento().addItens(BigDecimal.valueOf(Double.valueOf(splitResult[1])));
							adicionado = true;
						}
					}
					
					// With no daily entry for that date, a new entry holding the value and the
					// order's branch is appended, and the grand and branch totals still receive
					// the value.
					if(!adicionado){
						ApuracaoImpostosAux novaApuCf = new ApuracaoImpostosAux();
						novaApuCf.setDia(os.getDataLiberacao());
						novaApuCf.getTotalCancelamento().addTotal(BigDecimal.valueOf(Double.valueOf(splitResult[1])));
						novaApuCf.getTotalCancelamento().addItens(BigDecimal.valueOf(Double.valueOf(splitResult[1])));
						novaApuCf.setFilial(os.getFilial());
						filtro.getTotaisDiarios().add(novaApuCf);
						filtro.getTotalGeral().getTotalCancelamento().addTotal(BigDecimal.valueOf(Double.valueOf(splitResult[1])));
						filtro.getTotalGeral().getTotalCancelamento().addItens(BigDecimal.valueOf(Double.valueOf(splitResult[1])));
						
						for (ApuracaoImpostosAux apuCfFilial : filtro.getTotalPorFilial()) {
							if(os.getFilial() != null && apuCfFilial.getFilial().equals(os.getFilial())){
								apuCfFilial.getTotalCancelamento().addTotal(BigDecimal.valueOf(Double.valueOf(splitResult[1])));
								apuCfFilial.getTotalCancelamento().addItens(BigDecimal.valueOf(Double.valueOf(splitResult[1])));
							}
						}
					}
				}
			}
			
			// Rows found in mapOS already belong to diarioAuxiliares; only the fresh rows of
			// orders without documents are appended.
			if (!mapOS.containsKey(os.getCodigoPedido().toString())) {
				diarioAuxiliares.add(mov);
			}
			
			// Date precedence: the release date, replaced by the closing date when one exists,
			// then by the NFSe approval date if that is later. For example, release on the 10th,
			// closing on the 12th and approval on the 11th give the 12th. Under ULTIMO_MOVIMENTO,
			// the row's own latest document date also competes.
			Date data = os.getDataLiberacao();
			if (os.getEncerramento() != null && os.getEncerramento().getDataEncerramento() != null) {
				data = os.getEncerramento().getDataEncerramento();
			}
			if (dataNfse.containsKey(os.getCodigoPedido()) && dataNfse.get(os.getCodigoPedido()).after(data)) {
				data = dataNfse.get(os.getCodigoPedido());
			}
			if (filtro.getDataMovimentoDiario() == DataMovimentoDiario.ULTIMO_MOVIMENTO) {
				data = ObjectUtil.max(mov.getData(), data);
			}
			mov.setNumero(os.getCodigoPedido().toString());
			mov.setNomeCliente(os.getPessoa().getNome());
			mov.setTotalVenda(os.getTotalPedido());
			mov.setData(data);
			mov.setClienteJuridica(PersistentUtil.pertenceClasse(os.getPessoa().getTipoPessoa(), Juridica.class));
			// The product and service flags must be set before the next call, whose rules depend
			// on them.
			preenchePossuiProdutoServico(mov, os);
			preencheIndicadoresDocumentoFaltante(mov);
			
			// Payments summed from the documents in mapeiaDocumentos are reset so that the order's
			// own closing supplies them without counting twice. Orders whose operation does not
			// generate financials end with every payment at zero.
			zeraValoresMovimento(mov);
			if (NullUtil.booleanNotNull(os.getOperacao().getGeraFinanceiro())) {
				somaFormasPagamento(os.getEncerramento(), mov);
			}
		}
		
		// processa transferência entre filiais
		List<MovimentoDiarioAuxiliarTransferencia> transferencias = getOrdemServicoBO().buscaTransferenciasFiliais(filtro);
		
		// Each transfer row starts with zero payments and is filled from the closing of the order
		// found by its number and branch code.
		for(MovimentoDiarioAuxiliarTransferencia transferencia: transferencias){
			zeraValoresMovimento(transferencia);
			Pedido ped = getPedidoBO().buscaPedidoCodFilial(NumberUtil.parseInt(transferencia.getNumero()), transferencia.getCodFilial());
			somaFormasPagamento(ped.getEncerramento(), transferencia);
			transferencia.setNumero(transferencia.getNumero());
			diarioAuxiliares.add(transferencia);
		}
		
		//Processa devoluções 
		List<MovimentoDiarioAuxiliar> devolucoes = getOrdemServicoBO().buscaDevolucoesCompraMovimentoDiario(filtro);

		// Purchase returns have no payments; their NF-e value is shown in the receivable column.
		for (MovimentoDiarioAuxiliar movimento : devolucoes) {
			zeraValoresMovimento(movimento);
			movimento.setValorReceber(movimento.getValorNFe());
			diarioAuxiliares.add(movimento);
		}
		
		// ordena os movimentos pelo número
		Collections.sort(diarioAuxiliares, new Comparator<MovimentoDiarioAuxiliar>() {
			// Every non-digit is stripped, so "123 P" and "123 C" both compare as 123. A number
			// that is null or has no digits counts as 0.
			private Long getCodigo(MovimentoDiarioAuxiliar m) {
				String s = NullUtil.stringNotNull(m.getNumero()).replaceAll("[^0-9]", "");
				return NullUtil.isEmpty(s) ? 0L : Long.parseLong(s);
			}
			private boolean isNumber(MovimentoDiarioAuxiliar m) {
				return NullUtil.stringNotNull(m.getNumero()).matches("[0-9]+");
			}
			
			// Pure numbers sort first. For example, "45" comes before "12 P", and among suffixed
			// rows "9 P" comes before "12 P". Collections.sort is stable, so ties keep their
			// insertion order.
			@Override
			public int compare(MovimentoDiarioAuxiliar m1, MovimentoDiarioAuxiliar m2) {
				final Long l1 = getCodigo(m1);
				final Long l2 = getCodigo(m2);
				
				// números puros vêm antes dos demais
				if (!isNumber(m1) && isNumber(m2)) {
					return 1;
				}
				if (isNumber(m1) && !isNumber(m2)) {
					return -1;
				}

				// nos demais casos, pela ordem numérica dos dígitos
				return l1.compareTo(l2);
			}
		});
		
		// pagina e termina
		return (Paginator<Pojo>) (Paginator<?>) PaginatorUtil.paginate(diarioAuxiliares);
	}

	/**
	 * Formata os números dos docs indicando os documentos faltantes, conforme o movimento possua
	 * produtos e/ou serviços e o tipo do cliente
	 * 
	 * @param mov movimento
	 */
	private void preencheIndicadoresDocumentoFaltante(MovimentoDiarioAuxiliar mov) {
		
		// With no document at all, every column shows "???". Otherwise the rule depends on what
		// the order sold and on which documents exist. Rows with neither products nor services
		// keep their numbers unchanged.
		if (NullUtil.isEmpty(mov.getNumeroNFSe()) && NullUtil.isEmpty(mov.getNumeroNFe()) && NullUtil.isEmpty(mov.getNumeroECF())) {
			preencheIndicadoresDocumentoFaltante(mov, Faltante.AVISA, Faltante.AVISA, Faltante.AVISA);
		} else if (mov.isPossuiProduto() && mov.isPossuiServico()) {
			if (!NullUtil.isEmpty(mov.getNumeroNFSe())) {
				if (mov.isClienteJuridica()) {
					preencheIndicadoresDocumentoFaltante(mov, Faltante.USA, Faltante.AVISA, Faltante.IGNORA);
				} else {
					preencheIndicadoresDocumentoFaltante(mov, Faltante.USA, Faltante.IGNORA, Faltante.AVISA);
				}
			} else if (!NullUtil.isEmpty(mov.getNumeroECF())) {
				if (mov.isClienteJuridica()) {
					preencheIndicadoresDocumentoFaltante(mov, Faltante.AVISA, Faltante.AVISA, Faltante.USA);
				} else {
					preencheIndicadoresDocumentoFaltante(mov, Faltante.AVISA, Faltante.IGNORA, Faltante.USA);
				}
			} else if (!NullUtil.isEmpty(mov.getNumeroNFe())) {
				preencheIndicadoresDocumentoFaltante(mov, Faltante.AVISA, Faltante.USA, Faltante.IGNORA);
			}
		} else if (mov.isPossuiServico()) {
			preencheIndicadoresDocumentoFaltante(mov, Faltante.USA, Faltante.IGNORA, Faltante.IGNORA);
		} else if (mov.isPossuiProduto()) {
			// Product-only orders blank the NFSe; an ECF sale to a legal entity also flags a
			// missing NFe.
			if (!NullUtil.isEmpty(mov.getNumeroECF())) {
				if (mov.isClienteJuridica()) {
					preencheIndicadoresDocumentoFaltante(mov, Faltante.IGNORA, Faltante.AVISA, Faltante.USA);
				} else {
					preencheIndicadoresDocumentoFaltante(mov, Faltante.IGNORA, Faltante.IGNORA, Faltante.USA);
				}
			} else if (!NullUtil.isEmpty(mov.getNumeroNFe())) {
				preencheIndicadoresDocumentoFaltante(mov, Faltante.IGNORA, Faltante.USA, Faltante.IGNORA);
			}
		}
		
	}
	
	/**
	 * IGNORA also nulls the column's value, so a blank number never shows an amount.
	 */
	private void preencheIndicadoresDocumentoFaltante(MovimentoDiarioAuxiliar mov,
			Faltante regraNFSe, Faltante regraNFe, Faltante regraECF) {
		mov.setNumeroNFSe(preencheIndicadorDocumentoFaltante(mov.getNumeroNFSe(), regraNFSe));
		mov.setNumeroNFe(preencheIndicadorDocumentoFaltante(mov.getNumeroNFe(), regraNFe));
		mov.setNumeroECF(preencheIndicadorDocumentoFaltante(mov.getNumeroECF(), regraECF));
		
		if (regraNFSe == Faltante.IGNORA) {
			mov.setValorNFSe(null);
		}
		if (regraNFe == Faltante.IGNORA) {
			mov.setValorNFe(null);
		}
		if (regraECF == Faltante.IGNORA) {
			mov.setValorECF(null);
		}
	}

	/**
	 * For example, AVISA turns null into "???" and keeps "55". USA returns the number unchanged,
	 * including null.
	 */
	private String preencheIndicadorDocumentoFaltante(String numero, Faltante regra) {
		switch (regra) {
		case IGNORA:
			return "";
		case AVISA:
			return NullUtil.isEmpty(numero) ? "???" : numero;
		default:
			return numero;
		}
	}

	/**
	 * A null item list leaves both flags as they were. Items are unwrapped with deproxy before the
	 * instanceof checks, which test the concrete Produto or Servico class; an item that is neither
	 * sets no flag.
	 */
	private void preenchePossuiProdutoServico(MovimentoDiarioAuxiliar mov,	OrdemServico os) {
		if (os.getItens() == null) {
			return;
		}
		mov.setPossuiProduto(false);
		mov.setPossuiServico(false);
		for (PedidoItem pi : os.getItens()) {
			Item item = PersistentUtil.deproxy(pi.getItem(), Item.class);
			if (item instanceof Produto) {
				mov.setPossuiProduto(true);
			}
			if (item instanceof Servico) {
				mov.setPossuiServico(true);
			}
		}
	}

	/**
	 * Builds one row per order (key "OS"+code) or per standalone document (key "DOC"+number), so
	 * several documents of one order merge into one row. It fills dataNfse and leaves daily,
	 * per-branch and grand totals in the filter.
	 */
	private List<MovimentoDiarioAuxiliar> mapeiaDocumentos(Map<Integer, Date> dataNfse,
			List<OrdemServico> ordensServico, Filtro filtro) {
		
		Map<Object, MovimentoDiarioAuxiliar> movs = new HashMap<Object, MovimentoDiarioAuxiliar>();
		// A TreeMap keyed by day hands the daily totals to the filter in date order, and
		// docProcessados keeps any document from being totalled twice.
		Map<Date, ApuracaoImpostosAux> mapApuracao = new TreeMap<Date, ApuracaoImpostosAux>();
		Set<Object> docProcessados = new HashSet<Object>();
		
		List<DiarioVendasAuxiliar> union = new ArrayList<>();
		
		// NF documents are read before CF documents, and the cancellation and dedup bookkeeping
		// below depends on that order.
		union.addAll(getOrdemServicoBO().buscaNFMovimentoDiarioVendas(ordensServico));
		union.addAll(getOrdemServicoBO().buscaCFMovimentoDiarioVendas(ordensServico));
		
		// Both lists are keyed by order code. They record which orders have a cancellation counted
		// and which have a document already in a category, so that a later document of the same
		// order can reverse those amounts.
		ArrayList<Integer> codigoPedCancelado = new ArrayList<Integer>();
		ArrayList<Integer> movsTotalizados = new ArrayList<Integer>(); 
		
		for (DiarioVendasAuxiliar diario : union) {
			boolean isOs = isOS(ordensServico, diario);
			String chave = isOs ? "OS" + diario.getCodigoPedido() : "DOC" + diario.getNumeroDoc();
			MovimentoDiarioAuxiliar mov = NullUtil.coalesce(movs.get(chave), novoMovimentoDiario());
			
			mov.setNomeCliente(diario.getNomeCliente());
			
			// The row keeps the latest document date, while the total is overwritten, so the last
			// document read sets it.
			mov.setData(ObjectUtil.max(mov.getData(), diario.getDataDoc() ));
			mov.setTotalVenda(diario.getValorTotal().doubleValue());
			// Payments add up across all documents of a row; listaDados later resets them for
			// order rows.
			somaFormasPagamento(diario.getEncerramento(), mov);
			
			if (isOs) {
				mov.setNumero(diario.getCodigoPedido().toString());
			} else {
				// se não for uma os, é um pedido (como principal para o documento)
				if (diario.getCodigoPedido() != null) {
					// The " P" suffix marks a sales order without a service order. mapOS lookups
					// by plain order code therefore do not match it, and sorting places it after
					// pure numbers.
					mov.setNumero(diario.getCodigoPedido() + " P");
				}
			}
			
			boolean docCancelado = diario.getDocCancelado();
			
			// A CF fills the ECF column; otherwise a positive service value means NFSe, and
			// anything else means NFe. Cancelled CF and NFe documents show " C" and value 0.
			if ("CF".equals(diario.getTipoDoc())) {
				mov.setNumeroECF(docCancelado ? (String) diario.getNumeroDoc() + " C" : (String) diario.getNumeroDoc());
				mov.setValorECF(docCancelado ? 0.0 : diario.getValorTotal().doubleValue());
			} else if (BigDecimalUtil.maiorQueZero(diario.getValorServicos())) {
				mov.setNumeroNFSe((String) diario.getNumeroDoc());
				// The NFSe column takes the order total, while the NFe and ECF columns take the
				// document total, and the totals below follow the same split.
				mov.setValorNFSe(diario.getTotalPedido().doubleValue());
				mov.setValorISS(diario.getValorIss().doubleValue());
				mov.setValorISSRetido(calculaValorIssRetido(diario));
				
				// Only order NFSe documents record an approval date; preencheDataNfse keeps the
				// latest one per order.
				if (isOs && diario.getDataAprovacaoNF() != null) {
					preencheDataNfse(dataNfse, diario.getCodigoPedido(), diario.getDataAprovacaoNF());
				}
			} else {
				mov.setNumeroNFe(docCancelado ? (String) diario.getNumeroDoc() + " C" : (String) diario.getNumeroDoc());
				mov.setValorNFe(docCancelado ? 0.0 : diario.getValorTotal().doubleValue());
				if(docCancelado){
					mov.setCancelamentoNF(true);
				} else {
					mov.setCancelamentoNF(false);
				}
			}
			movs.put(chave, mov);
			
			// cada documento vai ser processado apenas uma vez
			if (docProcessados.contains(diario.getNumeroDoc())) {
				continue;
			}
			docProcessados.add(diario.getNumeroDoc());
			if (isNFCF(diario)) {
				docProcessados.add(diario.getNfCupom());
			}
			
			// acumula os valores totais do documento
			ApuracaoImpostosTotalAux totAux = new ApuracaoImpostosTotalAux();
			if (BigDecimalUtil.maiorQueZero(diario.getValorServicos())) {
				totAux.addTotal(diario.getTotalPedido());
			} else {
				totAux.addTotal(diario.getValorTotal());
			}
			totAux.addItens(diario.getValorProdutos());
			totAux.addServicos(diario.getValorServicos());
			totAux.addIss(diario.getValorIss());
			// Retentions are the sum of the five withheld values, ISS, PIS, COFINS, IRRF and CSLL.
			totAux.addRetencoes(diario.getValorIssRetido());
			totAux.addRetencoes(diario.getValorPisRetido());
			totAux.addRetencoes(diario.getValorCofinsRetido());
			totAux.addRetencoes(diario.getValorIrrfRetido());
			totAux.addRetencoes(diario.getValorCsllRetido());
			
			// The order found by the document id supplies the closing date and the branch; when no
			// order matches, both are skipped.
			OrdemServico os = getOrdemServicoBO().buscaPeloId(diario.getIdDoc());
			
			// começa pela data do documento
			Date dia = DateUtil.somenteData(diario.getDataDoc());
			
			// A cancelled document is booked on the closing day when the closing is later than the
			// document day.
			if (diario.getDocCancelado()) {
				// usa a data de encerramento quando posterior à do documento cancelado
				if (os != null && os.getEncerramento() != null
						&& os.getEncerramento().getDataEncerramento() != null
						&& dia.before(os.getEncerramento().getDataEncerramento())) {
					dia = DateUtil.somenteData(os.getEncerramento().getDataEncerramento());
				}
			}
			
			// registra os totais do cupom de acordo com situação
			ApuracaoImpostosAux auxImp = NullUtil.coalesce(mapApuracao.get(dia), new ApuracaoImpostosAux());
			// retira o totalizador de cancelamentos já registrado
			if (!diario.getDocCancelado()
					&& codigoPedCancelado.contains(diario.getCodigoPedido())) {
				auxImp.getTotalCancelamento().subtrai(totAux);
				codigoPedCancelado.remove(diario.getCodigoPedido());
			}
			// A cancelled document adds to cancellations. If the order already has a document in a
			// category, the amount leaves the category chosen by this document's own type.
			if (diario.getDocCancelado()) {
				codigoPedCancelado.add(diario.getCodigoPedido());
				auxImp.getTotalCancelamento().soma(totAux);
				
				// retira o que foi totalizado
				if (movsTotalizados.contains(diario.getCodigoPedido())){
					if (isNFCF(diario)) {
						auxImp.getTotalNFCF().subtrai(totAux);
					} else if ("CF".equals(diario.getTipoDoc())) {
						auxImp.getTotalCF().subtrai(totAux);
					} else if (NullUtil.booleanNotNull(diario.getConsideraVendas()) || isOs) {
						auxImp.getTotalNF().subtrai(totAux);
					} else {
						auxImp.getTotalOutros().subtrai(totAux);
					}
					movsTotalizados.remove(diario.getCodigoPedido());
				}
							
			} else if (isNFCF(diario)) {
				auxImp.getTotalNFCF().soma(totAux);
				movsTotalizados.add(diario.getCodigoPedido());
			} else if ("CF".equals(diario.getTipoDoc())) {
				auxImp.getTotalCF().soma(totAux);
				movsTotalizados.add(diario.getCodigoPedido());
			} else if (NullUtil.booleanNotNull(diario.getConsideraVendas()) || isOs) {
				auxImp.getTotalNF().soma(totAux);
				movsTotalizados.add(diario.getCodigoPedido());
			} else {
				auxImp.getTotalOutros().soma(totAux);
				movsTotalizados.add(diario.getCodigoPedido());
			}
			
			auxImp.setDia(dia);
			mapApuracao.put(dia, auxImp);
			
			// The day's branch is overwritten by each document, so the last one read sets it, and
			// a document without an order sets null.
			Filial filial = (os == null) ? null : os.getFilial();
			auxImp.setFilial(filial);
		}
		
		// processa devoluções de compra
		List<ApuracaoValorDevolucaoCompraAux> listaDevolucoesCompraDia = getOrdemServicoBO().
				retornaValorTotalDevolucoesDiario(filtro);
		
		// Daily purchase-return totals go to that day's outros total, and the entry's branch
		// becomes the return's branch. An existing entry is changed in place, and only a new entry
		// is put into the map.
		for (ApuracaoValorDevolucaoCompraAux apDv : listaDevolucoesCompraDia) {
			ApuracaoImpostosAux auxImpDev = NullUtil.coalesce(mapApuracao.get(apDv.getDataDevolucao()), new ApuracaoImpostosAux());
			auxImpDev.setDia(apDv.getDataDevolucao());
			auxImpDev.getTotalOutros().addTotal(BigDecimal.valueOf(apDv.getTotalDiario().doubleValue()));
			auxImpDev.setFilial(getFilialBO().buscaPeloId(apDv.getIdFilial()));
			if (mapApuracao.get(apDv.getDataDevolucao()) == null) {
				mapApuracao.put(apDv.getDataDevolucao(), auxImpDev);
			}
		}
		
		List<ApuracaoValorDevolucaoCompraAux> listaValoresTransferencias = getOrdemServicoBO()
				.buscaTotaisMovimentosTransferencia(filtro);
		// processa transferência
		for (ApuracaoValorDevolucaoCompraAux apTr : listaValoresTransferencias) {
			ApuracaoImpostosAux auxImpTr = NullUtil.coalesce(mapApuracao.get(apTr.getDataDevolucao()), new ApuracaoImpostosAux());
			auxImpTr.setDia(apTr.getDataDevolucao());
			auxImpTr.getTotalOutros().addTotal(BigDecimal.valueOf(apTr.getTotalDiario().doubleValue()));
			auxImpTr.setFilial(getFilialBO().buscaPeloId(apTr.getIdFilial()));
			if (mapApuracao.get(apTr.getDataDevolucao()) == null) {
				mapApuracao.put(apTr.getDataDevolucao(), auxImpTr);
			}
		}		
		
		// acumula os totais
		filtro.setTotaisDiarios(mapApuracao.values());
		filtro.setTotalGeral(new ApuracaoImpostosAux());
		
		// Only branches listed in the filter get a totalizer. Days whose branch is null or not
		// listed count only in the grand total.
		constroiTotalizadoresFilialZerados(filtro);
		
		for (ApuracaoImpostosAux aux : mapApuracao.values()) {
			filtro.getTotalGeral().soma(aux);
			for (ApuracaoImpostosAux apuFilial : filtro.getTotalPorFilial()) {
				if (apuFilial.getFilial() != null 
						&& apuFilial.getFilial().equals(aux.getFilial())) {
					apuFilial.soma(aux);
				}
			}
		}
		return CollectionUtil.asList(movs.values());
	}
	
	/**
	 * The result is the sum of the withheld IRRF, CSLL, PIS and COFINS values of the document.
	 */
	private Double calculaValorIssRetido(DiarioVendasAuxiliar diario) {
		return diario.getValorIrrfRetido().doubleValue() +
				diario.getValorCsllRetido().doubleValue() +
				diario.getValorPisRetido().doubleValue() +
				diario.getValorCofinsRetido().doubleValue();
	}
	
	/**
	 * A filter with no branches gets an empty list, so no per-branch totals are built.
	 */
	@SuppressWarnings("unchecked")
	private void constroiTotalizadoresFilialZerados(@SuppressWarnings("rawtypes") MovimentacaoDiariaVendasFilter filtro) {
		
		ArrayList<ApuracaoImpostosAux> totalizadorFilial = new ArrayList<ApuracaoImpostosAux>();
		
		Filial[] filiais = filtro.getFiliais();
		
		if (filiais != null) {
			for (Filial filial : filiais) {
				ApuracaoImpostosAux aux = new ApuracaoImpostosAux();
				aux.setFilial(filial);
				totalizadorFilial.add(aux);
			}
		}
		
		filtro.setTotalPorFilial(totalizadorFilial);
	}

	/**
	 * An NF issued from a receipt is recognised by its linked receipt number together with a zero
	 * service value.
	 */
	private boolean isNFCF(DiarioVendasAuxiliar diario) {
		if (!NullUtil.isEmpty(diario.getNfCupom()) && BigDecimalUtil.isZero(diario.getValorServicos()) ) {
			return true;
		}
		return false;
	}

	/**
	 * A document counts as an order document when its id is among the loaded orders' ids, or when
	 * it is a CF with any id. The id set is rebuilt on every call.
	 */
	private boolean isOS(List<OrdemServico> ordensServico, DiarioVendasAuxiliar diario) {
		Set<Long> idOrdensServico = PersistentUtil.coletaIds(ordensServico);
		if (!idOrdensServico.contains(diario.getIdDoc()) && !(diario.getTipoDoc().equals("CF") && diario.getIdDoc() != null)) {
			return false;
		}
		return true;
	}

	/**
	 * Zeroed payment fields let somaFormasPagamento add to them without null checks.
	 */
	private MovimentoDiarioAuxiliar novoMovimentoDiario() {
		MovimentoDiarioAuxiliar mov = new MovimentoDiarioAuxiliar();
		zeraValoresMovimento(mov);
		return mov;
	}

	private void zeraValoresMovimento(MovimentoDiarioAuxiliar mov) {
		mov.setValorDinheiro(0D);
		mov.setValorCartao(0D);
		mov.setValorCheque(0D);
		mov.setValorReceber(0D);
		mov.setValorCredito(0D);
		mov.setValorConvenio(0D);
		mov.setValorDeposito(0D);
		mov.setValorFinanceira(0D);
		mov.setValorTroca(0D);
	}

	/**
	 * A null closing leaves the row unchanged. Each payment is added to the column of the first
	 * subclass it matches, and other payment types are skipped.
	 */
	private void somaFormasPagamento(Encerramento encerramento, 
			MovimentoDiarioAuxiliar mov) {
		
		if (encerramento == null) {
			return;
		}
		
		for (FormaPagamentoPedido forma : NullUtil.collectionNotNull(encerramento.getFormasPagamento())) {
			if (forma instanceof PagamentoPedidoDinheiro) {
				mov.setValorDinheiro(mov.getValorDinheiro() + forma.getValor());
			} else if (forma instanceof PagamentoPedidoCartao) {
				mov.setValorCartao(mov.getValorCartao() + forma.getValor());
			} else if (forma instanceof PagamentoPedidoCheque) {
				mov.setValorCheque(mov.getValorCheque() + forma.getValor());
			} else if (forma instanceof PagamentoPedidoReceber) {
				mov.setValorReceber(mov.getValorReceber() + forma.getValor());
			} else if (forma instanceof PagamentoPedidoCredito) {
				mov.setValorCredito(mov.getValorCredito() + forma.getValor());
			} else if (forma instanceof PagamentoPedidoConvenio) {
				mov.setValorConvenio(mov.getValorConvenio() + forma.getValor());
			} else if (forma instanceof PagamentoPedidoDeposito) {
				mov.setValorDeposito(mov.getValorDeposito() + forma.getValor());
			} else if (forma instanceof PagamentoPedidoFinanciamento) {
				mov.setValorFinanceira(mov.getValorFinanceira() + forma.getValor());
			} else if (forma instanceof PagamentoPedidoTroca) {
				mov.setValorTroca(mov.getValorTroca() + forma.getValor());
			}
		}
	}

	/**
	 * Rows without a number are left out, and a later row with the same number replaces an earlier
	 * one.
	 */
	private Map<String, MovimentoDiarioAuxiliar> mapeiaPorCodigoOS(
			Collection<MovimentoDiarioAuxiliar> diarioAuxiliares) {
		Map<String, MovimentoDiarioAuxiliar> map = new HashMap<String, MovimentoDiarioAuxiliar>();
		for (MovimentoDiarioAuxiliar mov : NullUtil.collectionNotNull(diarioAuxiliares)) {
			if (mov.getNumero() == null) {
				continue;
			}
			map.put(mov.getNumero(), mov);
		}
		return map;
	}

	/**
	 * Keeps the latest approval date per order; an earlier date never replaces a stored one.
	 */
	private void preencheDataNfse(Map<Integer, Date> dataNfse, Integer os,
			Date data) {
		if (!dataNfse.containsKey(os) || dataNfse.get(os).before(data)) {
			dataNfse.put(os, data);
		}
	}

	public OrdemServicoBO<OrdemServico> getOrdemServicoBO() {
		if (ordemServicoBO == null) {
			throw new ConfigurationException("OrdemServicoBO não foi configurado");
		}
		return ordemServicoBO;
	}

	public void setOrdemServicoBO(OrdemServicoBO<OrdemServico> ordemServicoBO) {
		this.ordemServicoBO = ordemServicoBO;
	}

	public ParametroOrdemServicoService getParametroOrdemServicoService() {
		if (parametroOrdemServicoService == null) {
			throw new ConfigurationException("Serviço de parâmetros de OS não informado.");
		}
		return parametroOrdemServicoService;
	}

	public void setParametroOrdemServicoService(
			ParametroOrdemServicoService parametroOrdemServicoService) {
		this.parametroOrdemServicoService = parametroOrdemServicoService;
	}

	public FilialBO<Filial> getFilialBO() {
		if(filialBO == null){
			throw new ConfigurationException("O BO de filial não foi configurado corretamente.");
		}
		return filialBO;
	}

	public void setFilialBO(FilialBO<Filial> filialBO) {
		this.filialBO = filialBO;
	}

	public PedidoBO<Pedido> getPedidoBO() {
		if(pedidoBO == null){
			throw new ConfigurationException("O BO de pedido não foi configurado corretamente.");
		}
		return pedidoBO;
	}

	public void setPedidoBO(PedidoBO<Pedido> pedidoBO) {
		this.pedidoBO = pedidoBO;
	}
	

}
