/*
 * Carries the criteria for a search over documents: branches, which kind of date the period
 * applies to, the period itself, document type, bank, wallet, currency, person, an active/inactive
 * Boolean and a list of document situations. It extends SearchFilterImpl, so it can be passed
 * wherever that framework filter type is accepted. Two getters fill in defaults lazily and store
 * them in the field, so later reads return the same object.
 */
package com.ats.financeiro.model.pojo.filtro;

import com.ats.basico.model.pojo.Banco;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.enumeration.TipoPeriodo;
import com.ats.financeiro.model.pojo.Carteira;
import com.ats.financeiro.model.pojo.Moeda;
import com.ats.financeiro.model.pojo.TipoDocumento;
import com.ats.financeiro.model.pojo.enumeration.TipoSituacaoDocumento;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;
import com.ats.framework.service.validation.annotations.Descricao;
import com.ats.framework.service.validation.annotations.PeriodoValido;
import com.ats.framework.util.DateUtil;

import java.util.Date;
import java.util.List;

public class MovimentoDocPagarReceberFilter extends SearchFilterImpl{

	private static final long serialVersionUID = 1258268736994371700L;

	/**
	 * The getter returns this same array instance, so changes a caller makes to the array show up
	 * in the filter.
	 */
	private Filial[] filiais;

	private TipoPeriodo tipoPeriodo;

	private Periodo periodo;

	private TipoDocumento tipoDocumento;
	private Banco banco;
	private Carteira carteira;
	private Moeda moeda;
	private Pessoa pessoa;

	/**
	 * Boxed Boolean, so null is a third state besides TRUE and FALSE, and nothing here gives it a
	 * default.
	 */
	private Boolean ambasAtivoInativo;

	private List<TipoSituacaoDocumento> situacoes;
	
	public MovimentoDocPagarReceberFilter() {
		super();
	}

	public Boolean getAmbasAtivoInativo() {
		return ambasAtivoInativo;
	}

	public Banco getBanco() {
		return banco;
	}

	public Carteira getCarteira() {
		return carteira;
	}

	public Filial[] getFiliais() {
		return filiais;
	}

	public Moeda getMoeda() {
		return moeda;
	}

	public TipoDocumento getTipoDocumento() {
		return tipoDocumento;
	}

	/**
	 * Lazily defaults to DATA_EMISSAO on first read and keeps it, so a caller that never chose a
	 * type still gets a non-null value. Calling setTipoPeriodo(null) brings the default back on
	 * the next read.
	 */
	public TipoPeriodo getTipoPeriodo() {
		if(tipoPeriodo == null)
			tipoPeriodo = TipoPeriodo.DATA_EMISSAO;
		return tipoPeriodo;
	}

	@Descricao("Período")
	@PeriodoValido
	public Periodo getPeriodo() {
		// The default is built from the current date, shifted back by 3 through
		// DateUtil.decrementaDia for the start and forward by 3 through DateUtil.incrementaDia for
		// the end. Because @PeriodoValido sits on this getter, validation sees this defaulted
		// value rather than null.
		if(periodo == null)
			periodo = new Periodo(DateUtil.decrementaDia(new Date(), 3), DateUtil.incrementaDia(new Date(), 3));
		return periodo;
	}

	public void setAmbasAtivoInativo(Boolean ambasAtivoInativo) {
		this.ambasAtivoInativo = ambasAtivoInativo;
	}

	public void setBanco(Banco banco) {
		this.banco = banco;
	}

	public void setCarteira(Carteira carteira) {
		this.carteira = carteira;
	}

	public void setFiliais(Filial[] filiais) {
		this.filiais = filiais;
	}

	public void setMoeda(Moeda moeda) {
		this.moeda = moeda;
	}

	public void setTipoDocumento(TipoDocumento tipoDocumento) {
		this.tipoDocumento = tipoDocumento;
	}

	public void setTipoPeriodo(TipoPeriodo tipoPeriodo) {
		this.tipoPeriodo = tipoPeriodo;
	}

	public void setPeriodo(Periodo periodo) {
		this.periodo = periodo;
	}

	/**
	 * Final accessors, so subclasses cannot change how situations are read or stored. A null value
	 * means no list was given.
	 */
	public final List<TipoSituacaoDocumento> getSituacoes() {
		return situacoes;
	}

	public final void setSituacoes(List<TipoSituacaoDocumento> situacoes) {
		this.situacoes = situacoes;
	}

	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}
}
