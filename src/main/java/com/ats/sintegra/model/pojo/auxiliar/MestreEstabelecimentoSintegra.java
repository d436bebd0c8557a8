/*
 * Identifies the taxpayer and reporting period of a Sintegra file as the establishment master
 * record. It holds the CNPJ or CPF, state registration, name, municipality, state, fax, start and
 * end dates, and three single-position codes. Each getter's CampoArquivoFiscal gives an inclusive
 * position range, and the ranges chain without gaps from 3 to 126. The class overrides neither
 * compareTo nor equals, so ordering and equality are whatever RegistroSintegra defines.
 */
package com.ats.sintegra.model.pojo.auxiliar;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.sintegra.model.pojo.enumeration.TipoEstruturaSintegra;
import com.ats.sintegra.model.pojo.enumeration.TipoFinalidadeSintegra;
import com.ats.sintegra.model.pojo.enumeration.TipoNaturezaOperacaoSintegra;
import com.ats.sintegra.model.pojo.enumeration.TipoRegistroSintegra;

import java.util.Date;

/**
 * 
 * Registro mestre do estabelecimento do Sintegra, que identifica o contribuinte
 * e o período informado no arquivo.
 * 
 * @see com.ats.sintegra.model.pojo.auxiliar.RegistroSintegra
 * @see com.ats.sintegra.model.pojo.enumeration.TipoRegistroSintegra
 * 
 */
@com.ats.sintegra.model.pojo.annotation.RegistroSintegra(TipoRegistroSintegra.MESTRE_ESTABELECIMENTO)
public class MestreEstabelecimentoSintegra extends RegistroSintegra {

	private static final long serialVersionUID = -3112214176650523514L;

	/**
	 * One long serves for both CNPJ and CPF within 14 positions; leading zeros are not kept in the
	 * stored number.
	 */
	private long cnpjCpf;
	private String inscricaoEstadual;
	private String nomeContribuinte;
	private String municipio;
	private String uf;
	/**
	 * Fax is numeric and 10 positions wide, 98 through 107.
	 */
	private long fax;
	private Date dataInicial;
	private Date dataFinal;
	private TipoEstruturaSintegra codigoConvenio;
	private TipoNaturezaOperacaoSintegra naturezaOperacao;
	private TipoFinalidadeSintegra finalidade;

	/**
	 * Stamps the record type at construction, before any setter runs.
	 */
	public MestreEstabelecimentoSintegra() {
		setTipo(TipoRegistroSintegra.MESTRE_ESTABELECIMENTO);
	}
	
	@CampoArquivoFiscal(tamanho = 14, posicaoInicial = 3, posicaoFinal = 16)
	public long getCnpjCpf() {
		return cnpjCpf;
	}
	
	public void setCnpjCpf(long cnpjCpf) {
		this.cnpjCpf = cnpjCpf;
	}
	
	@CampoArquivoFiscal(tamanho = 14, posicaoInicial = 17, posicaoFinal = 30)
	public String getInscricaoEstadual() {
		return inscricaoEstadual;
	}
	
	public void setInscricaoEstadual(String inscricaoEstadual) {
		this.inscricaoEstadual = inscricaoEstadual;
	}
	
	/**
	 * The name takes 35 positions, 31 through 65 (65 - 31 + 1 = 35); the municipality follows with
	 * 30.
	 */
	@CampoArquivoFiscal(tamanho = 35, posicaoInicial = 31, posicaoFinal = 65)
	public String getNomeContribuinte() {
		return nomeContribuinte;
	}
	
	public void setNomeContribuinte(String nomeContribuinte) {
		this.nomeContribuinte = nomeContribuinte;
	}
	
	@CampoArquivoFiscal(tamanho = 30, posicaoInicial = 66, posicaoFinal = 95)
	public String getMunicipio() {
		return municipio;
	}
	
	public void setMunicipio(String municipio) {
		this.municipio = municipio;
	}
	
	@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 96, posicaoFinal = 97)
	public String getUf() {
		return uf;
	}
	
	public void setUf(String uf) {
		this.uf = uf;
	}
	
	@CampoArquivoFiscal(tamanho = 10, posicaoInicial = 98, posicaoFinal = 107)
	public long getFax() {
		return fax;
	}
	
	public void setFax(long fax) {
		this.fax = fax;
	}
	
	/**
	 * Start and end dates are consecutive eight-position fields, 108 to 115 and 116 to 123.
	 * Nothing here checks that dataInicial precedes dataFinal.
	 */
	@CampoArquivoFiscal(tamanho = 8, posicaoInicial = 108, posicaoFinal = 115)
	public Date getDataInicial() {
		return dataInicial;
	}
	
	public void setDataInicial(Date dataInicial) {
		this.dataInicial = dataInicial;
	}
	
	@CampoArquivoFiscal(tamanho = 8, posicaoInicial = 116, posicaoFinal = 123)
	public Date getDataFinal() {
		return dataFinal;
	}
	
	public void setDataFinal(Date dataFinal) {
		this.dataFinal = dataFinal;
	}
	
	/**
	 * The last three fields are one-position enums at 124, 125 and 126, which close the record.
	 */
	@CampoArquivoFiscal(tamanho = 1, posicaoInicial = 124, posicaoFinal = 124)
	public TipoEstruturaSintegra getCodigoConvenio() {
		return codigoConvenio;
	}
	
	public void setCodigoConvenio(TipoEstruturaSintegra codigoConvenio) {
		this.codigoConvenio = codigoConvenio;
	}
	
	@CampoArquivoFiscal(tamanho = 1, posicaoInicial = 125, posicaoFinal = 125)
	public TipoNaturezaOperacaoSintegra getNaturezaOperacao() {
		return naturezaOperacao;
	}
	
	public void setNaturezaOperacao(TipoNaturezaOperacaoSintegra naturezaOperacao) {
		this.naturezaOperacao = naturezaOperacao;
	}
	
	@CampoArquivoFiscal(tamanho = 1, posicaoInicial = 126, posicaoFinal = 126)
	public TipoFinalidadeSintegra getFinalidade() {
		return finalidade;
	}
	
	public void setFinalidade(TipoFinalidadeSintegra finalidade) {
		this.finalidade = finalidade;
	}
}
