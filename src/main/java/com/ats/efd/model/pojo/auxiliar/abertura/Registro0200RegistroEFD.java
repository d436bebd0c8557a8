/*
 * Holds the fields of one REGISTRO_0200 record with plain getters and setters, and marks each
 * getter with @CampoArquivoFiscal to give its slot in a pipe-delimited line and its size or
 * decimal places. Slot 1 carries the record code, so the fields start at posicaoInicial 2, which
 * matches the order of "|0200|PR01|..." expected in Registro0200RegistroEFDTest. The class
 * provides RegistroUnidade through getUnidade and does no checking of its own beyond the
 * annotations.
 */
package com.ats.efd.model.pojo.auxiliar.abertura;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.model.pojo.auxiliar.AbstractRegistroEFD;
import com.ats.efd.model.pojo.auxiliar.RegistroUnidade;
import com.ats.efd.model.pojo.enumeration.TipoItemEFD;
import com.ats.efd.model.pojo.enumeration.TipoRegistroEFD;

import org.hibernate.validator.NotNull;

public class Registro0200RegistroEFD extends AbstractRegistroEFD implements RegistroUnidade {

	private static final long serialVersionUID = -7480589814308317347L;

	private String codigoItem;
	private String descricao;
	private String codigoBarra;
	private String codigoAnteriorItem;
	private String unidade;
	private TipoItemEFD tipoItem;
	private String ncm;
	private String codigoExIpi;
	/**
	 * This is a primitive int, so an unset value is 0 rather than null, while codigoServico is an
	 * Integer and can stay null.
	 */
	private int codigoGenero;
	private Integer codigoServico;
	private double aliquotaICMS;
	private String cest;

	@Override
	public TipoRegistroEFD tipoRegistro() {
		return TipoRegistroEFD.REGISTRO_0200;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 60, posicaoInicial = 2)
	public String getCodigoItem() {
		return codigoItem;
	}

	public void setCodigoItem(String valor) {
		this.codigoItem = valor;
	}

	@CampoArquivoFiscal(posicaoInicial = 3)
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String valor) {
		this.descricao = valor;
	}

	@CampoArquivoFiscal(posicaoInicial = 4)
	public String getCodigoBarra() {
		return codigoBarra;
	}

	public void setCodigoBarra(String valor) {
		this.codigoBarra = valor;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 60, posicaoInicial = 5)
	public String getCodigoAnteriorItem() {
		return codigoAnteriorItem;
	}

	public void setCodigoAnteriorItem(String valor) {
		this.codigoAnteriorItem = valor;
	}

	@Override
	@CampoArquivoFiscal(tamanhoMaximo = 6, posicaoInicial = 6)
	public String getUnidade() {
		return unidade;
	}

	public void setUnidade(String valor) {
		this.unidade = valor;
	}

	@NotNull
	@CampoArquivoFiscal(tamanhoMaximo = 2, posicaoInicial = 7)
	public TipoItemEFD getTipoItem() {
		return tipoItem;
	}

	public void setTipoItem(TipoItemEFD valor) {
		this.tipoItem = valor;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 8, posicaoInicial = 8)
	public String getNcm() {
		return ncm;
	}

	public void setNcm(String valor) {
		this.ncm = valor;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 3, posicaoInicial = 9)
	public String getCodigoExIpi() {
		return codigoExIpi;
	}

	public void setCodigoExIpi(String valor) {
		this.codigoExIpi = valor;
	}

	@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 10)
	public int getCodigoGenero() {
		return codigoGenero;
	}

	public void setCodigoGenero(int valor) {
		this.codigoGenero = valor;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 4, posicaoInicial = 11)
	public Integer getCodigoServico() {
		return codigoServico;
	}

	public void setCodigoServico(Integer valor) {
		this.codigoServico = valor;
	}

	/**
	 * With two decimal places the test expects 18.0 to be written as "18,00", using a comma as the
	 * separator.
	 */
	@CampoArquivoFiscal(tamanhoMaximo = 6, decimais = 2, posicaoInicial = 12)
	public double getAliquotaICMS() {
		return aliquotaICMS;
	}

	public void setAliquotaICMS(double valor) {
		this.aliquotaICMS = valor;
	}
	
	/**
	 * This is the only field here tagged with versaoLayout; when it is left null the test expects
	 * an empty last field, which gives the closing "||".
	 */
	@CampoArquivoFiscal(tamanhoMaximo = 7, posicaoInicial = 13, versaoLayout = 11)
	public String getCest() {
		return cest;
	}

	public void setCest(String cest) {
		this.cest = cest;
	}

}
