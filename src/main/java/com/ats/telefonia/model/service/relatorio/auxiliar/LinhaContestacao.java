/*
 * Wraps one contestation item as a report line and derives each printed column from the item's
 * activation, order line and order on demand. The caller supplies lookup maps for model and plan
 * descriptions and for value bands keyed by operation code. It also supplies a callback for the
 * entry-note item. Two lookups are cached in fields: the entry-note item behind a boolean flag and
 * the contract items behind a null check. The text columns choose labels from the operation type,
 * the plan type or the contestation type.
 */
package com.ats.telefonia.model.service.relatorio.auxiliar;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.model.util.DAOUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.SimpleKeyFactory;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.map.MapBuilder;
import com.ats.telefonia.enumeration.ServicosEspeciaisTelefonia;
import com.ats.telefonia.enumeration.TipoPlano;
import com.ats.telefoniapojo.enumeration.TipoContestacao;
import com.ats.telefoniapojo.model.pojo.ObservacaoPrice;
import com.ats.telefoniapojo.model.pojo.OperacaoTelefonia;
import com.ats.telefoniapojo.model.pojo.PlanoTelefonia;
import com.ats.telefoniapojo.model.pojo.ValorVerbaTelefonia;
import com.ats.telefoniapojo.model.pojo.enumeration.TipoOperacao;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.SerialPedido;
import com.ats.venda.model.pojo.telefonia.ContestacaoItem;
import com.ats.venda.model.pojo.telefonia.PedidoItemTelefonia;
import com.ats.venda.util.ContratoTelefoniaKeyFactory;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Map;

public class LinhaContestacao implements Wrapper<ContestacaoItem> {
	/**
	 * Plan-type labels for the activation column; EXPRESS and PRE share the same label, and a type
	 * missing here yields null.
	 */
	private static final Map<TipoPlano, String> TIPO_ATIVACAO = new MapBuilder<TipoPlano, String>()
		.put(TipoPlano.EXPRESS, 	"Ativação Pré")
		.put(TipoPlano.PRE, 		"Ativação Pré")
		.put(TipoPlano.CONTROLE, 	"Ativação Controle")
		.put(TipoPlano.POS, 		"Ativação Pós")
		.put(TipoPlano.INTERNET, 	"Ativação Internet")
	.getMap();
	
	/**
	 * Prefixes for plan names, covering four operation types only. Each label already ends in a
	 * space, so adding " - " gives, e.g., "Upgrade de plano  - ".
	 */
	private static final Map<TipoOperacao, String> CONCAT_TIPO_ATIVACAO = new MapBuilder<TipoOperacao, String>()
		.put(TipoOperacao.DOWNGRADE, 	 "Downgrade de plano " )
		.put(TipoOperacao.UPGRADEPLANO,  "Upgrade de plano ")
		.put(TipoOperacao.UPGRADEAPARELHO, "Troca de aparelho ")		
		.put(TipoOperacao.MIGRACAO, 	 "Migração Pré para Pós ")		
	.getMap();
	
	private ContestacaoItem target;
	private InformacoesAdicionais info;

	private Map<String, String> mapaModelos;
	private Map<String, String> mapaPlanos;
	private Map<String, Collection<ValorVerbaTelefonia>> mapaFaixas;
	private Collection<PedidoItemTelefonia> itensContrato;
	/**
	 * Result of the entry-note lookup; it stays null until the first call to getItemNotaEntrada.
	 */
	private Persistent itemNotaEntrada;
	/**
	 * Records that the lookup ran, so a null result is cached too and the callback is not asked
	 * again.
	 */
	private boolean buscouNotaEntrada;
	
	public LinhaContestacao(ContestacaoItem target, InformacoesAdicionais info, Map<String, String> mapaModelos, Map<String, String> mapaPlanos, Map<String, Collection<ValorVerbaTelefonia>> mapaFaixas) {
		this.target = target;
		this.info = info;		
		this.mapaModelos = mapaModelos;
		this.mapaPlanos = mapaPlanos;
		this.mapaFaixas = mapaFaixas;
	}

	@Override
	public ContestacaoItem getTarget() {
		return target;
	}

	@Override
	public void setTarget(ContestacaoItem target) {
		this.target = target;
	}

	public String getDescricaoModelo(){
		// A contestation with no order line gives an empty string rather than null.
		if(target.getPedidoItem() != null){
			return this.mapaModelos.get(target.getPedidoItem().getItem().getReferencia());
		}else{
			return "";
		}
	}

	public String getTipoAtivacao(){
		
		PlanoTelefonia plano = target.getAtivacoesServicos().getPlanoTelefonia();
		OperacaoTelefonia operacao = getTarget().getAtivacoesServicos().getOperacaoTelefonia();
		
		// A migration overrides the plan type, so its label does not come from TIPO_ATIVACAO.
		if(operacao != null && operacao.getTipoOperacao().equals(TipoOperacao.MIGRACAO) ) return "Migra Pre Para Pos";
		return plano == null? null : TIPO_ATIVACAO.get(plano.getTipoPlano());		
	}
	
	public String getNomeServico(){
		
		OperacaoTelefonia operacao = getTarget().getAtivacoesServicos().getOperacaoTelefonia();
		
		// Service and portability operations show the service description and skip the plan and
		// band logic below.
		if(operacao.getTipoOperacao().equals(TipoOperacao.SERVICO) || operacao.getTipoOperacao().equals(TipoOperacao.PORTABILIDADE))
			return getTarget().getAtivacoesServicos().getServico().getDescricao();
		
		
		NumberFormat formataComDecimais = new DecimalFormat("#,##0.00");
		NumberFormat formataSemDecimais = new DecimalFormat("#,##0");
		// Operation types outside CONCAT_TIPO_ATIVACAO get no prefix and no separator.
		String concatNomePlano = CONCAT_TIPO_ATIVACAO.get(operacao.getTipoOperacao()) == null?"":CONCAT_TIPO_ATIVACAO.get(operacao.getTipoOperacao())+" - ";
		
		// Bands are looked up by the operation's official code, and a missing entry becomes an
		// empty collection. The first band whose inclusive range holds the monthly value wins. For
		// example, a start of 50 prints without decimals, a start of 49.5 prints with two, and the
		// end always prints with two.
		for (ValorVerbaTelefonia valorVerba : NullUtil.collectionNotNull(mapaFaixas.get(target.getAtivacoesServicos().getOperacaoTelefonia().getCodigoOficial()))) {
			if((valorVerba.getFaixaValorVerba().getFaixaInicial() <= target.getAtivacoesServicos().getValorMensalPlano().doubleValue() ) && (valorVerba.getFaixaValorVerba().getFaixaFinal() >= target.getAtivacoesServicos().getValorMensalPlano().doubleValue())){
				String descValorInicial = valorVerba.getFaixaValorVerba().getFaixaInicial().doubleValue() % 1 > 0 ? formataComDecimais.format(valorVerba.getFaixaValorVerba().getFaixaInicial()): formataSemDecimais.format(valorVerba.getFaixaValorVerba().getFaixaInicial());
				return concatNomePlano + "Plano Claro R$ "+descValorInicial+" a R$ "+formataComDecimais.format(valorVerba.getFaixaValorVerba().getFaixaFinal());
			}
		}
		
		// With no matching band, the name falls back to mapaPlanos for the plan's operator code,
		// which can be null.
		return concatNomePlano + mapaPlanos.get(target.getAtivacoesServicos().getPlanoTelefonia().getCodigoPlanoNaOperadora());
	}
	
	public String getTipoServico(){
		OperacaoTelefonia operacao = getTarget().getAtivacoesServicos().getOperacaoTelefonia();
		// Stays empty when the activation has no service, so it matches neither special service
		// code.
		String codigoOficialServico = "";
		
		if(target.getAtivacoesServicos().getServico()!= null)
			codigoOficialServico = target.getAtivacoesServicos().getServico().getCodigoOficial().toString();

		// SERVICO gives the service's group name, except for SIM card exchange and dependent
		// inclusion, which become "Serviços gerais". PORTABILIDADE also gives "Serviços gerais",
		// UPGRADEAPARELHO gives "Troca de aparelho", and any other type gives the operation's own
		// description.
		return operacao.getTipoOperacao().equals(TipoOperacao.SERVICO)?
				
					(!codigoOficialServico.equals(ServicosEspeciaisTelefonia.TROCA_SIMCARD.getCodigoOficialServico()) && !codigoOficialServico.equals(ServicosEspeciaisTelefonia.INCLUSAO_DEPENDENTE.getCodigoOficialServico())?getTarget().getAtivacoesServicos().getServico().getGrupo().getNome():"Serviços gerais"): 
					operacao.getTipoOperacao().equals(TipoOperacao.PORTABILIDADE)? "Serviços gerais":
						operacao.getTipoOperacao().equals(TipoOperacao.UPGRADEAPARELHO)? "Troca de aparelho":operacao.getDescricao();
	}
	
	public String getNumeroSerie(){
		return serialItem(getPedidoItem());
	}
	
	public String getNumeroTelefone(){
		return getPedidoItem().getNumeroTelefone();
	}
	
	public Date getData(){
		return getPedido().getDataPedido();
	}
	
	public String getCodigoMobile(){
		return getPedido().getFilial().getCustCode();
	}
	
	public PedidoItemTelefonia getPedidoItem(){
		return getTarget().getPedidoItem();
	}
	
	public String getCodigoModelo(){
		Item item = DAOUtil.deproxy(getPedidoItem().getItem(), Item.class);
		return item instanceof Produto?((Produto) item).getModelo():null;
	}
	
	public String getDescricaoPlano(){
		
		// Refund-price contestations name the plan of the order line, not the plan of the
		// activation.
		if(target.getContestacao().getTipo().equals(TipoContestacao.PRICEREEMBOLSO))					
			return this.mapaPlanos.get(getPedidoItem().getPlanoTelefonia().getCodigoPlanoNaOperadora());
		
		// Never changed in this method, so names here carry no operation prefix, unlike
		// getNomeServico.
		String concatNomePlano = "";
		
		NumberFormat formataComDecimais = new DecimalFormat("#,##0.00");
		NumberFormat formataSemDecimais = new DecimalFormat("#,##0");
		
		// Value bands apply only to POS plans; other plan types go straight to the mapaPlanos
		// name.
		if(target.getAtivacoesServicos().getPlanoTelefonia().getTipoPlano().equals(TipoPlano.POS)) {
			Collection<ValorVerbaTelefonia> verbas = NullUtil.collectionNotNull(mapaFaixas.get(target.getAtivacoesServicos().getOperacaoTelefonia().getCodigoOficial()));
			
			for (ValorVerbaTelefonia valorVerba : verbas) {
				if((valorVerba.getFaixaValorVerba().getFaixaInicial() <= target.getAtivacoesServicos().getValorMensalPlano().doubleValue() ) && (valorVerba.getFaixaValorVerba().getFaixaFinal() >= target.getAtivacoesServicos().getValorMensalPlano().doubleValue())){
					String descValorInicial = valorVerba.getFaixaValorVerba().getFaixaInicial().doubleValue() % 1 > 0 ? formataComDecimais.format(valorVerba.getFaixaValorVerba().getFaixaInicial()): formataSemDecimais.format(valorVerba.getFaixaValorVerba().getFaixaInicial());
					return concatNomePlano + "Plano Claro R$ "+descValorInicial+" a R$ "+formataComDecimais.format(valorVerba.getFaixaValorVerba().getFaixaFinal());
				}
			}
		}
		
		return concatNomePlano + mapaPlanos.get(target.getAtivacoesServicos().getPlanoTelefonia().getCodigoPlanoNaOperadora());		
	}
	
	public String getObservacao(){
		ObservacaoPrice obs = getTarget().getObservacao();
		// A missing observation or an empty text both give "", and other text is returned trimmed.
		return obs != null && !NullUtil.isEmpty(obs.getObservacao())?obs.getObservacao().trim():"";
	}

	public Persistent getItemNotaEntrada(){
		// The callback runs only on the first call; later calls return the stored result, even
		// when it is null.
		if(!buscouNotaEntrada){
			buscouNotaEntrada = true;
			itemNotaEntrada = info.itemNotaEntrada(getPedidoItem());
		}
		return itemNotaEntrada;
		
	}

	public Pedido getPedido(){
		return (Pedido) getPedidoItem().getPedido();
	}
	
	public Collection<PedidoItemTelefonia> getItensContrato(){
		// Computed once by filtering the order's items with the contract key against this line's
		// order item, then reused on later calls.
		if(itensContrato == null){
			itensContrato = CollectionUtil.filtra((Collection) getPedido().getItens(), (SimpleKeyFactory<PedidoItemTelefonia>)new ContratoTelefoniaKeyFactory(), getPedidoItem());
		}
		return itensContrato;
	}
	
	
	private String serialItem(PedidoItem pedidoItem){
		if(pedidoItem == null)
			return null;
		// Only the first serial of the item is used, and null comes back when there is no item or
		// no serial.
		SerialPedido serial = CollectionUtil.primeiro(pedidoItem.getSeriaisPedido());
		return serial == null? null:serial.getSerial();
	}
	
	/**
	 * Supplied by the report caller to look up the entry-note item for an order line; each line
	 * calls it at most once.
	 */
	public interface InformacoesAdicionais {
		public Persistent itemNotaEntrada(PedidoItemTelefonia item);
	}
	

}
