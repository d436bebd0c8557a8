/*
 * Holds the parameters for producing an EFD Contribuições file, extending ArquivoFiscalFilter with
 * the head office, the branches, the period, enum choices for the file's opening data, prior
 * credit balances, and a flag for the M400, M410, M800 and M810 records. The class is a mutable
 * bean in which every instance field has a getter and a setter that store or return the value as
 * given, with no validation. getEcf and getPeriodoAprovCredito behave differently: each fills a
 * null field on first read and returns that same object on later calls.
 */
package com.ats.efd.contribuicao.model.pojo.filter;

import com.ats.arquivofiscal.model.filter.ArquivoFiscalFilter;
import com.ats.basico.model.pojo.Filial;
import com.ats.efd.contribuicao.model.pojo.enumeration.IncidenciaTributariaPeriodoEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.IndicadorSituacaoEspecialEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.MetodoApropriacaoCreditoEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.NaturezaPessoaJuridicaEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.TipoAtividadeEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.TipoContribuicaoApuradaEFDContribuicao;
import com.ats.efd.model.pojo.enumeration.TipoFinalidadeEFD;
import com.ats.efd.model.pojo.filter.ArquivoEFDFilterECF;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.util.PeriodoUtil;

import java.math.BigDecimal;
import java.util.Collection;

public class ArquivoEFDContribuicaoFilter extends ArquivoFiscalFilter {

	/**
	 * With an explicit id, a serialized form is matched against this value instead of one computed
	 * from the class shape, and all the non-transient fields below belong to that form.
	 */
	private static final long serialVersionUID = 2914357079943275882L;

	private Filial matriz;
	/**
	 * The setter keeps the caller's collection itself, so later changes the caller makes to it
	 * show through getFiliais.
	 */
	private Collection<Filial> filiais;
	private Periodo periodo;
	private TipoFinalidadeEFD finalidadeArquivo;
	private IndicadorSituacaoEspecialEFDContribuicao indicadorSituacaoEspecial;
	/**
	 * Kept as given; null, empty or malformed text is not rejected here.
	 */
	private String reciboDeclaracaoAnterior;
	private NaturezaPessoaJuridicaEFDContribuicao naturezaPessoaJuridica;
	private TipoAtividadeEFDContribuicao tipoAtividade;
	private IncidenciaTributariaPeriodoEFDContribuicao incidenciaTributariaPeriodo;
	private MetodoApropriacaoCreditoEFDContribuicao metodoApropriacaoCreditosComuns;
	private TipoContribuicaoApuradaEFDContribuicao tipoContribuicaoApuradaPeriodo;
	/**
	 * Null until set; this class supplies no zero default for either balance.
	 */
	private BigDecimal saldoCredorAnteriorPis;
	private BigDecimal saldoCredorAnteriorCofins;
	private Periodo periodoAprovCredito;
	/**
	 * No range is enforced, so any BigDecimal or null is accepted.
	 */
	private BigDecimal percentualAproveitamentoCredito;
	/**
	 * As a primitive, this starts false, so those records stay off unless set to true.
	 */
	private boolean gerarM400_M410_M800_M810;
	/**
	 * Null until the first getEcf call or a setEcf call.
	 */
	private ArquivoEFDFilterECF ecf;
	
	public Filial getMatriz() {
		return matriz;
	}

	public void setMatriz(Filial matriz) {
		this.matriz = matriz;
	}

	public Collection<Filial> getFiliais() {
		return filiais;
	}

	public void setFiliais(Collection<Filial> filiais) {
		this.filiais = filiais;
	}

	public Periodo getPeriodo() {
		return periodo;
	}

	public void setPeriodo(Periodo periodo) {
		this.periodo = periodo;
	}

	public TipoFinalidadeEFD getFinalidadeArquivo() {
		return finalidadeArquivo;
	}

	public void setFinalidadeArquivo(TipoFinalidadeEFD finalidadeArquivo) {
		this.finalidadeArquivo = finalidadeArquivo;
	}

	public IndicadorSituacaoEspecialEFDContribuicao getIndicadorSituacaoEspecial() {
		return indicadorSituacaoEspecial;
	}

	public void setIndicadorSituacaoEspecial(IndicadorSituacaoEspecialEFDContribuicao indicadorSituacaoEspecial) {
		this.indicadorSituacaoEspecial = indicadorSituacaoEspecial;
	}

	public String getReciboDeclaracaoAnterior() {
		return reciboDeclaracaoAnterior;
	}

	public void setReciboDeclaracaoAnterior(String reciboDeclaracaoAnterior) {
		this.reciboDeclaracaoAnterior = reciboDeclaracaoAnterior;
	}

	public NaturezaPessoaJuridicaEFDContribuicao getNaturezaPessoaJuridica() {
		return naturezaPessoaJuridica;
	}

	public void setNaturezaPessoaJuridica(NaturezaPessoaJuridicaEFDContribuicao naturezaPessoaJuridica) {
		this.naturezaPessoaJuridica = naturezaPessoaJuridica;
	}

	public TipoAtividadeEFDContribuicao getTipoAtividade() {
		return tipoAtividade;
	}

	public void setTipoAtividade(TipoAtividadeEFDContribuicao tipoAtividade) {
		this.tipoAtividade = tipoAtividade;
	}

	public IncidenciaTributariaPeriodoEFDContribuicao getIncidenciaTributariaPeriodo() {
		return incidenciaTributariaPeriodo;
	}

	public void setIncidenciaTributariaPeriodo(IncidenciaTributariaPeriodoEFDContribuicao incidenciaTributariaPeriodo) {
		this.incidenciaTributariaPeriodo = incidenciaTributariaPeriodo;
	}

	public MetodoApropriacaoCreditoEFDContribuicao getMetodoApropriacaoCreditosComuns() {
		return metodoApropriacaoCreditosComuns;
	}

	public void setMetodoApropriacaoCreditosComuns(MetodoApropriacaoCreditoEFDContribuicao metodoApropriacaoCreditosComuns) {
		this.metodoApropriacaoCreditosComuns = metodoApropriacaoCreditosComuns;
	}

	public TipoContribuicaoApuradaEFDContribuicao getTipoContribuicaoApuradaPeriodo() {
		return tipoContribuicaoApuradaPeriodo;
	}

	public void setTipoContribuicaoApuradaPeriodo(TipoContribuicaoApuradaEFDContribuicao tipoContribuicaoApuradaPeriodo) {
		this.tipoContribuicaoApuradaPeriodo = tipoContribuicaoApuradaPeriodo;
	}

	public BigDecimal getSaldoCredorAnteriorPis() {
		return saldoCredorAnteriorPis;
	}

	public void setSaldoCredorAnteriorPis(BigDecimal saldoCredorAnteriorPis) {
		this.saldoCredorAnteriorPis = saldoCredorAnteriorPis;
	}

	public BigDecimal getSaldoCredorAnteriorCofins() {
		return saldoCredorAnteriorCofins;
	}

	public void setSaldoCredorAnteriorCofins(BigDecimal saldoCredorAnteriorCofins) {
		this.saldoCredorAnteriorCofins = saldoCredorAnteriorCofins;
	}

	/**
	 * Because the object is created on first read and kept, callers can fill nested values through
	 * getEcf() without setting one first; after setEcf(null), the next read creates a new, empty
	 * instance.
	 */
	public ArquivoEFDFilterECF getEcf() {
		if(ecf == null)
			ecf = new ArquivoEFDFilterECF();
		return ecf;
	}

	public void setEcf(ArquivoEFDFilterECF ecf) {
		this.ecf = ecf;
	}

	/**
	 * The default comes from PeriodoUtil.mesPassado() at the first read, not at construction, and
	 * is then cached, so it depends on when the value is first read; after
	 * setPeriodoAprovCredito(null), the next read computes it again.
	 */
	public Periodo getPeriodoAprovCredito() {
		if(periodoAprovCredito == null) {
			periodoAprovCredito = PeriodoUtil.mesPassado();
		}
		return periodoAprovCredito;
	}

	public void setPeriodoAprovCredito(Periodo periodoAprovCredito) {
		this.periodoAprovCredito = periodoAprovCredito;
	}

	public BigDecimal getPercentualAproveitamentoCredito() {
		return percentualAproveitamentoCredito;
	}

	public void setPercentualAproveitamentoCredito(BigDecimal percentualAproveitamentoCredito) {
		this.percentualAproveitamentoCredito = percentualAproveitamentoCredito;
	}

	/**
	 * Returns false until the setter stores true, because the field is primitive.
	 */
	public boolean getGerarM400_M410_M800_M810() {
		return gerarM400_M410_M800_M810;
	}
	
	public void setGerarM400_M410_M800_M810(boolean gerarM400_M410_M800_M810) {
		this.gerarM400_M410_M800_M810 = gerarM400_M410_M800_M810;
	}
	
}
