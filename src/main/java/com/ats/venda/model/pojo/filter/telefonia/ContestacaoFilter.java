/*
 * Serializable set of filter criteria for contestation queries: branches, period, type, cycle
 * fields, contract statuses and three "apenas" flags. Most accessors pass values straight through,
 * but some getters supply defaults when their field is null. getPeriodo and getTipoConsulta write
 * their default back into the field, so simply reading them changes the object's state. The three
 * flag getters return a non-null Boolean through NullUtil.booleanNotNull and leave the field
 * untouched.
 */
package com.ats.venda.model.pojo.filter.telefonia;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.enumeration.Quinzena;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.enumeration.Meses;
import com.ats.telefonia.enumeration.TipoConsultaContestacao;
import com.ats.telefoniapojo.enumeration.StatusContrato;
import com.ats.telefoniapojo.enumeration.TipoContestacao;
import com.ats.venda.model.pojo.telefonia.CicloImportacao;

import java.io.Serializable;
import java.util.Collection;

public class ContestacaoFilter implements Serializable {

	private static final long serialVersionUID = 7825844941019915870L;

	/**
	 * Arrays are stored and returned by reference, so a caller editing the array afterwards
	 * changes the filter too.
	 */
	private Filial[] filiais;

	private Periodo periodo;

	private TipoContestacao tipo;

	private String tipoExtrato;

	private String codigoAgenteVenda;

	/**
	 * Quinzena, month and year of the cycle are separate fields; nothing here checks them against
	 * cicloImportacao or against each other.
	 */
	private Quinzena quinzenaCiclo;

	private Meses mesCiclo;

	private Integer anoCiclo;

	private CicloImportacao cicloImportacao;

	private Boolean apenasAContestar;

	private Boolean apenasPagosAMais;

	private Boolean apenasPagosCorretamente;

	/**
	 * Holds whatever objects the caller sets, with no element type enforced by the filter.
	 */
	private Collection<Object> dados;

	private TipoConsultaContestacao tipoConsulta;
	
	private StatusContrato[] statusContrato;

	public Filial[] getFiliais() {
		return this.filiais;
	}

	public void setFiliais(Filial[] filiais) {
		this.filiais = filiais;
	}

	public Periodo getPeriodo() {
		// Fills the field on first read and keeps it, so the default is whatever PeriodoUtil.mes()
		// returned on that first call. A later setPeriodo(null) only clears it until the next get.
		if (this.periodo == null) {
			this.periodo = PeriodoUtil.mes();
		}
		return periodo;
	}

	public void setPeriodo(Periodo periodo) {
		this.periodo = periodo;
	}

	public TipoContestacao getTipo() {
		return tipo;
	}

	public void setTipo(TipoContestacao tipo) {
		this.tipo = tipo;
	}

	public Boolean getApenasAContestar() {
		// Passes true as the fallback, while the other two flags use the one-argument form; the
		// field itself stays null if it was never set.
		return NullUtil.booleanNotNull(this.apenasAContestar, true);
	}

	public void setApenasAContestar(Boolean apenasAContestar) {
		this.apenasAContestar = apenasAContestar;
	}

	public Boolean getApenasPagosAMais() {
		return NullUtil.booleanNotNull(this.apenasPagosAMais);
	}

	public void setApenasPagosAMais(Boolean apenasPagosAMais) {
		this.apenasPagosAMais = apenasPagosAMais;
	}

	public Boolean getApenasPagosCorretamente() {
		return NullUtil.booleanNotNull(this.apenasPagosCorretamente);
	}

	public void setApenasPagosCorretamente(Boolean apenasPagosCorretamente) {
		this.apenasPagosCorretamente = apenasPagosCorretamente;
	}

	public String getTipoExtrato() {
		return tipoExtrato;
	}

	public void setTipoExtrato(String tipoExtrato) {
		this.tipoExtrato = tipoExtrato;
	}

	public String getCodigoAgenteVenda() {
		return codigoAgenteVenda;
	}

	public void setCodigoAgenteVenda(String codigoAgenteVenda) {
		this.codigoAgenteVenda = codigoAgenteVenda;
	}

	public Quinzena getQuinzenaCiclo() {
		return quinzenaCiclo;
	}

	public void setQuinzenaCiclo(Quinzena quinzenaCiclo) {
		this.quinzenaCiclo = quinzenaCiclo;
	}

	public Meses getMesCiclo() {
		return mesCiclo;
	}

	public void setMesCiclo(Meses mesCiclo) {
		this.mesCiclo = mesCiclo;
	}

	public Integer getAnoCiclo() {
		return anoCiclo;
	}

	public void setAnoCiclo(Integer anoCiclo) {
		this.anoCiclo = anoCiclo;
	}

	public CicloImportacao getCicloImportacao() {
		return cicloImportacao;
	}

	public void setCicloImportacao(CicloImportacao cicloImportacao) {
		this.cicloImportacao = cicloImportacao;
	}

	public Collection<Object> getDados() {
		return dados;
	}

	public void setDados(Collection<Object> dados) {
		this.dados = dados;
	}

	public TipoConsultaContestacao getTipoConsulta() {
		// Goes through the setter, so POR_CICLO is stored on first read and later reads, and
		// serialization, see it as if it had been set explicitly.
		if (tipoConsulta == null) {
			this.setTipoConsulta(TipoConsultaContestacao.POR_CICLO);
		}
		return tipoConsulta;
	}

	public void setTipoConsulta(TipoConsultaContestacao tipoConsulta) {
		this.tipoConsulta = tipoConsulta;
	}

	public StatusContrato[] getStatusContrato() {
		return statusContrato;
	}

	public void setStatusContrato(StatusContrato[] statusContrato) {
		this.statusContrato = statusContrato;
	}

}
