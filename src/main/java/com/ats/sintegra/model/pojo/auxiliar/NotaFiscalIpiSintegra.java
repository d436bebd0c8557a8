/*
 * Describes one IPI invoice line of the NOTA_FISCAL_IPI type. It holds the counterpart's CNPJ,
 * state registration and UF, the emission or receipt date, the series, number and CFOP, the total,
 * the IPI value, the exempt or non-taxed amount, other amounts, and a status. The person fields
 * come from DependenciaPessoaSintegra. The annotated getters place every value at a fixed position
 * from 3 to 126, with 20 blank positions before the status that closes the line. Sorting and
 * equality use the same six document keys.
 */
package com.ats.sintegra.model.pojo.auxiliar;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.sintegra.model.pojo.enumeration.TipoRegistroSintegra;
import com.ats.sintegra.model.pojo.enumeration.TipoSituacaoNotaFiscalSintegra;

import java.util.Date;

@com.ats.sintegra.model.pojo.annotation.RegistroSintegra(TipoRegistroSintegra.NOTA_FISCAL_IPI)
public class NotaFiscalIpiSintegra extends RegistroSintegra implements DependenciaPessoaSintegra {

	private static final long serialVersionUID = 1382662891996341738L;
	
	/**
	 * Kept as a long, so the 14 positions (3 to 16) hold the number itself. Whatever writes the
	 * layout decides how it is padded.
	 */
	private long cnpj;
	private String inscricaoEstadual;
	private Date dataEmissaoRecebimento;
	private String uf;
	private String serie;
	private int numero;
	private int cfop;
	private double valorTotal;
	private double valorIPI;
	private double valorIsentaNaoTributada;
	private double valorOutras;
	private TipoSituacaoNotaFiscalSintegra situacao;
	
	public NotaFiscalIpiSintegra() {
		setTipo(TipoRegistroSintegra.NOTA_FISCAL_IPI);
	}
	
	/**
	 * Together with the state registration and UF accessors, this satisfies
	 * DependenciaPessoaSintegra. That lets code working on person data use these records without
	 * knowing the class.
	 */
	@Override
	@CampoArquivoFiscal(tamanho = 14, posicaoInicial = 3, posicaoFinal = 16)
	public long getCnpj() {
		return cnpj;
	}
	
	@Override
	public void setCnpj(long cnpj) {
		this.cnpj = cnpj;
	}
	
	@Override
	@CampoArquivoFiscal(tamanho = 14, posicaoInicial = 17, posicaoFinal = 30)
	public String getInscricaoEstadual() {
		return inscricaoEstadual;
	}
	
	@Override
	public void setInscricaoEstadual(String inscricaoEstadual) {
		this.inscricaoEstadual = inscricaoEstadual;
	}
	
	@CampoArquivoFiscal(tamanho = 8, posicaoInicial = 31, posicaoFinal = 38)
	public Date getDataEmissaoRecebimento() {
		return dataEmissaoRecebimento;
	}
	
	public void setDataEmissaoRecebimento(Date dataEmissaoRecebimento) {
		this.dataEmissaoRecebimento = dataEmissaoRecebimento;
	}
	
	@Override
	@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 39, posicaoFinal = 40)
	public String getUf() {
		return uf;
	}
	
	@Override
	public void setUf(String uf) {
		this.uf = uf;
	}
	
	@CampoArquivoFiscal(tamanho = 3, posicaoInicial = 41, posicaoFinal = 43)
	public String getSerie() {
		return serie;
	}
	
	public void setSerie(String serie) {
		this.serie = serie;
	}
	
	@CampoArquivoFiscal(tamanho = 6, posicaoInicial = 44, posicaoFinal = 49)
	public int getNumero() {
		return numero;
	}
	
	public void setNumero(int numero) {
		this.numero = numero;
	}
	
	@CampoArquivoFiscal(tamanho = 4, posicaoInicial = 50, posicaoFinal = 53)
	public int getCfop() {
		return cfop;
	}
	
	public void setCfop(int cfop) {
		this.cfop = cfop;
	}
	
	@CampoArquivoFiscal(tamanho = 13, posicaoInicial = 54, posicaoFinal = 66)
	public double getValorTotal() {
		return valorTotal;
	}
	
	public void setValorTotal(double valorTotal) {
		this.valorTotal = valorTotal;
	}
	
	@CampoArquivoFiscal(tamanho = 13, posicaoInicial = 67, posicaoFinal = 79)
	public double getValorIPI() {
		return valorIPI;
	}
	
	public void setValorIPI(double valorIPI) {
		this.valorIPI = valorIPI;
	}
	
	@CampoArquivoFiscal(tamanho = 13, posicaoInicial = 80, posicaoFinal = 92)
	public double getValorIsentaNaoTributada() {
		return valorIsentaNaoTributada;
	}
	
	public void setValorIsentaNaoTributada(double valorIsentaNaoTributada) {
		this.valorIsentaNaoTributada = valorIsentaNaoTributada;
	}
	
	@CampoArquivoFiscal(tamanho = 13, posicaoInicial = 93, posicaoFinal = 105)
	public double getValorOutras() {
		return valorOutras;
	}
	
	public void setValorOutras(double valorOutras) {
		this.valorOutras = valorOutras;
	}
	
	/**
	 * Always empty, and the setter discards input. It only reserves positions 106 to 125, so the
	 * status lands at 126.
	 */
	@CampoArquivoFiscal(tamanho = 20, posicaoInicial = 106, posicaoFinal = 125)
	public String getBrancos() {
		return "";
	}
	
	public void setBrancos(String brancos) {}
	
	/**
	 * The status enum takes the final position, 126. It is not part of the ordering or of
	 * equality, so two lines that differ only in status count as equal.
	 */
	@CampoArquivoFiscal(tamanho = 1, posicaoInicial = 126, posicaoFinal = 126)
	public TipoSituacaoNotaFiscalSintegra getSituacao() {
		return situacao;
	}
	
	public void setSituacao(TipoSituacaoNotaFiscalSintegra situacao) {
		this.situacao = situacao;
	}
	
	/**
	 * The keys are compared in this order: the base comparison, date, CNPJ, UF, series, number,
	 * and CFOP. The first nonzero result decides. The cast assumes a base result of 0 means o is
	 * also an IPI invoice line.
	 */
	@Override
	public int compareTo(RegistroSintegra o) {
		int comp = super.compareTo(o);
		
		if (comp != 0) {
			return comp;
		}
		
		NotaFiscalIpiSintegra nf = (NotaFiscalIpiSintegra) o;
		
		comp = this.getDataEmissaoRecebimento().compareTo(nf.getDataEmissaoRecebimento());
		
		if (comp != 0) {
			return comp;
		}
		
		comp = Long.valueOf(this.getCnpj()).compareTo(Long.valueOf(nf.getCnpj()));
		
		if (comp != 0) {
			return comp;
		}
		
		comp = this.getUf().compareTo(nf.getUf());
		
		if (comp != 0) {
			return comp;
		}
		
		comp = this.getSerie().compareTo(nf.getSerie());
		
		if (comp != 0) {
			return comp;
		}
		
		// Number and CFOP are compared by subtraction, so the result is their difference, not
		// -1/0/1. For example, number 120 against 115 returns 5, and CFOP 5102 against 6102
		// returns -1000.
		comp = this.getNumero() - nf.getNumero();
		
		if (comp != 0) {
			return comp;
		}
		
		comp = this.getCfop() - nf.getCfop();
		
		return comp;
	}
	
	@Override
	public boolean equals(Object obj) {
		// Checks the same six keys as compareTo. Date, UF and series must be non-null on this
		// object, because their equals is called directly. Values and status are left out.
		if (!super.equals(obj) || !(obj instanceof NotaFiscalIpiSintegra)) {
			return false;
		}
		
		NotaFiscalIpiSintegra nf = (NotaFiscalIpiSintegra) obj;
		
		if (!this.getDataEmissaoRecebimento().equals(nf.getDataEmissaoRecebimento()) 
			|| this.getCnpj() != nf.getCnpj()
			|| !this.getUf().equals(nf.getUf())
			|| !this.getSerie().equals(nf.getSerie())
			|| this.getNumero() != nf.getNumero()
			|| this.getCfop() != nf.getCfop()) {
			return false;
		}
		
		return true;
	}

}
