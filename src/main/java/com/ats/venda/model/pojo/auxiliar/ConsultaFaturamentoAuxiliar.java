/*
 * Holds the data for one result row: the order, flags for the return, exchange, ECF and SAT paths,
 * and the ids and numbers of the related DAV, note and coupon records. It extends PersistentImpl
 * but carries no @Entity, so JPA does not map it to a table of its own. Only setDevolucaoNota has
 * behaviour, and every other member is plain storage.
 */
package com.ats.venda.model.pojo.auxiliar;

import com.ats.ecf.model.pojo.enumeration.TipoCupom;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.math.BigDecimal;
import java.util.Date;

public class ConsultaFaturamentoAuxiliar extends PersistentImpl {

	/**
	 * Keeps the serialized form stable across changes to the class.
	 */
	private static final long serialVersionUID = 3184349626914754188L;

	private ConsultaFaturamentoPedidoAuxiliar pedido;
	/**
	 * The primitive flags start false, while the boxed fields below start null, so a null Long,
	 * Integer, Boolean or String means the value was never set.
	 */
	private boolean devolucao;
	private boolean devolucaoNota;
	private Date dataDocOrigem;
	private boolean troca;
	private boolean possuiECF; //Caso venha preenchido a venda passou pela ECF do sistema.
	private Integer valorCOO;
	private Long impressora;
	
	/**
	 * valorDAV and valorPreVenda are held as String, so no numeric parsing, rounding or formatting
	 * happens here.
	 */
	private String valorDAV;
	private String valorPreVenda;
	private String numeroDAV;
	private Date imprimeDataDAV;
	
	private Long imprimeNota;
	private Long idNota;
	private String numeroNota;
	/**
	 * Being a Boolean, it has three states: true, false, and null when never set; unboxing it
	 * while null throws NullPointerException.
	 */
	private Boolean notaConsideraVendas;
	private BigDecimal valorFreteNota;
	//ID do pedido
	private Long idPedido;
	private String codigoPedido;
	
	private Long idDav;
	
	private String codigoEcf;
	
	private String linkAcessoDanfeNFCe;
	private boolean devolucaoPedidoEstoque;
	
	private boolean possuiCFe;//Caso venha preenchido a venda passou pelo SAT do sistema.
	private Long idCfe;
	/**
	 * Stays null until set, and nothing here ties it to possuiECF or possuiCFe.
	 */
	private TipoCupom tipoCupom;
	
	/**
	 * Overwrites devolucao directly, so calling it with false after setDevolucaoNota(true) clears
	 * the flag that method raised.
	 */
	public void setDevolucao(boolean devolucao) {
		this.devolucao = devolucao;
	}
	public boolean isDevolucao() {
		return devolucao;
	}
	
	public boolean isDevolucaoNota() {
		return devolucaoNota;
	}
	
	/**
	 * Setting true also raises devolucao, while setting false leaves devolucao as it was. For
	 * example, after setDevolucao(true) and then setDevolucaoNota(false), isDevolucao() is still
	 * true and isDevolucaoNota() is false.
	 */
	public void setDevolucaoNota(boolean devolucaoNota) {
		this.devolucaoNota = devolucaoNota;
		
		if(devolucaoNota) {
			devolucao = devolucaoNota;
		}
		
	}
	
	public void setPedido(ConsultaFaturamentoPedidoAuxiliar pedido) {
		this.pedido = pedido;
	}
	public ConsultaFaturamentoPedidoAuxiliar getPedido() {
		return pedido;
	}
	public void setDataDocOrigem(Date dataDocOrigem) {
		this.dataDocOrigem = dataDocOrigem;
	}
	public Date getDataDocOrigem() {
		return dataDocOrigem;
	}
	public boolean isTroca() {
		return troca;
	}
	public void setTroca(boolean troca) {
		this.troca = troca;
	}
	public boolean isPossuiECF() {
		return possuiECF;
	}
	public void setPossuiECF(boolean possuiECF) {
		this.possuiECF = possuiECF;
	}
	public Integer getValorCOO() {
		return valorCOO;
	}
	
	public void setValorCOO(Integer valorCOO) {
		this.valorCOO = valorCOO;
	}
	
	public Long getImpressora() {
		return impressora;
	}
	
	public void setImpressora(Long impressora) {
		this.impressora = impressora;
	}
	
	public String getValorDAV() {
		return valorDAV;
	}
	public void setValorDAV(String valorDAV) {
		this.valorDAV = valorDAV;
	}
	public String getValorPreVenda() {
		return valorPreVenda;
	}
	public void setValorPreVenda(String valorPreVenda) {
		this.valorPreVenda = valorPreVenda;
	}
	public String getNumeroDAV() {
		return numeroDAV;
	}
	public void setNumeroDAV(String numeroDAV) {
		this.numeroDAV = numeroDAV;
	}
	public Date getImprimeDataDAV() {
		return imprimeDataDAV;
	}
	public void setImprimeDataDAV(Date imprimeDataDAV) {
		this.imprimeDataDAV = imprimeDataDAV;
	}
	public Long getImprimeNota() {
		return imprimeNota;
	}
	public void setImprimeNota(Long imprimeNota) {
		this.imprimeNota = imprimeNota;
	}
	public Long getIdNota() {
		return idNota;
	}
	public void setIdNota(Long idNota) {
		this.idNota = idNota;
	}
	public String getNumeroNota() {
		return numeroNota;
	}
	public void setNumeroNota(String numeroNota) {
		this.numeroNota = numeroNota;
	}
	public Boolean getNotaConsideraVendas() {
		return notaConsideraVendas;
	}
	public void setNotaConsideraVendas(Boolean notaConsideraVendas) {
		this.notaConsideraVendas = notaConsideraVendas;
	}
	public BigDecimal getValorFreteNota() {
		return valorFreteNota;
	}
	public void setValorFreteNota(BigDecimal valorFreteNota) {
		this.valorFreteNota = valorFreteNota;
	}
	public Long getIdPedido() {
		return idPedido;
	}
	public void setIdPedido(Long idPedido) {
		this.idPedido = idPedido;
	}
	public String getCodigoPedido() {
		return codigoPedido;
	}
	public void setCodigoPedido(String codigoPedido) {
		this.codigoPedido = codigoPedido;
	}
	public Long getIdDav() {
		return idDav;
	}
	public void setIdDav(Long idDav) {
		this.idDav = idDav;
	}
	public String getCodigoEcf() {
		return codigoEcf;
	}
	public void setCodigoEcf(String codigoEcf) {
		this.codigoEcf = codigoEcf;
	}
	public String getLinkAcessoDanfeNFCe() {
		return linkAcessoDanfeNFCe;
	}
	public void setLinkAcessoDanfeNFCe(String linkAcessoDanfeNFCe) {
		this.linkAcessoDanfeNFCe = linkAcessoDanfeNFCe;
	}
	public boolean isDevolucaoPedidoEstoque() {
		return devolucaoPedidoEstoque;
	}
	public void setDevolucaoPedidoEstoque(boolean devolucaoPedidoEstoque) {
		this.devolucaoPedidoEstoque = devolucaoPedidoEstoque;
	}
	public boolean isPossuiCFe() {
		return possuiCFe;
	}
	public void setPossuiCFe(boolean possuiCFe) {
		this.possuiCFe = possuiCFe;
	}
	public TipoCupom getTipoCupom() {
		return tipoCupom;
	}
	public void setTipoCupom(TipoCupom tipoCupom) {
		this.tipoCupom = tipoCupom;
	}
	public Long getIdCfe() {
		return idCfe;
	}
	public void setIdCfe(Long idCfe) {
		this.idCfe = idCfe;
	}

}
