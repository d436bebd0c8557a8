/*
 * Models an additional Sintegra record for invoice items under tax substitution. determinaSubTipo
 * fixes its subtype as ITEM_NOTA_ST, which is written at positions 3 through 8. The remaining
 * getters map the CNPJ, document model, series, number, CFOP, CST, item order, entry date, product
 * code and monetary amounts to contiguous ranges from 9 to 144. Ordering and equality share one
 * key (CNPJ, model, series, number and product code), applied after the inherited comparison or
 * equality.
 */
package com.ats.sintegra.model.pojo.auxiliar;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.sintegra.model.pojo.enumeration.SubTipoAdicionalSintegra;
import com.ats.sintegra.model.pojo.enumeration.TipoModeloDocumentoFiscalSintegra;
import com.ats.sintegra.model.pojo.enumeration.TipoRegistroSintegra;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 
 *Registro adicional do Sintegra com os dados dos itens de nota fiscal
 *sujeitos a substituição tributária.
 *
 * @see com.ats.sintegra.model.pojo.auxiliar.AbstractAdicionalSintegra
 * @see com.ats.sintegra.model.pojo.enumeration.TipoRegistroSintegra
 * 
 *
 */
@com.ats.sintegra.model.pojo.annotation.RegistroSintegra(TipoRegistroSintegra.ADICIONAL)
public class ItemNotaSTSintegra extends AbstractAdicionalSintegra {

	private static final long serialVersionUID = 2422543116396528090L;
	
	/**
	 * Long CNPJ; leading zeros are not part of the stored value.
	 */
	private long cnpj;
	private TipoModeloDocumentoFiscalSintegra modelo;
	private String serie;
	private int numero;
	private int cfop;
	private int cst;
	private int ordemItem;
	private Date dataEntrada;
	private String codigoProduto;
	/**
	 * Amounts are BigDecimal, so the declared decimals (3 for quantity, 2 for the values and
	 * rates) come from exact decimal values.
	 */
	private BigDecimal quantidade;
	private BigDecimal valorProduto;
	private BigDecimal valorDesconto;
	private BigDecimal baseIcmsOP;
	private BigDecimal baseIcmsST;
	private BigDecimal aliqIcmsST;
	private BigDecimal aliqIcmsOP;
	private BigDecimal valorIPI;
	
	/**
	 * Overrides the superclass hook; the answer is the constant ITEM_NOTA_ST for every instance.
	 */
	@Override
	protected SubTipoAdicionalSintegra determinaSubTipo() {
		return SubTipoAdicionalSintegra.ITEM_NOTA_ST;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	@CampoArquivoFiscal(tamanho = 6, posicaoInicial = 3, posicaoFinal = 8)
	public SubTipoAdicionalSintegra getSubTipo() {
		// Overridden only to attach the field mapping for positions 3 through 8; the value itself
		// comes from the superclass.
		return super.getSubTipo();
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override 
	public void setSubTipo(SubTipoAdicionalSintegra subTipo) {
		super.setSubTipo(subTipo);
	}
	
	/**
	 * Fields run contiguously after the subtype. 9 to 22 is 14 positions, and each later range
	 * starts one past the previous end, up to 144.
	 */
	@CampoArquivoFiscal(tamanho = 14, posicaoInicial = 9, posicaoFinal = 22)
	public long getCnpj() {
		return cnpj;
	}

	public void setCnpj(long cnpj) {
		this.cnpj = cnpj;
	}
	
	@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 23, posicaoFinal = 24)
	public TipoModeloDocumentoFiscalSintegra getModelo() {
		return modelo;
	}

	public void setModelo(TipoModeloDocumentoFiscalSintegra modelo) {
		this.modelo = modelo;
	}
	
	@CampoArquivoFiscal(tamanho = 3, posicaoInicial = 25, posicaoFinal = 27)
	public String getSerie() {
		return serie;
	}

	public void setSerie(String serie) {
		this.serie = serie;
	}
	
	@CampoArquivoFiscal(tamanho = 6, posicaoInicial = 28, posicaoFinal = 33)
	public int getNumero() {
		return numero;
	}

	public void setNumero(int numero) {
		this.numero = numero;
	}
	
	@CampoArquivoFiscal(tamanho = 4, posicaoInicial = 34, posicaoFinal = 37)
	public int getCfop() {
		return cfop;
	}

	public void setCfop(int cfop) {
		this.cfop = cfop;
	}
	
	@CampoArquivoFiscal(tamanho = 3, posicaoInicial = 38, posicaoFinal = 40)
	public int getCst() {
		return cst;
	}

	public void setCst(int cst) {
		this.cst = cst;
	}
	
	@CampoArquivoFiscal(tamanho = 3, posicaoInicial = 41, posicaoFinal = 43)
	public int getOrdemItem() {
		return ordemItem;
	}

	public void setOrdemItem(int ordemItem) {
		this.ordemItem = ordemItem;
	}
	
	@CampoArquivoFiscal(tamanho = 8, posicaoInicial = 44, posicaoFinal = 51)
	public Date getDataEntrada() {
		return dataEntrada;
	}

	public void setDataEntrada(Date dataEntrada) {
		this.dataEntrada = dataEntrada;
	}
	
	@CampoArquivoFiscal(tamanho = 14, posicaoInicial = 52, posicaoFinal = 65)
	public String getCodigoProduto() {
		return codigoProduto;
	}

	public void setCodigoProduto(String codigoProduto) {
		this.codigoProduto = codigoProduto;
	}
	
	@CampoArquivoFiscal(tamanho = 11, decimais = 3, posicaoInicial = 66, posicaoFinal = 76)
	public BigDecimal getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(BigDecimal quantidade) {
		this.quantidade = quantidade;
	}
	
	@CampoArquivoFiscal(tamanho = 12, decimais = 2, posicaoInicial = 77, posicaoFinal = 88)
	public BigDecimal getValorProduto() {
		return valorProduto;
	}

	public void setValorProduto(BigDecimal valorProduto) {
		this.valorProduto = valorProduto;
	}
	
	@CampoArquivoFiscal(tamanho = 12, decimais = 2, posicaoInicial = 89, posicaoFinal = 100)
	public BigDecimal getValorDesconto() {
		return valorDesconto;
	}

	public void setValorDesconto(BigDecimal valorDesconto) {
		this.valorDesconto = valorDesconto;
	}
	
	@CampoArquivoFiscal(tamanho = 12, decimais = 2, posicaoInicial = 101, posicaoFinal = 112)
	public BigDecimal getBaseIcmsOP() {
		return baseIcmsOP;
	}

	public void setBaseIcmsOP(BigDecimal baseIcmsOP) {
		this.baseIcmsOP = baseIcmsOP;
	}
	
	@CampoArquivoFiscal(tamanho = 12, decimais = 2, posicaoInicial = 113, posicaoFinal = 124)
	public BigDecimal getBaseIcmsST() {
		return baseIcmsST;
	}

	public void setBaseIcmsST(BigDecimal baseIcmsST) {
		this.baseIcmsST = baseIcmsST;
	}
	
	/**
	 * Both rates take 4 positions with 2 decimals. In the layout the ST rate (125 to 128) precedes
	 * the OP rate (129 to 132), although the bases appear with OP first.
	 */
	@CampoArquivoFiscal(tamanho = 4, decimais = 2, posicaoInicial = 125, posicaoFinal = 128)
	public BigDecimal getAliqIcmsST() {
		return aliqIcmsST;
	}

	public void setAliqIcmsST(BigDecimal aliqIcmsST) {
		this.aliqIcmsST = aliqIcmsST;
	}
	
	@CampoArquivoFiscal(tamanho = 4, decimais = 2, posicaoInicial = 129, posicaoFinal = 132)
	public BigDecimal getAliqIcmsOP() {
		return aliqIcmsOP;
	}

	public void setAliqIcmsOP(BigDecimal aliqIcmsOP) {
		this.aliqIcmsOP = aliqIcmsOP;
	}
	
	@CampoArquivoFiscal(tamanho = 12, decimais = 2, posicaoInicial = 133, posicaoFinal = 144)
	public BigDecimal getValorIPI() {
		return valorIPI;
	}

	public void setValorIPI(BigDecimal valorIPI) {
		this.valorIPI = valorIPI;
	}
	
	
	@Override
	public int compareTo(RegistroSintegra o) {

		// The inherited comparison decides first; the fields below only break its ties.
		int cmp = super.compareTo(o);

		if (cmp != 0) {
			
			return cmp;
		}

		// Treats the argument as an ItemNotaSTSintegra once tied. modelo, serie and codigoProduto
		// must then be non-null on both sides.
		ItemNotaSTSintegra item = (ItemNotaSTSintegra) o;
		
		// The long difference is reduced to its sign instead of being cast to int. A difference of
		// 4294967296 would cast to 0 and report a tie.
		long lcmp = this.getCnpj() - item.getCnpj();

		if (lcmp != 0) {
			
			return lcmp < 0 ? -1 : 1;
		}
		
		// Enum compareTo orders the models by their declaration position.
		cmp = this.getModelo().compareTo(item.getModelo());
		
		if (cmp != 0) {
			return cmp;
		}
		
		// Series compare lexicographically, so "10" precedes "2".
		cmp = this.getSerie().compareTo(item.getSerie());

		if (cmp != 0) {
			
			return cmp;
		}
		
		// For numbers within the six-position field (at most 999999), plain int subtraction stays
		// far inside int range.
		cmp = this.getNumero() - item.getNumero();
		
		if (cmp != 0) {
			
			return cmp;
		}
		
		// Product code is the last key. CFOP, CST, item order, date and amounts never take part,
		// so two items that differ only in those fields compare as 0.
		return this.getCodigoProduto().compareTo(item.getCodigoProduto());
	}
	
	@Override
	public boolean equals(Object obj) {
		
		// Inherited equality must hold before the item keys are checked.
		if (!super.equals(obj)) {
			
			return false;
		}

		if (obj instanceof ItemNotaSTSintegra) {
			
			ItemNotaSTSintegra item = (ItemNotaSTSintegra) obj;
			
			// Uses the same five keys as compareTo, keeping equals consistent with the ordering.
			// CNPJ and number compare by value, and the other keys through equals, so they must be
			// non-null on this side.
			if (this.getCnpj() == item.getCnpj() && 
				this.getModelo().equals(item.getModelo()) && 
				this.getSerie().equals(item.getSerie()) &&
				this.getNumero() == item.getNumero()       &&
				this.getCodigoProduto().equals(item.getCodigoProduto())) {
				
				return true;
			}
			
			return false;
		}
		
		return false;
	}
}
