/*
 * Holds a set of report criteria as a mutable bean: branches, order status and type, seller,
 * delivery date, print type, a billing period, a query period and three on/off switches. Every
 * field goes through plain accessors, except the billing period, which its getter fills on first
 * read so callers never receive null for it. Object fields stay null until set.
 */
package com.ats.venda.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.impl.DynamicFilter;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.venda.model.pojo.filtro.enumeration.PeriodoConsultaFaturamento;
import com.ats.venda.model.pojo.filtro.enumeration.StatusPedido;
import com.ats.venda.model.pojo.filtro.enumeration.TipoPedido;
import com.ats.venda.model.pojo.filtro.enumeration.TipoRelatorioImpressao;

import java.util.Date;

public class RelatorioCompPrecoVendaTabelaFilter extends DynamicFilter {

	private static final long serialVersionUID = 1831957254544067336L;

	/**
	 * Stored and returned as the same array reference, so a caller that changes an element after
	 * setFiliais or getFiliais changes this filter too.
	 */
	private Filial[] filiais;
	private StatusPedido status;
	private Vendedor vendedor;
	private Date dataEntregaPedido;
	private TipoRelatorioImpressao tipoRelatorio;
	/**
	 * Primitive flags, so totalizarDia, calculaFrete and calculaRateio read false until a setter
	 * is called and, unlike the object fields, cannot express an unset state.
	 */
	private boolean totalizarDia;
    private TipoPedido tipoPedido;
    private Periodo periodoFaturamento;
    private PeriodoConsultaFaturamento periodoConsulta;
    private boolean calculaFrete;
    private boolean calculaRateio;

	public Filial[] getFiliais() {
		return filiais;
	}

	public void setFiliais(Filial[] filiais) {
		this.filiais = filiais;
	}

	public StatusPedido getStatus() {
		return status;
	}

	public void setStatus(StatusPedido status) {
		this.status = status;
	}

	public Vendedor getVendedor() {
		return vendedor;
	}

	public void setVendedor(Vendedor vendedor) {
		this.vendedor = vendedor;
	}

	public Date getDataEntregaPedido() {
		return dataEntregaPedido;
	}

	public void setDataEntregaPedido(Date dataEntregaPedido) {
		this.dataEntregaPedido = dataEntregaPedido;
	}

	public TipoRelatorioImpressao getTipoRelatorio() {
		return tipoRelatorio;
	}

	public void setTipoRelatorio(TipoRelatorioImpressao tipoRelatorio) {
		this.tipoRelatorio = tipoRelatorio;
	}

	public boolean isTotalizarDia() {
		return totalizarDia;
	}

	public void setTotalizarDia(boolean totalizarDia) {
		this.totalizarDia = totalizarDia;
	}

	public TipoPedido getTipoPedido() {
		return tipoPedido;
	}

	public void setTipoPedido(TipoPedido tipoPedido) {
		this.tipoPedido = tipoPedido;
	}

	/**
	 * Lazily defaults the billing period: on a read with a null field, the result of
	 * PeriodoUtil.mes() is stored and returned, and later reads return that same object. Passing
	 * null to setPeriodoFaturamento only clears it until the next get, which stores a fresh
	 * PeriodoUtil.mes() result.
	 */
	public Periodo getPeriodoFaturamento() {
		if (periodoFaturamento == null) {
			this.periodoFaturamento = new Periodo();
			Periodo periodo = PeriodoUtil.mes();
			this.periodoFaturamento = periodo;
		}	
		return periodoFaturamento;
	}

	public void setPeriodoFaturamento(Periodo periodoFaturamento) {
		this.periodoFaturamento = periodoFaturamento;
	}

	public PeriodoConsultaFaturamento getPeriodoConsulta() {
		return periodoConsulta;
	}
	
	public void setPeriodoConsulta(PeriodoConsultaFaturamento periodoConsulta) {
		this.periodoConsulta = periodoConsulta;
	}

	public boolean isCalculaFrete() {
		return calculaFrete;
	}

	public void setCalculaFrete(boolean calculaFrete) {
		this.calculaFrete = calculaFrete;
	}

	public boolean isCalculaRateio() {
		return calculaRateio;
	}

	public void setCalculaRateio(boolean calculaRateio) {
		this.calculaRateio = calculaRateio;
	}	
}
