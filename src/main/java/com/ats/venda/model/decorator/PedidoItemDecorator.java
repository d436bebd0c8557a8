/*
 * Wraps a PedidoItem to expose read-only display values. It reads fields of the parent document
 * when that parent is a Pedido, the first serial of the item, and telephony fields when the
 * unproxied item is a PedidoItemTelefonia. The getters return null, "" or 0.0 instead of failing
 * when the parent or field does not apply. Only getPossuiNota uses the PedidoBO, so it needs the
 * three-argument constructor.
 */
package com.ats.venda.model.decorator;

import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.framework.model.pojo.impl.PersistentWrapperImpl;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.SerialPedido;
import com.ats.venda.model.pojo.telefonia.PedidoItemTelefonia;

import org.slf4j.LoggerFactory;

public class PedidoItemDecorator extends PersistentWrapperImpl<PedidoItem> {
		
	private PedidoBO<Pedido> pedidoBO;
	
	public PedidoItemDecorator() {
		super();
	}

	public PedidoItemDecorator(PedidoItem target) {
		super(target);
	}

	public PedidoItemDecorator(PedidoItem target, PedidoBO<Pedido> pedidoBO) {
		super(target);
		
		this.pedidoBO = pedidoBO;
	}

	/**
	 * This getter, getNumeroDAV and getNumeroPreVenda read fields that only Pedido has, so for any
	 * other DoctoPedidoDevolucao parent they return null.
	 */
	public Integer getCooImportado() {
		
		DoctoPedidoDevolucao ped = this.getTarget().getPedido();
		
		if(ped instanceof Pedido){
			return ((Pedido)ped).getCooECFImportado();
		}
		
		return null;
	}

	/**
	 * Without a PedidoBO the call throws NullPointerException, which is caught, logged as a
	 * warning and turned into false. A parent that is not a Pedido yields null, so callers can see
	 * three results.
	 */
	public Boolean getPossuiNota() {
		
		try {
			DoctoPedidoDevolucao ped = this.getTarget().getPedido();
			
			if(ped instanceof Pedido){
				return pedidoBO.possuiNota(((Pedido)ped));
			}
			
			return null;
		} 
		
		catch (Exception e) {
			LoggerFactory.getLogger(PedidoItemDecorator.class).warn("Erro ao verificar existência da nota.", e);
			return false;
		}
	}
	
	public String getNumeroDAV() {
	
		DoctoPedidoDevolucao ped = this.getTarget().getPedido();
		
		if(ped instanceof Pedido){
			return ((Pedido)ped).getNumeroDAV();
		}
		
		return null;
	}
	
	public String getNumeroPreVenda() {
		
		DoctoPedidoDevolucao ped = this.getTarget().getPedido();
		
		if(ped instanceof Pedido){
			return ((Pedido)ped).getNumeroPreVenda();
		}
		
		return null;
	}
	
	/**
	 * The description is returned only when the relation has at least one grade. A null relation,
	 * a null grade list or an empty one all give "".
	 */
	public String retornaDescricaoGrade(RelacionamentoGrade relacao){
		
		String retorno = "";
		
		if(relacao != null && relacao.getGrades() != null && relacao.getGrades().size() > 0){
			retorno = relacao.getDescricao();
		}
		
		return retorno;
	}
	
	/**
	 * Only when the parent is a Pedido with a non-empty DAV number is the code passed through
	 * StringUtil.ultimos with 6. In every other case it comes back unchanged.
	 */
	public String getCodigo6Digitos(String codigo){
		
		if(this.getTarget().getPedido() instanceof Pedido && !NullUtil.isEmpty(((Pedido)this.getTarget().getPedido()).getNumeroDAV())){
			return StringUtil.ultimos(codigo, 6);
		}
		
		return codigo;
	}
	
	public String getRetornaNumeroSerial(){
		
		PedidoItem pit = retornaPedidoItem();
		String retorno = "";
		
		// Returns only the first serial the iterator yields, even when the item has several.
		if(pit != null && !NullUtil.isEmpty(pit.getSeriaisPedido())){
			retorno = pit.getSeriaisPedido().iterator().next().getSerial();
		}
		
		return retorno;
	}
	
	/**
	 * Resolves the persistence proxy first, so the instanceof PedidoItemTelefonia checks below can
	 * match the concrete subclass.
	 */
	private PedidoItem retornaPedidoItem(){
		return PersistentUtil.deproxy(getTarget(), PedidoItem.class);
	}
	
	/**
	 * The contract number and the phone number come back as "" unless the item is a
	 * PedidoItemTelefonia whose value is non-empty.
	 */
	public String getRetornaNumeroContrato(){
		
		PedidoItem pit = retornaPedidoItem();
		String retorno = "";
		
		if(pit != null && pit instanceof PedidoItemTelefonia && !NullUtil.isEmpty(((PedidoItemTelefonia)pit).getContrato())){
			retorno = ((PedidoItemTelefonia)pit).getContrato();
		}
		
		return retorno;
	}
	
	public String getRetornaNumeroTelefone(){
		
		PedidoItem pit = retornaPedidoItem();
		String retorno = "";
		
		if(pit != null && pit instanceof PedidoItemTelefonia && !NullUtil.isEmpty(((PedidoItemTelefonia)pit).getNumeroTelefone())){
			retorno = ((PedidoItemTelefonia)pit).getNumeroTelefone();
		}
		
		return retorno;
	}
	
	public Double getRetornaValorMensal(){
		
		PedidoItem pit = retornaPedidoItem();
		// Defaults to 0.0 when the item is not a telephony item or has no plan value, so this
		// getter never returns null.
		Double retorno = 0.0;
		
		if(pit != null && pit instanceof PedidoItemTelefonia && ((PedidoItemTelefonia)pit).getValorMensalPlano() != null){
			retorno = ((PedidoItemTelefonia)pit).getValorMensalPlano().doubleValue();
		}		
		
		return retorno;
	}
}
