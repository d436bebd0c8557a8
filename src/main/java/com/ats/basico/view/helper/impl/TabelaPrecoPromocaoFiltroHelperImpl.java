/*
 * Builds promotional price rows for a master-detail screen from a filtered price-table query.
 * executaConsulta first checks that a reference table is set and that the discount lies strictly
 * between 0 and 100. executaFiltragem then reads the matches page by page from the price-table BO,
 * builds one row per grid relationship, and appends new rows with a positive promotional price to
 * the master-detail helper's item list. Bought and sold quantities per item id go into
 * mapaQuantCompVend for the display methods, and consultou records that a query has run. setaDados
 * must supply the master-detail helper before a query runs, and the filter, BO and message service
 * must also be set.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.bo.TabelaPrecoBO;
import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.pojo.ItemPromocaoTabelaPreco;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.auxiliar.DadosPesquisaTabelaPrecoPromocao;
import com.ats.basico.model.pojo.auxiliar.QuantCompradaVendidaItemPromocao;
import com.ats.basico.model.pojo.filtro.ItensTabelaPrecoPromocaoFilter;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.view.helper.ItemTabelaPrecoPromocaoMestreDetalhe;
import com.ats.basico.view.helper.TabelaPrecoPromocaoFiltroHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.collections.map.MultiKeyMap;

public class TabelaPrecoPromocaoFiltroHelperImpl implements
		TabelaPrecoPromocaoFiltroHelper {

	/**
	 * Filter values shared by validation, the query and reiniciaConsulta; getFiltro throws
	 * ConfigurationException while this is null.
	 */
	private ItensTabelaPrecoPromocaoFilter filtro;
	private ItemTabelaPrecoPromocaoMestreDetalhe mestreDetalheHelper;
	private TabelaPrecoBO<TabelaPreco> tabelaPrecoBO;
	private MessageService messageService;
	private ItemBO<Item> itemBO;
	/**
	 * Set to true by executaConsulta even when no rows matched; exibeQuantidadeCompraVenda reads
	 * it.
	 */
	private Boolean consultou;
	/**
	 * Bought/sold figures per item id, filled during filtering and read by quantComprVend and
	 * percentualVendas; its getter creates it empty on first access.
	 */
	private HashMap<Long, QuantCompradaVendidaItemPromocao> mapaQuantCompVend;
	 
	@Override
	public void setaDados(ItemTabelaPrecoPromocaoMestreDetalhe mestreDetalheHelper){
		setMestreDetalheHelper(mestreDetalheHelper);
	}
	
	@Override
	public Boolean getFiltravel(){
		return true;
	}
	
	/**
	 * Runs both checks in one ValidationDSL chain; valida() throws when either fails, so
	 * executaConsulta stops before any BO call.
	 */
	private void validaDadosParaConsulta(){
		new ValidationDSL().naoNulo("Tabela preço(Referência) dos filtros", getFiltro().getTabelaReferencia())
							.verdadeiro(msgPercentDesconto(), percentDescontoValido())
							.valida();
	}
	
	/**
	 * Checks the discount field on its own: an out-of-range value is cleared from the filter. The
	 * resulting ValidationException, like any other exception here, goes to the message service
	 * instead of propagating.
	 */
	public void validaPercentualDesconto(){
		try {
			ItensTabelaPrecoPromocaoFilter filtro = getFiltro();
			BigDecimalUtil.percent(filtro.getPercentualDesconto());
			if(!percentDescontoValido()){
				filtro.setPercentualDesconto(null);
				setFiltro(filtro);
				throw new ValidationException(msgPercentDesconto());
			}
		} catch (Exception e) {
			getMessageService().exception(e);
		}
	}
	
	/**
	 * Accepts only 0 < percent < 100 after BigDecimalUtil.percent: for example, 10 passes, while 0
	 * and 100 both fail.
	 */
	private boolean percentDescontoValido(){
		ItensTabelaPrecoPromocaoFilter filtro = getFiltro();
		BigDecimal percentual = BigDecimalUtil.percent(filtro.getPercentualDesconto());
		if(BigDecimalUtil.isPositive(percentual) &&
			BigDecimalUtil.compare(percentual, BigDecimalUtil.CEM) < 0){
			return true;
		}
		return false;
	} 
	
	private String msgPercentDesconto(){
		return "O percentual de desconto deve ser maior que zero e menor que 100%.";
	}
	
	@Override
	public String executaConsulta() {
		try {
			validaDadosParaConsulta();
			ItensTabelaPrecoPromocaoFilter filtro = getFiltro();
			boolean contemDados = executaFiltragem(filtro);
			setConsultou(true);
			if(!contemDados && getConsultou()){
				getMessageService().info("Não há resultados para os filtros informados.");
			}
		} catch (Exception e) {
			getMessageService().exception(e);
		}
		return null;
	}
	
	/**
	 * Returns false only when the count for the filter is zero. Otherwise it pages through the BO
	 * results 50 at a time: with 120 matches it reads offsets 0, 50 and 100, then stops at 150.
	 * Rows from earlier queries are seeded into the duplicate map, so each item/grade/unit
	 * combination appears once in the detail list.
	 */
	private boolean executaFiltragem(ItensTabelaPrecoPromocaoFilter filtro) {
		Long totalRegistros = NullUtil.longNotNull(getTabelaPrecoBO().totalItensDadosTabelaPrecoPromocao(filtro));
		if(totalRegistros == 0){	
			return false;
		}
		int posicaoInicial = 0;
		int tamanhoPagina = 50;
		// Temporary ids come from the master-detail helper and drop by one per accepted row, so
		// rows added in one run get distinct ids.
		Long proximoId = getMestreDetalheHelper().proximoId();
		BigDecimal percentualDesconto = filtro.getPercentualDesconto();
		MultiKeyMap mapItensAdicionados = mapeiaItensAdicionados();
		do {
			List<DadosPesquisaTabelaPrecoPromocao> itens = getTabelaPrecoBO()
					.listaDadosTabelaPrecoPromocao(filtro, posicaoInicial,tamanhoPagina);
			List<ItemPromocaoTabelaPreco> dadosPromocao = new ArrayList<ItemPromocaoTabelaPreco>();
			for (DadosPesquisaTabelaPrecoPromocao dados : itens) {
				// Every result item is cast to Produto, and a non-Produto throws
				// ClassCastException, which executaConsulta reports. One row is built per grid
				// relationship, so an item with no relationships yields no rows.
				for (RelacionamentoGrade grade : NullUtil.listNotNull(((Produto)dados.getItem()).getRelacionamentosGrade())) { 
					ItemPromocaoTabelaPreco itemPromocao = criaItemPromocao(dados, grade, percentualDesconto);
					// Called before the checks below, so the positive-price test sees the row as
					// updated by the master-detail helper.
					getMestreDetalheHelper().atualizaItemInclusaoVarios(itemPromocao);
					// Rows without a positive promotional price, or whose item, grade and unit are
					// already present, are dropped.
					if (maiorQueZero(itemPromocao) && !containsKey(itemPromocao, mapItensAdicionados)) {
						QuantCompradaVendidaItemPromocao quantCompradaVendida = new QuantCompradaVendidaItemPromocao();
						
						quantCompradaVendida.setQuantidadeComprada(NullUtil
								.bigDecimalNotNull(dados.getQuantidadeComprada()).doubleValue());
						
						quantCompradaVendida.setQuantidadeVendida(NullUtil
								.doubleNotNull(dados.getQuantidadeVendida()));
						
						// Guards the division: 30 sold of 120 bought gives 25.0, while zero bought
						// gives 0.0 instead of an infinite or NaN double.
						if(quantCompradaVendida.getQuantidadeComprada().equals(0.0)){
							quantCompradaVendida.setPercentualVendas(0.0);
						}else{
							quantCompradaVendida.setPercentualVendas((quantCompradaVendida.getQuantidadeVendida()/quantCompradaVendida.getQuantidadeComprada())*100);
						}
						
						// Keyed by item id only, so a later row for the same item replaces this
						// entry.
						getMapaQuantCompVend().put(itemPromocao.getItem().getId(), quantCompradaVendida);
						
						itemPromocao.setId(proximoId);
						addItemMapa(itemPromocao, mapItensAdicionados);
						dadosPromocao.add(itemPromocao);
						proximoId--;
					}
				}
				
			}
			// Each page's accepted rows are appended before the next page is read;
			// aposAtualizacaoItens runs once after the last page.
			getMestreDetalheHelper().getItens().addAll(dadosPromocao);
			posicaoInicial = posicaoInicial+tamanhoPagina;
		} while (posicaoInicial<= totalRegistros);
		getMestreDetalheHelper().aposAtualizacaoItens();
		
		return true;
	}
	
	/**
	 * Returns the bought quantity (compra true) or sold quantity stored for the row's item by the
	 * last filtering, or 0 when that item has no entry.
	 */
	public double quantComprVend(ItemPromocaoTabelaPreco item, boolean compra){
		if(getMapaQuantCompVend() != null){
			
			QuantCompradaVendidaItemPromocao quantidade = getMapaQuantCompVend().get(item.getItem().getId());
			
			if(compra){
				return quantidade != null ? quantidade.getQuantidadeComprada(): 0;
			}else{
				return quantidade != null ? quantidade.getQuantidadeVendida(): 0;
			} 
		}else{
			return 0;
		}
	}
	
	/**
	 * Returns the stored sales percentage for the row's item, or 0 when filtering recorded nothing
	 * for it.
	 */
	public double percentualVendas(ItemPromocaoTabelaPreco item){
		if(getMapaQuantCompVend() != null){
			QuantCompradaVendidaItemPromocao quant = getMapaQuantCompVend().get(item.getItem().getId());
			
			if(quant !=null){
				return quant.getPercentualVendas();
			}else{
				return 0;
			}
		}else{
			return 0;
		}
	}
	
	/**
	 * Quantities are shown only once executaConsulta has set consultou.
	 */
	public boolean exibeQuantidadeCompraVenda(){
		
		if(NullUtil.booleanNotNull(getConsultou())){
			return true;
		}
		return false;
	}
	
	/**
	 * Lookup uses the same three-part key (item, grade, unit) as addItemMapa and
	 * mapeiaItensAdicionados; MultiKeyMap matches each key part by equals.
	 */
	private boolean containsKey(ItemPromocaoTabelaPreco itemPromocao, MultiKeyMap mapItensAdicionados){
		return mapItensAdicionados.containsKey(itemPromocao.getItem(), 
												itemPromocao.getGrade(),
												itemPromocao.getUnidade());
	}
	
	private void addItemMapa(ItemPromocaoTabelaPreco itemPromocao, MultiKeyMap mapItensAdicionados){
		mapItensAdicionados.put(itemPromocao.getItem(), 
								itemPromocao.getGrade(),
								itemPromocao.getUnidade(), 
								itemPromocao);
	}
	
	private boolean maiorQueZero(ItemPromocaoTabelaPreco itemPromocao){
		return BigDecimalUtil.maiorQueZero(itemPromocao.getPrecoPromocional());
	}
	
	/**
	 * Copies item, grid, unit and discount into a new row with quantity zero. The reference price
	 * comes from the query data; the grid price is read only when ItemBO says the item uses grid,
	 * and otherwise stays zero. Each promotional price is the matching reference price passed
	 * through discountPercent, and stays null when BigDecimalUtil.isNull reports that reference as
	 * null.
	 */
	private ItemPromocaoTabelaPreco criaItemPromocao(
			DadosPesquisaTabelaPrecoPromocao dados, RelacionamentoGrade grade,
			BigDecimal percentualDesconto) {
		ItemPromocaoTabelaPreco itemPromocao = new ItemPromocaoTabelaPreco();
		Item it = PersistentUtil.deproxy(dados.getItem(), Item.class);
		itemPromocao.setItem(it);
		itemPromocao.setGrade(grade);
		itemPromocao.setUnidade(dados.getUnidade());
		itemPromocao.setPercentualDesconto(percentualDesconto);
		BigDecimal precoReferencia = BigDecimalUtil.ZERO; 
		BigDecimal precoReferenciaGrade = BigDecimalUtil.ZERO;
		if(getItemBO().usaGrade(it)){
			precoReferenciaGrade = BigDecimalUtil.currency(grade.getPreco());
		}
		precoReferencia = BigDecimalUtil.currency(dados.getPreco());
		itemPromocao.setPrecoTabelaReferencia(BigDecimalUtil.currency(precoReferencia));
		itemPromocao.setPrecoReferenciaGrade(precoReferenciaGrade);
		itemPromocao.setQuantidade(BigDecimalUtil.ZERO);
		BigDecimal precoPromocional = null;
		BigDecimal precoPromocionalGrade = null;
		if(!BigDecimalUtil.isNull(precoReferencia)){
			precoPromocional = BigDecimalUtil.discountPercent(precoReferencia, percentualDesconto);
		}
		if(!BigDecimalUtil.isNull(precoReferenciaGrade)){
			precoPromocionalGrade = BigDecimalUtil.discountPercent(precoReferenciaGrade, percentualDesconto);
		}
		itemPromocao.setPrecoPromocional(precoPromocional);
		itemPromocao.setPrecoPromocionalGrade(precoPromocionalGrade);
		return itemPromocao;
	}
	
	@SuppressWarnings("unchecked")
	private MultiKeyMap mapeiaItensAdicionados(){
		MultiKeyMap itensAdicionados = new MultiKeyMap();
		for (ItemPromocaoTabelaPreco item : (Collection<ItemPromocaoTabelaPreco>) getMestreDetalheHelper().getItens()) {
			itensAdicionados.put(item.getItem(), 
									item.getGrade(),
									item.getUnidade(),
									item);
		}
		return itensAdicionados;
	}
	
	@Override
	public String reiniciaConsulta(){
		ItensTabelaPrecoPromocaoFilter filtro = getFiltro();
		filtro.setFabricante(null);
		filtro.setFamilia(null);
		filtro.setFornecedor(null);
		filtro.setGrupo(null);
		filtro.setMarca(null);
		filtro.setPercentualDesconto(null);
		filtro.setSubGrupo(null);
		filtro.setTabelaReferencia(null);
		setFiltro(filtro);
		return null;
	}
	
	public Boolean getConsultou() {
		return consultou;
	}

	public void setConsultou(Boolean consultou) {
		this.consultou = consultou;
	}

	/**
	 * This and the other guarded getters throw ConfigurationException when the dependency was
	 * never set, so a missing setter shows up at first use.
	 */
	public ItemTabelaPrecoPromocaoMestreDetalhe getMestreDetalheHelper() {
		if(mestreDetalheHelper == null){
			throw new ConfigurationException("Helper de mestreDetalhe não configurado.");
		}
		return mestreDetalheHelper;
	}

	public void setMestreDetalheHelper(
			ItemTabelaPrecoPromocaoMestreDetalhe mestreDetalheHelper) {
		this.mestreDetalheHelper = mestreDetalheHelper;
	}
	
	public ItensTabelaPrecoPromocaoFilter getFiltro() {
		if(filtro == null){
			throw new ConfigurationException("Filtro não configurado.");
		}
		return filtro;
	}

	public void setFiltro(ItensTabelaPrecoPromocaoFilter filtro) {
		this.filtro = filtro;
	}
	
	public TabelaPrecoBO<TabelaPreco> getTabelaPrecoBO() {
		if(tabelaPrecoBO == null){
			throw new ConfigurationException("BO de tabela de preço não configurado");
		}
		return tabelaPrecoBO;
	}

	public void setTabelaPrecoBO(TabelaPrecoBO<TabelaPreco> tabelaPrecoBO) {
		this.tabelaPrecoBO = tabelaPrecoBO;
	}
	
	public MessageService getMessageService() {
		if(messageService == null){
			throw new ConfigurationException("Serviço de mensagens não configurado.");
		}
		return messageService;
	}

	public void setMessageService(MessageService messageService) {
		this.messageService = messageService;
	}
	
	public ItemBO<Item> getItemBO() {
		if(itemBO == null){
			throw new ConfigurationException("BO de item não configurado");
		}
		return itemBO;
	}

	public void setItemBO(ItemBO<Item> itemBO) {
		this.itemBO = itemBO;
	}

	public HashMap<Long, QuantCompradaVendidaItemPromocao> getMapaQuantCompVend() {
		if(mapaQuantCompVend == null){
			mapaQuantCompVend = new HashMap<Long, QuantCompradaVendidaItemPromocao>();
		}
		return mapaQuantCompVend;
	}

	public void setMapaQuantCompVend(
			HashMap<Long, QuantCompradaVendidaItemPromocao> mapaQuantCompVend) {
		this.mapaQuantCompVend = mapaQuantCompVend;
	}

	
}
