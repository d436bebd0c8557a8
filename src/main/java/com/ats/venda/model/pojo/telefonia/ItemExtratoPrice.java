package com.ats.venda.model.pojo.telefonia;

import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.telefonia.enumeration.StatusItemExtrato;
import com.ats.telefonia.enumeration.TipoBaixaItemExtrato;
import java.math.BigDecimal;
import java.util.Date;
import javax.persistence.Entity;

@Entity
public class ItemExtratoPrice extends PersistentImpl {

	private static final long serialVersionUID = 1L;






	//@@GEN
	private PedidoItemTelefonia pedidoItemTelefonia;
	private String imei;
	private Date data;
	private StatusItemExtrato statusItemExtrato;
	private TipoBaixaItemExtrato tipoBaixa;
	private String codMobile;
	private String ntc;
	private BigDecimal valor;
	private BigDecimal juros;
	private String plano;
	private String tipoOperacao;
	private ImportacaoExtrato importacaoExtratoPrice;

	public PedidoItemTelefonia getPedidoItemTelefonia() {
		return pedidoItemTelefonia;
	}

	public void setPedidoItemTelefonia(PedidoItemTelefonia pedidoItemTelefonia) {
		this.pedidoItemTelefonia = pedidoItemTelefonia;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public Date getData() {
		return data;
	}

	public void setData(Date data) {
		this.data = data;
	}

	public StatusItemExtrato getStatusItemExtrato() {
		return statusItemExtrato;
	}

	public void setStatusItemExtrato(StatusItemExtrato statusItemExtrato) {
		this.statusItemExtrato = statusItemExtrato;
	}

	public TipoBaixaItemExtrato getTipoBaixa() {
		return tipoBaixa;
	}

	public void setTipoBaixa(TipoBaixaItemExtrato tipoBaixa) {
		this.tipoBaixa = tipoBaixa;
	}

	public String getCodMobile() {
		return codMobile;
	}

	public void setCodMobile(String codMobile) {
		this.codMobile = codMobile;
	}

	public String getNtc() {
		return ntc;
	}

	public void setNtc(String ntc) {
		this.ntc = ntc;
	}

	public BigDecimal getValor() {
		return valor;
	}

	public void setValor(BigDecimal valor) {
		this.valor = valor;
	}

	public BigDecimal getJuros() {
		return juros;
	}

	public void setJuros(BigDecimal juros) {
		this.juros = juros;
	}

	public String getPlano() {
		return plano;
	}

	public void setPlano(String plano) {
		this.plano = plano;
	}

	public String getTipoOperacao() {
		return tipoOperacao;
	}

	public void setTipoOperacao(String tipoOperacao) {
		this.tipoOperacao = tipoOperacao;
	}

	public ImportacaoExtrato getImportacaoExtratoPrice() {
		return importacaoExtratoPrice;
	}

	public void setImportacaoExtratoPrice(ImportacaoExtrato importacaoExtratoPrice) {
		this.importacaoExtratoPrice = importacaoExtratoPrice;
	}
}
