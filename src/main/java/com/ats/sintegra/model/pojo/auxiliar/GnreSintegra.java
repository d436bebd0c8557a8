/*
 * Holds one GNRE record of a fixed-width Sintegra file. Each getter carries a CampoArquivoFiscal
 * annotation giving its width and its first and last position, and together the fields run without
 * gaps from position 3 to 126. The constructor stamps the record type GNRE through the inherited
 * setter. Ordering and equality first defer to RegistroSintegra and then break ties on the GNRE
 * number alone.
 */
package com.ats.sintegra.model.pojo.auxiliar;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.framework.model.pojo.AnoMes;
import com.ats.sintegra.model.pojo.enumeration.TipoRegistroSintegra;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 
 * Registro de GNRE do Sintegra, com os dados da guia nacional de recolhimento
 * do ICMS devido por substituição tributária.
 *
 * 
 * @see com.ats.sintegra.model.pojo.auxiliar.RegistroSintegra
 * @see com.ats.sintegra.model.pojo.enumeration.TipoRegistroSintegra
 * 
 *
 */
@com.ats.sintegra.model.pojo.annotation.RegistroSintegra(TipoRegistroSintegra.GNRE)
public class GnreSintegra extends RegistroSintegra {

	private static final long serialVersionUID = -1613860063283465115L;
	
	/**
	 * Held as a long, so leading zeros are not part of the stored value; the field reserves 14
	 * positions, 3 through 16.
	 */
	private long cnpj;
	private String inscricaoEstadual;
	private Date dataGnre;
	private String ufSubstituto;
	private String ufFavorecida;
	private int codigoBanco;
	private int codigoAgencia;
	private String numeroGnre;
	private BigDecimal valor;
	private Date dataVencimento;
	private AnoMes mesAnoReferencia;
	private String numeroConvenio;
	
	/**
	 * Sets the type at construction, so an instance reports GNRE before any field is filled.
	 */
	public GnreSintegra() {
		setTipo(TipoRegistroSintegra.GNRE);
	}
	
	/**
	 * Position ranges are inclusive as annotated: 16 - 3 + 1 = 14, matching tamanho. Each later
	 * field starts one past the previous posicaoFinal (17, 31, 39, 41, 43 and so on).
	 */
	@CampoArquivoFiscal(tamanho = 14, posicaoInicial = 3, posicaoFinal = 16)
	public long getCnpj() {
		return cnpj;
	}

	public void setCnpj(long cnpj) {
		this.cnpj = cnpj;
	}
	
	@CampoArquivoFiscal(tamanho = 14, posicaoInicial = 17, posicaoFinal = 30)
	public String getInscricaoEstadual() {
		return inscricaoEstadual;
	}

	public void setInscricaoEstadual(String inscricaoEstadual) {
		this.inscricaoEstadual = inscricaoEstadual;
	}
	
	@CampoArquivoFiscal(tamanho = 8, posicaoInicial = 31, posicaoFinal = 38)
	public Date getDataGnre() {
		return dataGnre;
	}

	public void setDataGnre(Date dataGnre) {
		this.dataGnre = dataGnre;
	}
	
	@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 39, posicaoFinal = 40)
	public String getUfSubstituto() {
		return ufSubstituto;
	}

	public void setUfSubstituto(String ufSubstituto) {
		this.ufSubstituto = ufSubstituto;
	}
	
	@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 41, posicaoFinal = 42)
	public String getUfFavorecida() {
		return ufFavorecida;
	}

	public void setUfFavorecida(String ufFavorecida) {
		this.ufFavorecida = ufFavorecida;
	}
	
	@CampoArquivoFiscal(tamanho = 3, posicaoInicial = 43, posicaoFinal = 45)
	public int getCodigoBanco() {
		return codigoBanco;
	}

	public void setCodigoBanco(int codigoBanco) {
		this.codigoBanco = codigoBanco;
	}
	
	@CampoArquivoFiscal(tamanho = 4, posicaoInicial = 46, posicaoFinal = 49)
	public int getCodigoAgencia() {
		return codigoAgencia;
	}

	public void setCodigoAgencia(int codigoAgencia) {
		this.codigoAgencia = codigoAgencia;
	}
	
	@CampoArquivoFiscal(tamanho = 20, posicaoInicial = 50, posicaoFinal = 69)
	public String getNumeroGnre() {
		return numeroGnre;
	}

	public void setNumeroGnre(String numeroGnre) {
		this.numeroGnre = numeroGnre;
	}
	
	/**
	 * Declares 2 decimal places within its 13 positions, 70 through 82; BigDecimal keeps the
	 * amount as an exact decimal until it is formatted.
	 */
	@CampoArquivoFiscal(tamanho = 13, decimais = 2, posicaoInicial = 70, posicaoFinal = 82)
	public BigDecimal getValor() {
		return valor;
	}

	public void setValor(BigDecimal valor) {
		this.valor = valor;
	}
	
	@CampoArquivoFiscal(tamanho = 8, posicaoInicial = 83, posicaoFinal = 90)
	public Date getDataVencimento() {
		return dataVencimento;
	}

	public void setDataVencimento(Date dataVencimento) {
		this.dataVencimento = dataVencimento;
	}
	
	@CampoArquivoFiscal(tamanho = 6, posicaoInicial = 91, posicaoFinal = 96)
	public AnoMes getMesAnoReferencia() {
		return mesAnoReferencia;
	}

	public void setMesAnoReferencia(AnoMes mesAnoReferencia) {
		this.mesAnoReferencia = mesAnoReferencia;
	}
	
	/**
	 * Last field of the layout; its range ends at 126, where the record ends.
	 */
	@CampoArquivoFiscal(tamanho = 30, posicaoInicial = 97, posicaoFinal = 126)
	public String getNumeroConvenio() {
		return numeroConvenio;
	}

	public void setNumeroConvenio(String numeroConvenio) {
		this.numeroConvenio = numeroConvenio;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public int compareTo(RegistroSintegra o) {
		
		// The inherited comparison decides first; only records it ties are ordered by GNRE number.
		int comp = super.compareTo(o);
		
		if (comp != 0) {
			return comp;
		}
		
		// After a tie the argument is treated as a GnreSintegra, and both numbers must be
		// non-null. The order is lexicographic String order, so "10" sorts before "9".
		return this.getNumeroGnre().compareTo(((GnreSintegra) o).getNumeroGnre());
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean equals(Object obj) {
		
		// Inherited equality must hold first. After that only the type and the GNRE number matter,
		// so two guides with equal numbers but different values or dates are equal.
		if (!super.equals(obj)) {
			return false;
		}
		
		if (!(obj instanceof GnreSintegra)) {
			return false;
		}
		
		// Calls equals on the argument's number, so that number must be non-null.
		return ((GnreSintegra) obj).getNumeroGnre().equals(this.getNumeroGnre());
	}
}
