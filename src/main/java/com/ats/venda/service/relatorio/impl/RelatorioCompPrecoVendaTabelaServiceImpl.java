/*
 * Produces the price-versus-table comparison report over billed orders, in an analytic form
 * grouped by seller or a synthetic form with one line per order. listaDados fetches raw rows from
 * DoctoPedidoDevolucaoBO, and montaDataSource turns each row into a
 * RelatorioCompPrecoVendaTabelaAux after loading the order's items through PedidoItemBO. For each
 * order it sums table price times quantity. In the analytic form it also sums the item totals,
 * optionally prorating freight, and adds both sums to the seller's running totals. Both BOs must
 * be injected before use, and their getters throw ConfigurationException otherwise.
 */
package com.ats.venda.service.relatorio.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.map.MapBuilder;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.service.simples.impl.AbstractCollectionSimplesRelatorioService;
import com.ats.venda.model.bo.DoctoPedidoDevolucaoBO;
import com.ats.venda.model.bo.PedidoItemBO;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.FretePedido;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.auxiliar.RelatorioCompPrecoVendaTabelaAux;
import com.ats.venda.model.pojo.auxiliar.RelatorioCompPrecoVendaTabelaCabecalhoVendedor;
import com.ats.venda.model.pojo.auxiliar.RelatorioCompVendaTabelaTotalizadorAux;
import com.ats.venda.model.pojo.filtro.RelatorioCompPrecoVendaTabelaFilter;
import com.ats.venda.model.pojo.filtro.enumeration.TipoRelatorioImpressao;
import com.ats.venda.service.relatorio.RelatorioCompPrecoVendaTabelaService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

/**
 * Rows are Object[] read by position: 0 order id, 1 seller, 2 order date, 3 order code, 4 client,
 * 5 price table, 6 order total, 7 discount value and 8 freight, the last read only when freight is
 * requested.
 */
public class RelatorioCompPrecoVendaTabelaServiceImpl extends AbstractCollectionSimplesRelatorioService<RelatorioCompPrecoVendaTabelaFilter, Object[]> implements RelatorioCompPrecoVendaTabelaService {
	private AcessoService<Permissao> acessoService;
	/**
	 * Supplies the raw report rows for the filter.
	 */
	private DoctoPedidoDevolucaoBO<DoctoPedidoDevolucao> doctoPedidoDevolucaoBO;
	/**
	 * Loads each order's items by order id.
	 */
	private PedidoItemBO<PedidoItem> pedidoItemBO;
	
	/**
	 * {@inheritDoc}
	 * 
	 */
	@Override
	protected Collection<Object[]> listaDados(Relatorio rel, RelatorioCompPrecoVendaTabelaFilter filtro) {
		// If either billing date is missing, the whole period comes from PeriodoUtil.mes(). The
		// filter is changed in place, so the header built afterwards in montaDataSource shows
		// those substituted dates.
		if(filtro.getPeriodoFaturamento().getDataInicio()==null || filtro.getPeriodoFaturamento().getDataFinal()==null){
			filtro.setPeriodoFaturamento(PeriodoUtil.mes());	
		}
		
		return this.getDoctoPedidoDevolucaoBO().buscaDadosCompPrecoVendaTabela(filtro);
	}
	
	/**
	 * Initializes the client and, for each item, the item with its code and description through
	 * PersistentUtil. The price table is initialized after the loop because the loop may replace a
	 * null table with the first item table it meets.
	 */
	private void inicializaDados(RelatorioCompPrecoVendaTabelaAux dado) {
		PersistentUtil.inicializa(dado.getCliente());
		for(PedidoItem item : dado.getItens()) {
			PersistentUtil.inicializa(item);
			PersistentUtil.inicializa(item.getItem());
			PersistentUtil.inicializa(item.getItem().getCodigo());
			PersistentUtil.inicializa(item.getItem().getDescricao());
			// An order with no price table shows its items' table.
			if (dado.getTabelaPreco() == null && item.getTabelaPrecoItem() != null) {
				dado.setTabelaPreco(item.getTabelaPrecoItem().getTabelaPreco());
			}
		}
		PersistentUtil.inicializa(dado.getTabelaPreco());
	}

	/** The item's table price; one with none takes it from its price-table entry, as the order's validation does, or 0. */
	private static double precoTabela(PedidoItem item) {
		if (item.getPrecoTabela() != null) {
			return item.getPrecoTabela();
		}
		return item.getTabelaPrecoItem() == null || item.getTabelaPrecoItem().getPreco() == null ? 0d : item.getTabelaPrecoItem().getPreco().doubleValue();
	}

	/**
	 * {@inheritDoc}
	 * 
	 */
	@Override
	public DadosRelatorioSimples montaDataSource(Relatorio rel, RelatorioCompPrecoVendaTabelaFilter filtro) {
		// Rows are fetched first because listaDados may fill in the billing period that the header
		// parameters below read.
		Collection<Object[]> listaDados = listaDados(rel, filtro);
		
		List<RelatorioCompPrecoVendaTabelaCabecalhoVendedor> dadoVendedor = new ArrayList<RelatorioCompPrecoVendaTabelaCabecalhoVendedor>(listaDados.size());
		List<RelatorioCompPrecoVendaTabelaAux> dadosDiaVendedor = new ArrayList<RelatorioCompPrecoVendaTabelaAux>();
		
		// Only one of the two lists is ever filled. Analitico fills dadoVendedor, and Sintetico
		// fills dadosDiaVendedor. Each sets its own template on rel (the page keeps rel between prints).
		if(filtro.getTipoRelatorio() == TipoRelatorioImpressao.ANALITICO){
			// Relatório com consulta analítica
			rel.setNomeModelo(getNomeModelo());
			this.montaDadosRelatorioAnalitico(listaDados, dadoVendedor, filtro);
		}
		else if(filtro.getTipoRelatorio() == TipoRelatorioImpressao.SINTETICO){
			// Relatório com consulta sintética
			if (filtro.isCalculaFrete()) {
				rel.setNomeModelo("relatorioCompPrecoVendaTabelaSinteticoFrete");
				this.montaDadosRelatorioSinteticoTotalDia(listaDados, dadosDiaVendedor, filtro);	
			} else {
				rel.setNomeModelo("relatorioCompPrecoVendaTabelaSintetico");
				this.montaDadosRelatorioSinteticoTotalDia(listaDados, dadosDiaVendedor, filtro);
			}
		}
		
		// A report type other than analytic or synthetic leaves both lists empty and also ends
		// here.
		if(dadoVendedor.size() <= 0 && dadosDiaVendedor.size() <= 0)
			throw new ValidationException("Não foram encontrados dados para a filtragem informada.");
		
		// After the check above, the chosen list is never empty, because the synthetic list is
		// used whenever the analytic one has nothing.
		return new DadosRelatorioSimples(new JRBeanCollectionDataSource(dadoVendedor.isEmpty() ? dadosDiaVendedor : dadoVendedor), 
				new MapBuilder()
					.put("titleBottom", new StringBuilder("Período: ").append(DateUtil.dataParaString(filtro.getPeriodoFaturamento().getDataInicio())).append(" a ").append(DateUtil.dataParaString(filtro.getPeriodoFaturamento().getDataFinal())).toString())
				    .put("empresa", "")
					.put("titleTop", (filtro.getTipoRelatorio() == TipoRelatorioImpressao.ANALITICO ? "Relatório Comparativo de Preço Venda/Tabela - Analítico" : "Relatório Comparativo de Preço Venda/Tabela - Sintético"))
					.put("codFiliais", getFiliaisString(filtro))
					.put("periodoConsulta", new StringBuilder(String.valueOf(DateUtil.dataParaString(filtro.getPeriodoFaturamento().getDataInicio()))).append(" a ").append(DateUtil.dataParaString(filtro.getPeriodoFaturamento().getDataFinal())).toString())
				   .getMap());
	}

	/**
	 * Adds one entry per row, in row order, with no grouping by seller. Only the table total is
	 * computed here, and the sale-side totals are left as the entry holds them.
	 */
	private void montaDadosRelatorioSinteticoTotalDia(Collection<Object[]> listaDados,
	List<RelatorioCompPrecoVendaTabelaAux> dadosDiaVendedor,
	RelatorioCompPrecoVendaTabelaFilter filtro) {
		for(Object[] obj : listaDados) {
			RelatorioCompPrecoVendaTabelaAux dado = new RelatorioCompPrecoVendaTabelaAux();
			
			dado.setVendedor(obj[1] != null ? (Vendedor) obj[1] : null);
			
			Long idPedido = obj[0] != null? (Long) obj[0] : 0l;
			// A null order id is looked up as 0, and one item query runs for every row in every
			// report form.
			dado.setItens(this.getPedidoItemBO().buscaPeloIdPedido(idPedido));
			
			dado.setDataPedido(obj[2] != null ? (Date) obj[2] : null);
			dado.setCodigoPedido(obj[3] != null ? (Integer) obj[3] : null);
			dado.setCliente(obj[4] != null ? (Pessoa) obj[4] : null);
			dado.setTabelaPreco(obj[5] != null ? (TabelaPreco) obj[5] : null);
			dado.setTotalPedido(obj[6] != null ? (Double) obj[6]: null);
			dado.setDescontoValor(obj[7] != null ? (Double) obj[7] : null);
			
			// Freight is read only when requested. The synthetic form stores it on the entry
			// without using it in any total here.
			if (filtro.isCalculaFrete()) {
				dado.setFrete(obj[8] != null ? (FretePedido) obj[8] : null);
			}
			
			// Initialization also settles the price table, which the entry then carries to the
			// report.
			this.inicializaDados(dado);
			
			// The table total is the sum of table price times quantity, a null quantity counted as 0.
			// For example, 2 × 15 + 1 × 10 = 40.
			dado.setTotalTabelaPreco(0d);
			for(PedidoItem item : dado.getItens()){
				dado.setTotalTabelaPreco(dado.getTotalTabelaPreco() + precoTabela(item) *
						                                              (item.getQuantidade() == null?0d:item.getQuantidade()));
			}
			dadosDiaVendedor.add(dado);
		}		
	}

	/**
	 * Groups orders under one header per seller, in the order each seller first appears. A row
	 * whose seller matches an existing header, compared with NullUtil.nullEquals, is added to that
	 * header and its totals. An unmatched row goes to preencheDadosAnalitico, which creates a new
	 * header.
	 */
	private void montaDadosRelatorioAnalitico(Collection<Object[]> listaDados,
			List<RelatorioCompPrecoVendaTabelaCabecalhoVendedor> dadoVendedor,
			RelatorioCompPrecoVendaTabelaFilter filtro) {
		for(Object[] obj : listaDados) {
			
			// The first row finds no headers and always creates one.
			if(!dadoVendedor.isEmpty()){
				boolean contemVendedor = false;
				for (RelatorioCompPrecoVendaTabelaCabecalhoVendedor cabecalhoVendedor : dadoVendedor) {
					
					if (NullUtil.nullEquals(cabecalhoVendedor.getVendedor(), obj[1])){
						RelatorioCompVendaTabelaTotalizadorAux totalizadorVendedor = cabecalhoVendedor.getTotalizadorVendedor();
						contemVendedor = true; 
						RelatorioCompPrecoVendaTabelaAux dado = new RelatorioCompPrecoVendaTabelaAux();
						
						Long idPedido = obj[0] != null? (Long) obj[0] : 0l;
						dado.setItens(this.getPedidoItemBO().buscaPeloIdPedido(idPedido));
						
						dado.setDataPedido(obj[2] != null ? (Date) obj[2] : null);
						dado.setCodigoPedido(obj[3] != null ? (Integer) obj[3] : null);
						dado.setCliente(obj[4] != null ? (Pessoa) obj[4] : null);
						dado.setTabelaPreco(obj[5] != null ? (TabelaPreco) obj[5] : null);
						dado.setTotalPedido(obj[6] != null ? (Double) obj[6] : null);
						dado.setDescontoValor(obj[7] != null ? (Double) obj[7] : null);
						
						if(filtro.isCalculaFrete()) {
							dado.setFrete(obj[8] != null ? (FretePedido) obj[8] : null);
						}
						
						this.inicializaDados(dado);
						
						dado.setTotalTabelaPreco(0d);
						dado.setTotalVendaItem(0d);
						for(PedidoItem item : dado.getItens()){
							// Proration spreads freight over the items in proportion to their
							// share of the order total, and it is skipped when that total is zero
							// to avoid dividing by it. For example, an item of 30 in an order of
							// 100 with freight 10 counts 30 / 100 × 110 = 33.
							if(filtro.isCalculaRateio() && NullUtil.doubleNotNull(dado.getTotalPedido()) != 0) {
								dado.setTotalVendaItem(dado.getTotalVendaItem() + ((item.getTotalItem()==null?0d:item.getTotalItem()) / dado.getTotalPedido()) * (dado.getTotalPedido() + (dado.getFrete() == null ? 0d :dado.getFrete().getValor())));
							}
							else {
								dado.setTotalVendaItem(dado.getTotalVendaItem() + (item.getTotalItem() == null ? 0d : item.getTotalItem()));
							}
							dado.setTotalTabelaPreco(dado.getTotalTabelaPreco() + precoTabela(item) *
									                                              (item.getQuantidade() == null ? 0d : item.getQuantidade()));
						}
						cabecalhoVendedor.getRelatorioCompPrecoVendaTabelaAux().add(dado);
						
						// Seller totals accumulate per order: the order total, a commission of
						// order total times the seller's percentage over 100 (200 at 5% adds 10),
						// the table total, the sale total, and their difference as sale minus
						// table, so a sale of 33 against a table price of 40 adds −7.
						totalizadorVendedor.setTotalVendaPedido(NullUtil.doubleNotNull(totalizadorVendedor.getTotalVendaPedido()) + NullUtil.doubleNotNull(dado.getTotalPedido()));
						totalizadorVendedor.setTotalComissao(NullUtil.doubleNotNull(totalizadorVendedor.getTotalComissao()) + ((NullUtil.doubleNotNull(dado.getTotalPedido()) * NullUtil.doubleNotNull(cabecalhoVendedor.getVendedor() == null ? null : cabecalhoVendedor.getVendedor().getPercentualComissao())) / 100));
						totalizadorVendedor.setTotalPrecoTabela(NullUtil.doubleNotNull(totalizadorVendedor.getTotalPrecoTabela()) + NullUtil.doubleNotNull(dado.getTotalTabelaPreco()));
						totalizadorVendedor.setTotalVendaItem(NullUtil.doubleNotNull(totalizadorVendedor.getTotalVendaItem()) + NullUtil.doubleNotNull(dado.getTotalVendaItem()));
						totalizadorVendedor.setTotalDiferenca((NullUtil.doubleNotNull(totalizadorVendedor.getTotalDiferenca()) + (NullUtil.doubleNotNull(dado.getTotalVendaItem())) - (NullUtil.doubleNotNull(dado.getTotalTabelaPreco()))));
						cabecalhoVendedor.setTotalizadorVendedor(totalizadorVendedor);
					}
				}
				// No header matched this row's seller, so a fresh totalizer starts the new
				// header's sums.
				if(!contemVendedor) {
					RelatorioCompVendaTabelaTotalizadorAux totalizadorVendedorAux = new RelatorioCompVendaTabelaTotalizadorAux();
					this.preencheDadosAnalitico(obj, listaDados, dadoVendedor, filtro, totalizadorVendedorAux);
				}
			}
			else {
				RelatorioCompVendaTabelaTotalizadorAux totalizadorVendedorAux = new RelatorioCompVendaTabelaTotalizadorAux();
				this.preencheDadosAnalitico(obj, listaDados, dadoVendedor, filtro, totalizadorVendedorAux);
			}
		}
	}
	
	/**
	 * Creates a header for the row's seller holding just this order, appends it to dadoVendedor,
	 * and starts the given totalizer with this order's figures, computed as in the matching branch
	 * of montaDadosRelatorioAnalitico.
	 */
	private void preencheDadosAnalitico(Object[] obj, Collection<Object[]> listaDados, List<RelatorioCompPrecoVendaTabelaCabecalhoVendedor> dadoVendedor, RelatorioCompPrecoVendaTabelaFilter filtro, RelatorioCompVendaTabelaTotalizadorAux totalizadorVendedor){
		Collection<RelatorioCompPrecoVendaTabelaAux> lista = new ArrayList<RelatorioCompPrecoVendaTabelaAux>();
		RelatorioCompPrecoVendaTabelaCabecalhoVendedor cabecalhoVendedor = new RelatorioCompPrecoVendaTabelaCabecalhoVendedor();
		cabecalhoVendedor.setVendedor(obj[1] != null?(Vendedor) obj[1] : null);
		
		RelatorioCompPrecoVendaTabelaAux dado = new RelatorioCompPrecoVendaTabelaAux();
		Long idPedido = obj[0] != null? (Long) obj[0] : 0l;
		dado.setItens(this.getPedidoItemBO().buscaPeloIdPedido(idPedido));
		
		dado.setDataPedido(obj[2] != null ? (Date) obj[2] : null);
		dado.setCodigoPedido(obj[3] != null ? (Integer) obj[3] : null);
		dado.setCliente(obj[4] != null ? (Pessoa) obj[4] : null);
		dado.setTabelaPreco(obj[5] != null ? (TabelaPreco) obj[5] : null);
		dado.setTotalPedido(obj[6] != null ? (Double) obj[6]: null);
		dado.setDescontoValor(obj[7] != null ? (Double) obj[7] : null);
		
		if (filtro.isCalculaFrete()) {
			dado.setFrete(obj[8] != null ? (FretePedido) obj[8] : null);
		}
		
		this.inicializaDados(dado);
		
		dado.setTotalTabelaPreco(0d);
		dado.setTotalVendaItem(0d);
		for(PedidoItem item : dado.getItens()){
			if(filtro.isCalculaRateio() && NullUtil.doubleNotNull(dado.getTotalPedido()) != 0) {
				dado.setTotalVendaItem(dado.getTotalVendaItem() + ((item.getTotalItem()==null?0d:item.getTotalItem()) / dado.getTotalPedido()) * (dado.getTotalPedido() + (dado.getFrete()==null?0d:dado.getFrete().getValor())));
			}
			else {
				dado.setTotalVendaItem(dado.getTotalVendaItem() + (item.getTotalItem()==null?0d:item.getTotalItem()));
			}
			dado.setTotalTabelaPreco(dado.getTotalTabelaPreco() + precoTabela(item) *
                                                                  (item.getQuantidade()==null?0d:item.getQuantidade()));
			
		}
		lista.add(dado);
		
		cabecalhoVendedor.setRelatorioCompPrecoVendaTabelaAux(lista);
		// The header is appended before its totals are set, but the list holds a reference to it,
		// so the totals assigned below still reach the report.
		dadoVendedor.add(cabecalhoVendedor);
		
		totalizadorVendedor.setTotalVendaPedido(NullUtil.doubleNotNull(totalizadorVendedor.getTotalVendaPedido()) + NullUtil.doubleNotNull(dado.getTotalPedido()));
		totalizadorVendedor.setTotalComissao(NullUtil.doubleNotNull(totalizadorVendedor.getTotalComissao()) + ((NullUtil.doubleNotNull(dado.getTotalPedido()) * NullUtil.doubleNotNull(cabecalhoVendedor.getVendedor() == null ? null : cabecalhoVendedor.getVendedor().getPercentualComissao())) / 100));
		totalizadorVendedor.setTotalPrecoTabela(NullUtil.doubleNotNull(totalizadorVendedor.getTotalPrecoTabela()) + NullUtil.doubleNotNull(dado.getTotalTabelaPreco()));
		totalizadorVendedor.setTotalVendaItem(NullUtil.doubleNotNull(totalizadorVendedor.getTotalVendaItem()) + NullUtil.doubleNotNull(dado.getTotalVendaItem()));
		totalizadorVendedor.setTotalDiferenca((NullUtil.doubleNotNull(totalizadorVendedor.getTotalDiferenca()) + (NullUtil.doubleNotNull(dado.getTotalVendaItem())) - (NullUtil.doubleNotNull(dado.getTotalTabelaPreco()))));
		cabecalhoVendedor.setTotalizadorVendedor(totalizadorVendedor);	
	}

	private String getFiliaisString(RelatorioCompPrecoVendaTabelaFilter filter) {
		// The label is plural only for more than one filial, and with none selected the result is
		// the bare "Filial: " label.
		String codigos = !NullUtil.isEmpty(filter.getFiliais()) && filter.getFiliais().length > 1 ? "Filiais: " : "Filial: ";
		if (!NullUtil.isEmpty(filter.getFiliais())) {		
			for(Filial fil : filter.getFiliais()) {
				codigos += fil.getCodigoFilial() + " - " + fil.getNome() + ", ";
			}
			// Each filial appends "code - name, " and the last two characters are then cut, so
			// filiais 1 A and 2 B give "Filiais: 1 - A, 2 - B".
			codigos = StringUtil.limitaTamanho(codigos, codigos.length() -2);
			return codigos;
		} 		
		return codigos;
	}

	public AcessoService<Permissao> getAcessoService() {
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}
	
	/**
	 * Throws ConfigurationException while the BO is unset, so a missing injection fails at the
	 * first query with a clear message.
	 */
	public DoctoPedidoDevolucaoBO<DoctoPedidoDevolucao> getDoctoPedidoDevolucaoBO() {
		if(this.doctoPedidoDevolucaoBO==null)
			throw new ConfigurationException("BO de DoctoPedidoDevolucao não configurado.");
		return this.doctoPedidoDevolucaoBO;
	}

	public void setDoctoPedidoDevolucaoBO(DoctoPedidoDevolucaoBO<DoctoPedidoDevolucao> doctoPedidoDevolucaoBO) {
		this.doctoPedidoDevolucaoBO = doctoPedidoDevolucaoBO;
	}

	/**
	 * Every order's items are loaded through this BO, so it must be injected before any report is
	 * built.
	 */
	public PedidoItemBO<PedidoItem> getPedidoItemBO() {
		if(this.pedidoItemBO==null)
			throw new ConfigurationException("BO de PedidoItem não configurado.");
		return this.pedidoItemBO;
	}

	public void setPedidoItemBO(PedidoItemBO<PedidoItem> pedidoItemBO) {
		this.pedidoItemBO = pedidoItemBO;
	}
}
