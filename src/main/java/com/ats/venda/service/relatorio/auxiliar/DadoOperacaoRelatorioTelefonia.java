/*
 * Represents one report row: the items of one order that share a contract key, read through a
 * single "principal" item. The principal is the first item in a cell group, else the first in a
 * chip group, else the first item of the row. It is cached after the first call. Most getters
 * delegate to that item. Price figures come from the header's price map, keyed by the principal
 * item, or by the service item for the service commission. The inbound invoice item is fetched
 * through the header once per row and wrapped by the decorator factory.
 */
package com.ats.venda.service.relatorio.auxiliar;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.estoque.model.facade.DocumentoEstoqueImportadoFacade;
import com.ats.estoque.model.pojo.DocumentoEstoqueImportado;
import com.ats.estoque.model.pojo.RelacaoSerial;
import com.ats.estoque.model.service.SeriaisService;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.util.DAOUtil;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.EnumUtil;
import com.ats.framework.util.NullUtil;
import com.ats.operadora.model.pojo.price.RetornoPrice;
import com.ats.telefonia.enumeration.TipoPlano;
import com.ats.telefoniapojo.model.pojo.OperacaoTelefonia;
import com.ats.telefoniapojo.model.pojo.PlanoTelefonia;
import com.ats.telefoniapojo.model.pojo.PromocaoTelefonia;
import com.ats.telefoniapojo.model.pojo.TabelaPrecoItemTelefonia;
import com.ats.telefoniapojo.model.pojo.TipoTabelaPrecoTelefonia;
import com.ats.venda.model.decorator.ItemNotaContasReceberDecorator;
import com.ats.venda.model.decorator.ItemNotaContasReceberDecoratorFactory;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.ObservacaoPedidoDevolucao;
import com.ats.venda.model.pojo.SerialPedido;
import com.ats.venda.model.pojo.telefonia.PedidoItemTelefonia;
import com.ats.venda.model.util.telefonia.PedidoTelefoniaUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Map;

public class DadoOperacaoRelatorioTelefonia {
	
	/**
	 * Display texts for each TipoPlano, built once and used by getTipoAtivacao.
	 */
	private static final Map<TipoPlano, String> DESCRICOES_TIPOPLANO = EnumUtil.descricoes(TipoPlano.class);
	
	private CabecalhoDadoOperacaoRelatorioTelefonia cabecalhoOperacoes;
	private Collection<PedidoItemTelefonia> itens = new ArrayList<PedidoItemTelefonia>();
	/**
	 * Caches the chosen principal item. Once set, it is not recomputed even if the items or the
	 * header's group sets change later.
	 */
	private PedidoItemTelefonia itemArbitrario;
	private PedidoItemTelefonia itemAparelho;
	private PedidoItemTelefonia itemChip;
	private PedidoItemTelefonia itemServico;
	private SeriaisService<RelacaoSerial> seriaisService;
	private DocumentoEstoqueImportadoFacade<DocumentoEstoqueImportado> documentoEstoqueImportadoFacade;
	private ItemNotaContasReceberDecoratorFactory decoratorFactory;
	private ItemNotaContasReceberDecorator<Persistent> itemNotaEntrada;
	/**
	 * Marks that the invoice lookup ran, so a null result is also cached and the lookup is not
	 * repeated.
	 */
	private boolean buscouItemNota;
	
	/**
	 * A service item set here overrides the scan in getItemServico, because that scan only runs
	 * while the field is null.
	 */
	public void setItemServico(PedidoItemTelefonia itemServico) {
		this.itemServico = itemServico;
	}

	public DadoOperacaoRelatorioTelefonia(CabecalhoDadoOperacaoRelatorioTelefonia cabecalhoOperacoes, ItemNotaContasReceberDecoratorFactory decoratorFactory, SeriaisService<RelacaoSerial> seriaisService, 
			DocumentoEstoqueImportadoFacade<DocumentoEstoqueImportado> documentoEstoqueImportadoFacade){
		this.cabecalhoOperacoes = cabecalhoOperacoes;
		setDecoratorFactory(decoratorFactory);
		setDocumentoEstoqueImportadoFacade(documentoEstoqueImportadoFacade);
		setSeriaisService(seriaisService);
	}
	
	public Collection<PedidoItemTelefonia> getItens() {
		return itens;
	}
	
	/**
	 * The replacement collection must not be empty if the principal item has not been cached yet,
	 * since getItemPrincipal takes the first element as a last resort.
	 */
	public void setItens(final Collection<PedidoItemTelefonia> itens) {
		this.itens = itens;
	}

	public Filial getFilial(){
		return getPedido().getFilial();
	}
	
	public Vendedor getVendedor(){
		return getPedido().getVendedor();
	}
	
	public DoctoPedidoDevolucao getPedido(){
		return getItemPrincipal().getPedido();
	}
	
	public OperacaoTelefonia getOperacao(){
		return getItemPrincipal().getOperacaoTelefonia();
	}
	
	public PlanoTelefonia getPlano(){
		return getItemPrincipal().getPlanoTelefonia();
	}
	
	public TipoTabelaPrecoTelefonia getTabela(){
		return getItemPrincipal().getTipoTabelaPrecoTelefonia();
	}
	
	public PromocaoTelefonia getPromocao(){
		return getItemPrincipal().getPromocaoTelefonia();
	}
	
	public Item getProdutoPrincipal() {
		return DAOUtil.deproxy(getItemPrincipal().getItem(), Item.class);
	}

	/**
	 * The flag is set only after the header call returns. If that call throws, for example because
	 * the invoice service was not configured, the next call tries again.
	 */
	public ItemNotaContasReceberDecorator<Persistent> getItemNotaEntrada() {
		if (!buscouItemNota) {
			final Persistent itemNf = cabecalhoOperacoes.itemNotaEntrada(getItemPrincipal());
			if (itemNf != null) {
				itemNotaEntrada = getDecoratorFactory().decora(itemNf);
			} else {
				itemNotaEntrada = null;
			}
			buscouItemNota = true;
		}
		return itemNotaEntrada;
	}
	
	public String getNumeroTelefone(){
		return getItemPrincipal().getNumeroTelefone(); 
	}

	public String getNumeroTelefonePortado(){
		return getItemPrincipal().getNumeroTelefonePortado();
	}
	
	public String getDescricaoAparelho(){
		return getItemPrincipal().getItem().getDescricao();
	}
	
	public BigDecimal getValorVenda(){
		return BigDecimalUtil.currency(getItemPrincipal().getTotalItem());
	}
	
	/**
	 * Prefers the price-table price only when it is positive. For example, a table price of 0 or a
	 * missing table falls back to the item's own price, rounded as currency.
	 */
	public BigDecimal getValorOperadora(){
		final TabelaPrecoItemTelefonia tp = getItemPrincipal().getTabelaPrecoItemTelefonia();
		if(tp == null || !BigDecimalUtil.isPositive(tp.getPreco())){
			return BigDecimalUtil.currency(getItemPrincipal().getPreco());
		}
		return BigDecimalUtil.currency(tp.getPreco());
	}
	
	public BigDecimal getDescontoChequeBonus(){
		return BigDecimalUtil.currency(getItemPrincipal().getDescontoOperadora());
	}
	
	public BigDecimal getDescontoItem(){
		return BigDecimalUtil.currency(PedidoTelefoniaUtil.calculaDescontoItem(getItemPrincipal()));
	}
	
	public String getProtocoloChequeBonus(){
		return getItemPrincipal().getNumProtocolo();
	}
	
	public String getAutorizacao(){
		return getItemPrincipal().getAutorizacao();
	}
	
	/**
	 * Returns an empty string when there is no plan or no plan type; otherwise returns the enum
	 * description.
	 */
	public String getTipoAtivacao(){
		final PlanoTelefonia plano = getPlano();
		return plano == null || plano.getTipoPlano() == null ? "" : DESCRICOES_TIPOPLANO.get(plano.getTipoPlano());
	}
	
	/**
	 * This and the following price getters return zero when the header has no price map or no
	 * entry for the principal item; otherwise they round the field as currency.
	 */
	public BigDecimal getValorPrice(){
		RetornoPrice price = getPrice();
		return price == null ? BigDecimalUtil.ZERO : BigDecimalUtil.currency(price.getValorPrice());
	}
	
	public BigDecimal getValorRebateCartao(){
		RetornoPrice price = getPrice();
		return price == null ? BigDecimalUtil.ZERO : BigDecimalUtil.currency(price.getValorRebateCartao());
	}

	public BigDecimal getPercRebateCartao(){
		RetornoPrice price = getPrice();
		return price == null ? BigDecimalUtil.ZERO : BigDecimalUtil.currency(price.getPercRebateCartao());
	}
	
	public BigDecimal getDescontoDesoneracaoLeiDoBem(){
		RetornoPrice price = getPrice();
		return price == null ? BigDecimalUtil.ZERO : BigDecimalUtil.currency(price.getDescontoDesoneracaoLeiDoBem());
	}
	
	public BigDecimal getValorComissao(){
		RetornoPrice price = getPrice();
		return price == null ? BigDecimalUtil.ZERO : BigDecimalUtil.currency(price.getValorComissao());
	}
	
	/**
	 * Unlike the others, this reads the entry keyed by the service item, not the principal item.
	 */
	public BigDecimal getValorComissaoServico(){
		RetornoPrice price = getServico();
		return price == null ? BigDecimalUtil.ZERO : BigDecimalUtil.currency(price.getValorComissaoServico());
	}
	
	public BigDecimal getValorMargemVenda(){
		RetornoPrice price = getPrice();
		return price == null ? BigDecimalUtil.ZERO : BigDecimalUtil.currency(price.getValorMargemVenda());
	}
	
	/**
	 * With items [chip, handset], the handset wins because the cell group is checked first. With
	 * items only in other groups, the first item in iteration order is used.
	 */
	private PedidoItemTelefonia getItemPrincipal(){
		if(itemArbitrario == null){
			itemArbitrario = getItemAparelho();
			if(itemArbitrario == null){
				itemArbitrario = getItemChip();
			}
			if(itemArbitrario == null){
				itemArbitrario = getItens().iterator().next(); 
			}
		}
		return itemArbitrario;
	}
	
	/**
	 * Only a found item is cached. When no item matches, the scan runs again on each call. The
	 * same applies to getItemChip and getItemServico.
	 */
	public PedidoItemTelefonia getItemAparelho(){
		if(itemAparelho == null){
			for(PedidoItemTelefonia pit : getItens()){
				if(cabecalhoOperacoes.getGruposCelular().contains(pit.getItem().getGrupo())){
					itemAparelho = pit;
					break;
				}
			}
		}
		return itemAparelho;
	}
	
	public PedidoItemTelefonia getItemChip(){
		if(itemChip == null){
			for(PedidoItemTelefonia pit : getItens()){
				if(cabecalhoOperacoes.getGruposChip().contains(pit.getItem().getGrupo())){
					itemChip = pit;
					break;
				}
			}
		}
		return itemChip;
	}
	
	public PedidoItemTelefonia getItemServico(){
		if(itemServico == null){
			for(PedidoItemTelefonia pit : getItens()){
				if(cabecalhoOperacoes.getGruposServicosOperadora().contains(pit.getItem().getGrupo())){
					itemServico = pit;
					break;
				}
			}
		}
		return itemServico;
	}
	
	public RetornoPrice getPrice(){
		if(cabecalhoOperacoes.getValoresPrice() != null && cabecalhoOperacoes.getValoresPrice().containsKey(getItemPrincipal())){
			return cabecalhoOperacoes.getValoresPrice().get(getItemPrincipal());
		}else{
			return null;
		}
	}
	
	
	public RetornoPrice getServico(){
		if(cabecalhoOperacoes.getValoresPrice() != null && cabecalhoOperacoes.getValoresPrice().containsKey(getItemServico())){
			return cabecalhoOperacoes.getValoresPrice().get(getItemServico());
		}else{
			return null;
		}
	}
	
	/**
	 * Uses only the first serial of the item; returns null when there is no item or it has no
	 * serials.
	 */
	private String getSerial(final PedidoItemTelefonia pit) {
		return pit != null && !NullUtil.isEmpty(pit.getSeriaisPedido())? pit.getSeriaisPedido().iterator().next().getSerial() : null;
	}
	
	public String getSerialAparelho(){
		return getSerial(getItemAparelho());
	}
	
	public String getSerialChip(){
		return getSerial(getItemChip());
	}
	
	public String getNumeroContrato(){
		return getItemPrincipal().getContrato();
	}
	
	/**
	 * Falls back to an empty string both when the order has no observation and when its text is
	 * null.
	 */
	public String getObservacao() {
		final ObservacaoPedidoDevolucao obs = getPedido().getObservacao();
		return obs == null? "" : NullUtil.stringNotNull(obs.getObservacao());
	}

	public String getNumeroNotaEntrada() {
		String retorno = "";
		if (getItemNotaEntrada() != null) {
			retorno = getItemNotaEntrada().getNumeroNota();
		}
		return retorno;
	}

	/**
	 * Zero when no inbound item was found. Otherwise the cost is carried over through its double
	 * value.
	 */
	public BigDecimal getValorCustoCompra() {
		BigDecimal retorno = BigDecimalUtil.ZERO;
		if (getItemNotaEntrada() != null) {
			retorno = BigDecimal.valueOf(getItemNotaEntrada().getPrecoCusto().doubleValue());
		}
		return retorno;
	}

	public Date getDataCompra() {
		if (getItemNotaEntrada() == null) {
			return null;
		}
		return getItemNotaEntrada().getDataCompra();
	}

	public SeriaisService<RelacaoSerial> getSeriaisService() {
		return seriaisService;
	}

	public void setSeriaisService(SeriaisService<RelacaoSerial> seriaisService) {
		this.seriaisService = seriaisService;
	}

	public DocumentoEstoqueImportadoFacade<DocumentoEstoqueImportado> getDocumentoEstoqueImportadoFacade() {
		return documentoEstoqueImportadoFacade;
	}

	public void setDocumentoEstoqueImportadoFacade(
			DocumentoEstoqueImportadoFacade<DocumentoEstoqueImportado> documentoEstoqueImportadoFacade) {
		this.documentoEstoqueImportadoFacade = documentoEstoqueImportadoFacade;
	}

	public ItemNotaContasReceberDecoratorFactory getDecoratorFactory() {
		return decoratorFactory;
	}

	public void setDecoratorFactory(
			ItemNotaContasReceberDecoratorFactory decoratorFactory) {
		this.decoratorFactory = decoratorFactory;
	}
	
}
