/*
 * Describes one inventory line of a Sintegra file: the date, product code, quantity, total value,
 * possession type, and the holder's CNPJ, state registration and state. CampoArquivoFiscal maps
 * each of these to a position range between 3 and 81. A getBrancos/setBrancos pair occupies
 * positions 82 through 126 as a blank field. Records sort by the inherited comparison, then by
 * date, product code and CNPJ, and equality checks the same three keys after the inherited test.
 */
package com.ats.sintegra.model.pojo.auxiliar;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.sintegra.model.pojo.enumeration.TipoPosseMercadoriaSintegra;
import com.ats.sintegra.model.pojo.enumeration.TipoRegistroSintegra;

import java.util.Date;

/**
 * 
 * Registro de inventário do Sintegra, com a quantidade e o valor total
 * em estoque de cada produto na data do inventário.
 *
 *
 *@see RegistroSintegra
 *@see TipoRegistroSintegra
 * 
 */
@com.ats.sintegra.model.pojo.annotation.RegistroSintegra(TipoRegistroSintegra.INVENTARIO)
public class InventarioSintegra extends RegistroSintegra implements DependenciaProdutoSintegra {

	private static final long serialVersionUID = 8268816094652976592L;

	private Date dataInventario;
	private String codigoProduto;

	private double quantidade;
	private double valorTotal;

	private TipoPosseMercadoriaSintegra posse;
	private long cnpj;
	private String inscricaoEstadual;
	private String uf;

	/**
	 * Fixes the record type to INVENTARIO at construction.
	 */
	public InventarioSintegra() {
		setTipo(TipoRegistroSintegra.INVENTARIO);
	}

	@CampoArquivoFiscal(tamanho = 8, posicaoInicial = 3, posicaoFinal = 10)
	public Date getDataInventario() {
		return dataInventario;
	}

	public void setDataInventario(Date dataInventario) {
		this.dataInventario = dataInventario;
	}

	/**
	 * Overrides an inherited declaration while also mapping the product code to positions 11
	 * through 24.
	 */
	@Override
	@CampoArquivoFiscal(tamanho = 14, posicaoInicial = 11, posicaoFinal = 24)
	public String getCodigoProduto() {
		return codigoProduto;
	}

	public void setCodigoProduto(String codigoProduto) {
		this.codigoProduto = codigoProduto;
	}

	/**
	 * Quantity declares three decimals within 13 positions, while the annotation on valorTotal at
	 * 38 to 50 gives no decimais. Both are doubles, so they hold binary approximations of decimal
	 * amounts.
	 */
	@CampoArquivoFiscal(tamanho = 13, decimais = 3, posicaoInicial = 25, posicaoFinal = 37)
	public double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(double quantidade) {
		this.quantidade = quantidade;
	}

	@CampoArquivoFiscal(tamanho = 13, posicaoInicial = 38, posicaoFinal = 50)
	public double getValorTotal() {
		return valorTotal;
	}

	public void setValorTotal(double valorTotal) {
		this.valorTotal = valorTotal;
	}

	@CampoArquivoFiscal(tamanho = 1, posicaoInicial = 51, posicaoFinal = 51)
	public TipoPosseMercadoriaSintegra getPosse() {
		return posse;
	}

	public void setPosse(TipoPosseMercadoriaSintegra posse) {
		this.posse = posse;
	}

	@CampoArquivoFiscal(tamanho = 14, posicaoInicial = 52, posicaoFinal = 65)
	public long getCnpj() {
		return cnpj;
	}

	public void setCnpj(long cnpj) {
		this.cnpj = cnpj;
	}

	@CampoArquivoFiscal(tamanho = 14, posicaoInicial = 66, posicaoFinal = 79)
	public String getInscricaoEstadual() {
		return inscricaoEstadual;
	}

	public void setInscricaoEstadual(String inscricaoEstadual) {
		this.inscricaoEstadual = inscricaoEstadual;
	}

	@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 80, posicaoFinal = 81)
	public String getUf() {
		return uf;
	}

	public void setUf(String uf) {
		this.uf = uf;
	}

	/**
	 * Returns an empty string every time; the annotation reserves 45 positions, 82 through 126, to
	 * complete the record.
	 */
	@CampoArquivoFiscal(tamanho = 45, posicaoInicial = 82, posicaoFinal = 126)
	public String getBrancos() {
		return "";
	}

	public void setBrancos(String brancos) {
		// Metodo vazio, servindo apenas para indicar no arquivo os campos em branco
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int compareTo(RegistroSintegra o) {

		int comp = super.compareTo(o);

		if (comp != 0) {
			return comp;
		}

		// Once the inherited comparison ties, the argument is treated as an InventarioSintegra.
		// Date and product code must then be non-null on both sides.
		InventarioSintegra inv = (InventarioSintegra) o;

		comp = this.getDataInventario().compareTo(inv.getDataInventario());

		if (comp != 0) {
			return comp;
		}

		comp = this.getCodigoProduto().compareTo(inv.getCodigoProduto());

		if (comp != 0) {
			return comp;
		}

		// CNPJs are compared through Long.compareTo rather than by subtracting, so a large
		// difference between two longs cannot overflow into the wrong sign.
		comp = Long.valueOf(this.getCnpj()).compareTo(Long.valueOf(inv.getCnpj()));

		return comp;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean equals(Object obj) {

		// Combines the inherited test with the type check. The keys are the same as in compareTo,
		// so quantity, value and possession never affect equality.
		if (!super.equals(obj) || !(obj instanceof InventarioSintegra)) {
			return false;
		}

		InventarioSintegra inv = (InventarioSintegra) obj;

		if (this.getDataInventario().equals(inv.getDataInventario())
				&& this.getCodigoProduto().equals(inv.getCodigoProduto())
				&& this.getCnpj() == inv.getCnpj()) {
			return true;
		}

		return false;
	}
}
