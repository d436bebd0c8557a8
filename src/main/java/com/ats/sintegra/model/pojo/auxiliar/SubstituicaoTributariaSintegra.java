/*
 * Models one substitution-tax record of a fixed-width text line. Each getter carries a
 * CampoArquivoFiscal annotation that gives its width and 1-based column span, from cnpj at 3–16 to
 * the blank filler at 98–126, and the serializer builds the line from those getters. The setters
 * for cnpj, inscricaoEstadual and uf also satisfy DependenciaPessoaSintegra, so code that fills
 * party data can work on this record. compareTo and equals share one key: the superclass key, then
 * date, cnpj, uf, modelo, serie, numero and cfop, in that order. The amounts, emitente, situacao,
 * antecipacao and inscricaoEstadual never affect ordering or equality.
 */
package com.ats.sintegra.model.pojo.auxiliar;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.sintegra.model.pojo.enumeration.TipoAntecipacaoSintegra;
import com.ats.sintegra.model.pojo.enumeration.TipoEmitenteNotaFiscalSintegra;
import com.ats.sintegra.model.pojo.enumeration.TipoModeloDocumentoFiscalSintegra;
import com.ats.sintegra.model.pojo.enumeration.TipoRegistroSintegra;
import com.ats.sintegra.model.pojo.enumeration.TipoSituacaoNotaFiscalSintegra;

import java.util.Date;

/**
 * Dados de Substituicao Tributaria.
 */
@com.ats.sintegra.model.pojo.annotation.RegistroSintegra(TipoRegistroSintegra.SUBSTITUICAO_TRIBUTARIA)
public class SubstituicaoTributariaSintegra extends RegistroSintegra implements DependenciaPessoaSintegra {

	private static final long serialVersionUID = -7453490813421102783L;

	/**
	 * Held as a number, so it cannot carry punctuation; the annotation reserves 14 columns for it.
	 */
	private long cnpj;
	private String inscricaoEstadual;
	private Date dataEmissaoRecebimento;
	private String uf;
	private TipoModeloDocumentoFiscalSintegra modelo;
	private String serie;
	private int numero;
	private int cfop;
	private TipoEmitenteNotaFiscalSintegra emitente;
	/**
	 * The three amounts are doubles, each with its own 13-column span (57–69, 70–82, 83–95); none
	 * of them takes part in compareTo or equals.
	 */
	private double baseCalculoICMS;
	private double valorICMSRetido;
	private double valorDespesasAcessorias;
	private TipoSituacaoNotaFiscalSintegra situacao;
	private TipoAntecipacaoSintegra antecipacao;

	/**
	 * Construtor padrao.
	 */
	public SubstituicaoTributariaSintegra() {
		// Tags every new instance with its record type, so no caller has to set it before the
		// superclass compareTo and equals run.
		setTipo(TipoRegistroSintegra.SUBSTITUICAO_TRIBUTARIA);
	}

	/**
	 * @return Valor de cnpj.
	 */
	@Override
	@CampoArquivoFiscal(tamanho = 14, posicaoInicial = 3, posicaoFinal = 16)
	public long getCnpj() {
		// This getter both satisfies the interface and carries the annotation, so the value set
		// through DependenciaPessoaSintegra is the one written to columns 3–16.
		return cnpj;
	}

	/* (non-Javadoc)
	 * @see com.ats.sintegra.model.pojo.auxiliar.DependenciaPessoaSintegra#setCnpj(long)
	 */
	@Override
	public void setCnpj(final long cnpj) {
		this.cnpj = cnpj;
	}

	/**
	 * @return Valor de inscricaoEstadual.
	 */
	@Override
	@CampoArquivoFiscal(tamanho = 14, posicaoInicial = 17, posicaoFinal = 30)
	public String getInscricaoEstadual() {
		return inscricaoEstadual;
	}

	/* (non-Javadoc)
	 * @see com.ats.sintegra.model.pojo.auxiliar.DependenciaPessoaSintegra#setInscricaoEstadual(java.lang.String)
	 */
	@Override
	public void setInscricaoEstadual(final String inscricaoEstadual) {
		this.inscricaoEstadual = inscricaoEstadual;
	}

	/**
	 * @return Valor de dataEmissaoRecebimento.
	 */
	@CampoArquivoFiscal(tamanho = 8, posicaoInicial = 31, posicaoFinal = 38)
	public Date getDataEmissaoRecebimento() {
		return dataEmissaoRecebimento;
	}

	/**
	 * @param dataEmissaoRecebimento
	 *            O valor para dataEmissaoRecebimento.
	 */
	public void setDataEmissaoRecebimento(final Date dataEmissaoRecebimento) {
		this.dataEmissaoRecebimento = dataEmissaoRecebimento;
	}

	/**
	 * @return Valor de uf.
	 */
	@Override
	@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 39, posicaoFinal = 40)
	public String getUf() {
		return uf;
	}

	/* (non-Javadoc)
	 * @see com.ats.sintegra.model.pojo.auxiliar.DependenciaPessoaSintegra#setUf(java.lang.String)
	 */
	@Override
	public void setUf(final String uf) {
		this.uf = uf;
	}

	/**
	 * @return Valor de modelo.
	 */
	@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 41, posicaoFinal = 42)
	public TipoModeloDocumentoFiscalSintegra getModelo() {
		return modelo;
	}

	/**
	 * @param modelo
	 *            O valor para modelo.
	 */
	public void setModelo(final TipoModeloDocumentoFiscalSintegra modelo) {
		this.modelo = modelo;
	}

	/**
	 * @return Valor de serie.
	 */
	@CampoArquivoFiscal(tamanho = 3, posicaoInicial = 43, posicaoFinal = 45)
	public String getSerie() {
		return serie;
	}

	/**
	 * @param serie
	 *            O valor para serie.
	 */
	public void setSerie(final String serie) {
		this.serie = serie;
	}

	/**
	 * @return Valor de numero.
	 */
	@CampoArquivoFiscal(tamanho = 6, posicaoInicial = 46, posicaoFinal = 51)
	public int getNumero() {
		return numero;
	}

	/**
	 * @param numero
	 *            O valor para numero.
	 */
	public void setNumero(final int numero) {
		this.numero = numero;
	}

	/**
	 * @return Valor de cfop.
	 */
	@CampoArquivoFiscal(tamanho = 4, posicaoInicial = 52, posicaoFinal = 55)
	public int getCfop() {
		return cfop;
	}

	/**
	 * @param cfop
	 *            O valor para cfop.
	 */
	public void setCfop(final int cfop) {
		this.cfop = cfop;
	}

	/**
	 * @return Valor de emitente.
	 */
	@CampoArquivoFiscal(tamanho = 1, posicaoInicial = 56, posicaoFinal = 56)
	public TipoEmitenteNotaFiscalSintegra getEmitente() {
		return emitente;
	}

	/**
	 * @param emitente
	 *            O valor para emitente.
	 */
	public void setEmitente(final TipoEmitenteNotaFiscalSintegra emitente) {
		this.emitente = emitente;
	}

	/**
	 * @return Valor de baseCalculoICMS.
	 */
	@CampoArquivoFiscal(tamanho = 13, posicaoInicial = 57, posicaoFinal = 69)
	public double getBaseCalculoICMS() {
		return baseCalculoICMS;
	}

	/**
	 * @param baseCalculoICMS
	 *            O valor para baseCalculoICMS.
	 */
	public void setBaseCalculoICMS(final double baseCalculoICMS) {
		this.baseCalculoICMS = baseCalculoICMS;
	}

	/**
	 * @return Valor de valorICMSRetido.
	 */
	@CampoArquivoFiscal(tamanho = 13, posicaoInicial = 70, posicaoFinal = 82)
	public double getValorICMSRetido() {
		return valorICMSRetido;
	}

	/**
	 * @param valorICMSRetido
	 *            O valor para valorICMSRetido.
	 */
	public void setValorICMSRetido(final double valorICMSRetido) {
		this.valorICMSRetido = valorICMSRetido;
	}

	/**
	 * @return Valor de valorDespesasAcessorias.
	 */
	@CampoArquivoFiscal(tamanho = 13, posicaoInicial = 83, posicaoFinal = 95)
	public double getValorDespesasAcessorias() {
		return valorDespesasAcessorias;
	}

	/**
	 * @param valorDespesasAcessorias
	 *            O valor para valorDespesasAcessorias.
	 */
	public void setValorDespesasAcessorias(final double valorDespesasAcessorias) {
		this.valorDespesasAcessorias = valorDespesasAcessorias;
	}

	/**
	 * @return Valor de situacao.
	 */
	@CampoArquivoFiscal(tamanho = 1, posicaoInicial = 96, posicaoFinal = 96)
	public TipoSituacaoNotaFiscalSintegra getSituacao() {
		return situacao;
	}

	/**
	 * @param situacao
	 *            O valor para situacao.
	 */
	public void setSituacao(final TipoSituacaoNotaFiscalSintegra situacao) {
		this.situacao = situacao;
	}

	/**
	 * @return Valor de antecipacao.
	 */
	@CampoArquivoFiscal(tamanho = 1, posicaoInicial = 97, posicaoFinal = 97)
	public TipoAntecipacaoSintegra getAntecipacao() {
		return antecipacao;
	}

	/**
	 * @param antecipacao
	 *            O valor para antecipacao.
	 */
	public void setAntecipacao(final TipoAntecipacaoSintegra antecipacao) {
		this.antecipacao = antecipacao;
	}

	/**
	 * @return Valor de brancos.
	 */
	@CampoArquivoFiscal(tamanho = 29, posicaoInicial = 98, posicaoFinal = 126)
	public String getBrancos() {
		// Always returns an empty string, so the 29 columns up to 126 come out as blanks (the
		// sibling tests pass "" to setBrancos and their expected lines end in spaces). The setter
		// below discards its argument, so nothing stored can reach this field.
		return "";
	}

	/**
	 * @param brancos
	 *            O valor para brancos.
	 */
	public void setBrancos(final String brancos) {
		// NOP
	}

	/* (non-Javadoc)
	 * @see com.ats.sintegra.model.pojo.auxiliar.RegistroSintegra#compareTo(com.ats.sintegra.model.pojo.auxiliar.RegistroSintegra)
	 */
	@Override
	public int compareTo(final RegistroSintegra o) {
		// The superclass key decides first; only records it counts as equal go on to the
		// field-by-field comparison below.
		int comp = super.compareTo(o);
		if (comp != 0) {
			return comp;
		}

		// The cast assumes that a zero from super.compareTo means o is also this class; any other
		// record type reaching this line throws ClassCastException.
		SubstituicaoTributariaSintegra nf = (SubstituicaoTributariaSintegra) o;

		// The date, uf, modelo and serie are compared by calling methods on them, so each must be
		// non-null on both records or a NullPointerException is thrown.
		comp = getDataEmissaoRecebimento().compareTo(nf.getDataEmissaoRecebimento());
		if (comp != 0) {
			return comp;
		}

		// Boxing to Long gives a plain -1/0/1 result for the 14-digit cnpj.
		comp = Long.valueOf(getCnpj()).compareTo(Long.valueOf(nf.getCnpj()));
		if (comp != 0) {
			return comp;
		}

		comp = getUf().compareTo(nf.getUf());
		if (comp != 0) {
			return comp;
		}

		// Enum compareTo follows the constants' declaration order, not their text in the file.
		comp = getModelo().compareTo(nf.getModelo());
		if (comp != 0) {
			return comp;
		}

		comp = getSerie().compareTo(nf.getSerie());
		if (comp != 0) {
			return comp;
		}

		// Subtraction returns the size of the gap, not just its sign: numero 10 against 7 gives 3,
		// so this record sorts after the other.
		comp = getNumero() - nf.getNumero();
		if (comp != 0) {
			return comp;
		}

		// cfop is the last tiebreaker; its difference, zero included, is the final result.
		comp = getCfop() - nf.getCfop();
		return comp;
	}

	/* (non-Javadoc)
	 * @see com.ats.sintegra.model.pojo.auxiliar.RegistroSintegra#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(final Object obj) {
		// The superclass check runs first, so records of another type, or with a different
		// superclass key, are unequal before any cast.
		if (!super.equals(obj) || !(obj instanceof SubstituicaoTributariaSintegra)) {
			return false;
		}
		SubstituicaoTributariaSintegra nf = (SubstituicaoTributariaSintegra) obj;

		// Uses the same seven fields as compareTo, so two records are equal exactly when compareTo
		// returns 0, whatever their amounts; null date, uf, modelo or serie throws here too.
		if (!(getDataEmissaoRecebimento().equals(nf.getDataEmissaoRecebimento()) && (getCnpj() == nf.getCnpj())
				&& getUf().equals(nf.getUf()) && getModelo().equals(nf.getModelo()) && getSerie().equals(nf.getSerie())
				&& (getNumero() == nf.getNumero()) && (getCfop() == nf.getCfop()))) {
			return false;
		}

		return true;
	}

}
