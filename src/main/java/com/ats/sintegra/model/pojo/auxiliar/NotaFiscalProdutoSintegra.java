/*
 * Describes one product item of an invoice, of the PRODUTO type. It holds the issuer's CNPJ, the
 * model, series and number, the CFOP and CST, the item's position within the invoice, and the
 * product code required by DependenciaProdutoSintegra. It also holds the quantity, total,
 * discount, ICMS base, ST base, IPI value and ICMS rate. The annotated getters lay these out
 * contiguously from position 3 to 126, with no filler fields. Items sort and compare as equal by
 * invoice identity and then item order, so each item of one invoice stays distinct.
 */
package com.ats.sintegra.model.pojo.auxiliar;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.sintegra.model.pojo.enumeration.TipoModeloDocumentoFiscalSintegra;
import com.ats.sintegra.model.pojo.enumeration.TipoRegistroSintegra;

@com.ats.sintegra.model.pojo.annotation.RegistroSintegra(TipoRegistroSintegra.PRODUTO)
public class NotaFiscalProdutoSintegra extends RegistroSintegra implements DependenciaProdutoSintegra {

	private static final long serialVersionUID = -9133426235789702912L;
	
	private long cnpj;
	private TipoModeloDocumentoFiscalSintegra modelo;
	private String serie;
	private int numero;
	private int cfop;
	private String cst;
	/**
	 * The item's sequence within its invoice, 3 positions wide (35 to 37). It is the final sort
	 * key, and together with CNPJ, model, series and number it makes each line unique under
	 * equals.
	 */
	private int ordemItem;
	private String codigoProduto;
	private double quantidade;
	private double valorTotal;
	private double valorDesconto;
	private double baseICMS;
	private double baseST;
	private double valorIpi;
	private double aliquotaICMS;
	
	public NotaFiscalProdutoSintegra() {
		setTipo(TipoRegistroSintegra.PRODUTO);
	}
	
	@CampoArquivoFiscal(tamanho = 14, posicaoInicial = 3, posicaoFinal = 16)
	public long getCnpj() {
		return cnpj;
	}

	public void setCnpj(long cnpj) {
		this.cnpj = cnpj;
	}
	
	@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 17, posicaoFinal = 18)
	public TipoModeloDocumentoFiscalSintegra getModelo() {
		return modelo;
	}
	
	public void setModelo(TipoModeloDocumentoFiscalSintegra modelo) {
		this.modelo = modelo;
	}
	
	@CampoArquivoFiscal(tamanho = 3, posicaoInicial = 19, posicaoFinal = 21)
	public String getSerie() {
		return serie;
	}
	
	public void setSerie(String serie) {
		this.serie = serie;
	}
	
	@CampoArquivoFiscal(tamanho = 6, posicaoInicial = 22, posicaoFinal = 27)
	public int getNumero() {
		return numero;
	}
	
	public void setNumero(int numero) {
		this.numero = numero;
	}
	
	@CampoArquivoFiscal(tamanho = 4, posicaoInicial = 28, posicaoFinal = 31)
	public int getCfop() {
		return cfop;
	}
	
	public void setCfop(int cfop) {
		this.cfop = cfop;
	}
	
	@CampoArquivoFiscal(tamanho = 3, posicaoInicial = 32, posicaoFinal = 34)
	public String getCst() {
		return cst;
	}
	
	public void setCst(String cst) {
		this.cst = cst;
	}
	
	@CampoArquivoFiscal(tamanho = 3, posicaoInicial = 35, posicaoFinal = 37)
	public int getOrdemItem() {
		return ordemItem;
	}
	
	public void setOrdemItem(int ordemItem) {
		this.ordemItem = ordemItem;
	}
	
	@Override
	@CampoArquivoFiscal(tamanho = 14, posicaoInicial = 38, posicaoFinal = 51)
	public String getCodigoProduto() {
		return codigoProduto;
	}
	
	public void setCodigoProduto(String codigoProduto) {
		this.codigoProduto = codigoProduto;
	}
	
	/**
	 * The quantity is a double here, while the monthly summary uses a BigDecimal. The annotation
	 * gives 11 positions with 3 decimals.
	 */
	@CampoArquivoFiscal(tamanho = 11, decimais = 3, posicaoInicial = 52, posicaoFinal = 62)
	public double getQuantidade() {
		return quantidade;
	}
	
	public void setQuantidade(double quantidade) {
		this.quantidade = quantidade;
	}
	
	@CampoArquivoFiscal(tamanho = 12, posicaoInicial = 63, posicaoFinal = 74)
	public double getValorTotal() {
		return valorTotal;
	}
	
	public void setValorTotal(double valorTotal) {
		this.valorTotal = valorTotal;
	}
	
	@CampoArquivoFiscal(tamanho = 12, posicaoInicial = 75, posicaoFinal = 86)
	public double getValorDesconto() {
		return valorDesconto;
	}
	
	public void setValorDesconto(double valorDesconto) {
		this.valorDesconto = valorDesconto;
	}
	
	@CampoArquivoFiscal(tamanho = 12, posicaoInicial = 87, posicaoFinal = 98)
	public double getBaseICMS() {
		return baseICMS;
	}
	
	public void setBaseICMS(double baseICMS) {
		this.baseICMS = baseICMS;
	}
	
	@CampoArquivoFiscal(tamanho = 12, posicaoInicial = 99, posicaoFinal = 110)
	public double getBaseST() {
		return baseST;
	}
	
	public void setBaseST(double baseST) {
		this.baseST = baseST;
	}
	
	@CampoArquivoFiscal(tamanho = 12, posicaoInicial = 111, posicaoFinal = 122)
	public double getValorIpi() {
		return valorIpi;
	}
	
	public void setValorIpi(double valorIpi) {
		this.valorIpi = valorIpi;
	}
	
	/**
	 * The rate takes the last 4 positions (123 to 126), so no filler is needed to close the line.
	 * The rate does not affect ordering or equality.
	 */
	@CampoArquivoFiscal(tamanho = 4, posicaoInicial = 123, posicaoFinal = 126)
	public double getAliquotaICMS() {
		return aliquotaICMS;
	}
	
	public void setAliquotaICMS(double aliquotaICMS) {
		this.aliquotaICMS = aliquotaICMS;
	}
	
	/**
	 * The keys are compared in this order: the base comparison, CNPJ, model (enum declaration
	 * order), series, number, and item order. CFOP and CST are not sort keys. The cast assumes a
	 * base result of 0 means o is also a product item.
	 */
	@Override
	public int compareTo(RegistroSintegra o) {
		int comp = super.compareTo(o);
		
		if (comp != 0) {
			return comp;
		}
		
		NotaFiscalProdutoSintegra nf = (NotaFiscalProdutoSintegra) o;
		
		// Boxes this CNPJ and lets Long.compareTo unbox the other one. The result is a sign-only
		// comparison of the two 64-bit values, with no subtraction.
		comp = Long.valueOf(this.getCnpj()).compareTo(nf.getCnpj());
		
		if (comp != 0) {
			return comp;
		}
		
		comp = this.getModelo().compareTo(nf.getModelo());
		
		if (comp != 0) {
			return comp;
		}
		
		comp = this.getSerie().compareTo(nf.getSerie());
		
		if (comp != 0) {
			return comp;
		}
		
		// Subtraction gives the gap, not just its sign. For example, items 3 and 1 of the same
		// invoice compare as 2, and invoice 45 against invoice 50 gives -5.
		comp = this.getNumero() - nf.getNumero();
		
		if (comp != 0) {
			return comp;
		}
		
		comp = this.getOrdemItem() - nf.getOrdemItem();
		
		return comp;
	}
	
	@Override
	public boolean equals(Object obj) {
		// Uses exactly the keys of compareTo: CNPJ, model, series, number and item order. Model
		// and series must be non-null on this object, because their equals is called directly.
		// Quantities, values and tax fields are ignored.
		if (!super.equals(obj) || !(obj instanceof NotaFiscalProdutoSintegra)) {
			return false;
		}
		
		NotaFiscalProdutoSintegra nf = (NotaFiscalProdutoSintegra) obj;
		
		if (this.getCnpj() != nf.getCnpj() 
			|| !this.getModelo().equals(nf.getModelo())
			|| !this.getSerie().equals(nf.getSerie())
			|| this.getNumero() != nf.getNumero()
			|| this.getOrdemItem() != nf.getOrdemItem()) {
			return false;
		}
		
		return true;
	}

}
