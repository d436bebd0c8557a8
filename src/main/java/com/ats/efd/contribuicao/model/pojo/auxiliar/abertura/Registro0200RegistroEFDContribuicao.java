/*
 * Describes one item as a REGISTRO_0200 record holding eleven values. Each value is read through a
 * getter annotated with its position, 2 through 12, and set by an unchecked setter. The class also
 * implements RegistroUnidade, and getUnidade is marked as an override, so code written against
 * that interface can read the item's unit without knowing the record type.
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar.abertura;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.contribuicao.model.pojo.auxiliar.AbstractRegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.TipoRegistroEFDContribuicao;
import com.ats.efd.model.pojo.auxiliar.RegistroUnidade;
import com.ats.efd.model.pojo.enumeration.TipoItemEFD;

import org.hibernate.validator.NotNull;

public class Registro0200RegistroEFDContribuicao extends AbstractRegistroEFDContribuicao implements RegistroUnidade {

	private static final long serialVersionUID = -200716294358059742L;
	private String codigoItem;
	private String descricao;
	private String codigoBarra;
	private String codigoAnteriorItem;
	private String unidade;
	private TipoItemEFD tipoItem;
	private String ncm;
	private String codigoExIpi;
	/**
	 * codigoGenero and aliquotaICMS are primitives, so they read as 0 and 0.0 when unset rather
	 * than null.
	 */
	private int codigoGenero;
	private String codigoServico;
	private double aliquotaICMS;

	@Override
	public TipoRegistroEFDContribuicao tipoRegistro() {
		return TipoRegistroEFDContribuicao.REGISTRO_0200;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 60, posicaoInicial = 2)
	public String getCodigoItem() {
		return codigoItem;
	}

	public void setCodigoItem(String valor) {
		codigoItem = valor;
	}

	/**
	 * descricao and codigoBarra declare only a position, with no size attribute.
	 */
	@CampoArquivoFiscal(posicaoInicial = 3)
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String valor) {
		descricao = valor;
	}

	@CampoArquivoFiscal(posicaoInicial = 4)
	public String getCodigoBarra() {
		return codigoBarra;
	}

	public void setCodigoBarra(String valor) {
		codigoBarra = valor;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 60, posicaoInicial = 5)
	public String getCodigoAnteriorItem() {
		return codigoAnteriorItem;
	}

	public void setCodigoAnteriorItem(String valor) {
		codigoAnteriorItem = valor;
	}

	@Override
	@CampoArquivoFiscal(tamanhoMaximo = 6, posicaoInicial = 6)
	public String getUnidade() {
		return unidade;
	}

	public void setUnidade(String valor) {
		unidade = valor;
	}

	/**
	 * Hibernate Validator's NotNull marks tipoItem as required, so a validation pass flags an item
	 * whose type was never set. The setter itself still accepts null.
	 */
	@NotNull
	@CampoArquivoFiscal(tamanhoMaximo = 2, posicaoInicial = 7)
	public TipoItemEFD getTipoItem() {
		return tipoItem;
	}

	public void setTipoItem(TipoItemEFD valor) {
		tipoItem = valor;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 8, posicaoInicial = 8)
	public String getNcm() {
		return ncm;
	}

	public void setNcm(String valor) {
		ncm = valor;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 3, posicaoInicial = 9)
	public String getCodigoExIpi() {
		return codigoExIpi;
	}

	public void setCodigoExIpi(String valor) {
		codigoExIpi = valor;
	}

	@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 10)
	public int getCodigoGenero() {
		return codigoGenero;
	}

	public void setCodigoGenero(int valor) {
		codigoGenero = valor;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 4, posicaoInicial = 11)
	public String getCodigoServico() {
		return codigoServico;
	}

	public void setCodigoServico(String valor) {
		codigoServico = valor;
	}

	/**
	 * This is the only getter in these records that sets decimais; it pairs tamanhoMaximo 6 with
	 * decimais 2 on a double.
	 */
	@CampoArquivoFiscal(tamanhoMaximo = 6, decimais = 2, posicaoInicial = 12)
	public double getAliquotaICMS() {
		return aliquotaICMS;
	}

	public void setAliquotaICMS(double valor) {
		aliquotaICMS = valor;
	}
}
