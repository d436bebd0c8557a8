/*
 * Data holder for record type REGISTRO_0000: plain fields with accessors, where each getter's
 * CampoArquivoFiscal annotation gives the field's position and, for most, a fixed or maximum size.
 * Positions run 2 through 15 in getter order, and the base class's type getter is the only other
 * annotated one, with position -2.
 */
package com.ats.efd.model.pojo.auxiliar.abertura;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.model.pojo.auxiliar.AbstractRegistroEFD;
import com.ats.efd.model.pojo.enumeration.TipoAtividadeEFD;
import com.ats.efd.model.pojo.enumeration.TipoFinalidadeEFD;
import com.ats.efd.model.pojo.enumeration.TipoRegistroEFD;

import java.util.Date;

public class Registro0000RegistroEFD extends AbstractRegistroEFD {

	private static final long	serialVersionUID	= -6992513266178571281L;

	private String				codigoVersaoLeiaute;
	private TipoFinalidadeEFD	finalidadeArquivo;
	/**
	 * Both Date fields keep the caller's reference, since the setters store it directly, so later
	 * changes to that Date object show through here.
	 */
	private Date				dataInicio;
	private Date				dataFinal;
	private String				nomeEntidade;
	/**
	 * cnpj and cpf are boxed Long, so an unset one reads as null, and as numbers they hold no
	 * leading zeros; the annotations give them lengths 14 and 11.
	 */
	private Long				cnpj;
	private Long				cpf;
	private String				uf;
	private String				inscricaoEstadual;
	/**
	 * codigoMunicipio is a primitive int, so when never set it reads as 0 rather than null.
	 */
	private int					codigoMunicipio;
	private String				inscricaoMunicipal;
	private String				suframa;
	private String				perfilArquivo;
	private TipoAtividadeEFD	tipoAtividade;

	/**
	 * The base constructor calls this and stores REGISTRO_0000 in tipo, so it returns a constant
	 * and reads no field of this class.
	 */
	@Override
	public TipoRegistroEFD tipoRegistro() {
		return TipoRegistroEFD.REGISTRO_0000;
	}

	@CampoArquivoFiscal(tamanho = 3, posicaoInicial = 2)
	public String getCodigoVersaoLeiaute() {
		return codigoVersaoLeiaute;
	}

	public void setCodigoVersaoLeiaute(String codigoVersaoLeiaute) {
		this.codigoVersaoLeiaute = codigoVersaoLeiaute;
	}

	/**
	 * finalidadeArquivo, perfilArquivo and tipoAtividade all take a maximum size of 1, two of them
	 * as enums and one as a String.
	 */
	@CampoArquivoFiscal(tamanhoMaximo = 1, posicaoInicial = 3)
	public TipoFinalidadeEFD getFinalidadeArquivo() {
		return finalidadeArquivo;
	}

	public void setFinalidadeArquivo(TipoFinalidadeEFD finalidadeArquivo) {
		this.finalidadeArquivo = finalidadeArquivo;
	}

	@CampoArquivoFiscal(tamanho = 8, posicaoInicial = 4)
	public Date getDataInicio() {
		return dataInicio;
	}

	public void setDataInicio(Date dataInicio) {
		this.dataInicio = dataInicio;
	}

	@CampoArquivoFiscal(tamanho = 8, posicaoInicial = 5)
	public Date getDataFinal() {
		return dataFinal;
	}

	public void setDataFinal(Date dataFinal) {
		this.dataFinal = dataFinal;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 100, posicaoInicial = 6)
	public String getNomeEntidade() {
		return nomeEntidade;
	}

	public void setNomeEntidade(String nomeEntidade) {
		this.nomeEntidade = nomeEntidade;
	}

	@CampoArquivoFiscal(tamanho = 14, posicaoInicial = 7)
	public Long getCnpj() {
		return cnpj;
	}

	public void setCnpj(Long cnpj) {
		this.cnpj = cnpj;
	}

	@CampoArquivoFiscal(tamanho = 11, posicaoInicial = 8)
	public Long getCpf() {
		return cpf;
	}

	public void setCpf(Long cpf) {
		this.cpf = cpf;
	}

	@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 9)
	public String getUf() {
		return uf;
	}

	public void setUf(String uf) {
		this.uf = uf;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 14, posicaoInicial = 10)
	public String getInscricaoEstadual() {
		return inscricaoEstadual;
	}

	public void setInscricaoEstadual(String inscricaoEstadual) {
		this.inscricaoEstadual = inscricaoEstadual;
	}

	@CampoArquivoFiscal(tamanho = 7, posicaoInicial = 11)
	public int getCodigoMunicipio() {
		return codigoMunicipio;
	}

	public void setCodigoMunicipio(int codigoMunicipio) {
		this.codigoMunicipio = codigoMunicipio;
	}

	/**
	 * The only getter here with a position but neither tamanho nor tamanhoMaximo.
	 */
	@CampoArquivoFiscal(posicaoInicial = 12)
	public String getInscricaoMunicipal() {
		return inscricaoMunicipal;
	}

	public void setInscricaoMunicipal(String inscricaoMunicipal) {
		this.inscricaoMunicipal = inscricaoMunicipal;
	}

	@CampoArquivoFiscal(tamanho = 9, posicaoInicial = 13)
	public String getSuframa() {
		return suframa;
	}

	public void setSuframa(String suframa) {
		this.suframa = suframa;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 1, posicaoInicial = 14)
	public String getPerfilArquivo() {
		return perfilArquivo;
	}

	public void setPerfilArquivo(String perfilArquivo) {
		this.perfilArquivo = perfilArquivo;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 1, posicaoInicial = 15)
	public TipoAtividadeEFD getTipoAtividade() {
		return tipoAtividade;
	}

	public void setTipoAtividade(TipoAtividadeEFD tipoAtividade) {
		this.tipoAtividade = tipoAtividade;
	}
}
