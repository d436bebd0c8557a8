/*
 * Holds one record of the NOTA_FISCAL_SERVICO_TRANSPORTE type as fixed-position values, and orders
 * and compares such records. Each annotated getter gives its value a size and a start and end
 * position. With the inherited type at positions 1-2, these positions cover 1 to 126 with no gaps.
 * The constructor sets the type, which the inherited check in compareTo and equals then reads.
 * That check runs before the key fields are compared.
 */
package com.ats.sintegra.model.pojo.auxiliar;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.sintegra.model.pojo.enumeration.TipoCifFobOutrosSintegra;
import com.ats.sintegra.model.pojo.enumeration.TipoModeloDocumentoFiscalSintegra;
import com.ats.sintegra.model.pojo.enumeration.TipoMovimentoSintegra;
import com.ats.sintegra.model.pojo.enumeration.TipoRegistroSintegra;
import com.ats.sintegra.model.pojo.enumeration.TipoSituacaoNotaFiscalSintegra;

import java.util.Date;

/**
 * The class annotation and the constructor name the same record type. Changing one without the
 * other would mark the class with one type while its instances carry another.
 */
@com.ats.sintegra.model.pojo.annotation.RegistroSintegra(TipoRegistroSintegra.NOTA_FISCAL_SERVICO_TRANSPORTE)
public class NotaFiscalServicoTransporteSintegra extends RegistroSintegra implements DependenciaPessoaSintegra, RegistroMovimentacaoEntradaSaidaSintegra {

	private static final long serialVersionUID = -1551621803299270906L;

	/**
	 * Has no position annotation, so it stays outside the fixed layout. It is reached through
	 * RegistroMovimentacaoEntradaSaidaSintegra.
	 */
	private TipoMovimentoSintegra tipoMovimento;
	/**
	 * Stored as a long because a 14-position value can exceed the ten digits an int can hold.
	 */
	private long cnpj;
	private String inscricaoEstadual;
	private Date dataEmissaoUtilizacao;
	private String uf;
	private TipoModeloDocumentoFiscalSintegra modelo;
	private String serie;
	private String subSerie;
	private int numero;
	private int CFOP;
	private double total;
	private double baseICMS;
	private double valorICMS;
	private double valorIsentaNaoTributada;
	private double valorOutras;
	private TipoCifFobOutrosSintegra cfo;
	private TipoSituacaoNotaFiscalSintegra situacao;

	public NotaFiscalServicoTransporteSintegra() {
		super();
		// Setting the type here means a new instance never reaches the inherited
		// getTipo().getValorArquivoFiscal() call with a null type, unless setTipo is later called
		// with null.
		setTipo(TipoRegistroSintegra.NOTA_FISCAL_SERVICO_TRANSPORTE);
	}

	public TipoMovimentoSintegra getTipoMovimento() {
		return this.tipoMovimento;
	}

	public void setTipoMovimento(TipoMovimentoSintegra tipoMovimento) {
		this.tipoMovimento = tipoMovimento;
	}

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
	public Date getDataEmissaoUtilizacao() {
		return dataEmissaoUtilizacao;
	}

	public void setDataEmissaoUtilizacao(Date dataEmissaoUtilizacao) {
		this.dataEmissaoUtilizacao = dataEmissaoUtilizacao;
	}

	@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 39, posicaoFinal = 40)
	public String getUf() {
		return uf;
	}

	public void setUf(String uf) {
		this.uf = uf;
	}

	@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 41, posicaoFinal = 42)
	public TipoModeloDocumentoFiscalSintegra getModelo() {
		return modelo;
	}

	public void setModelo(TipoModeloDocumentoFiscalSintegra modelo) {
		this.modelo = modelo;
	}

	/**
	 * The series takes a single position here, and subSerie takes the two positions after it.
	 */
	@CampoArquivoFiscal(tamanho = 1, posicaoInicial = 43, posicaoFinal = 43)
	public String getSerie() {
		return serie;
	}

	public void setSerie(String serie) {
		this.serie = serie;
	}

	@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 44, posicaoFinal = 45)
	public String getSubSerie() {
		return subSerie;
	}

	public void setSubSerie(String subSerie) {
		this.subSerie = subSerie;
	}

	@CampoArquivoFiscal(tamanho = 6, posicaoInicial = 46, posicaoFinal = 51)
	public int getNumero() {
		return numero;
	}

	public void setNumero(int numero) {
		this.numero = numero;
	}

	@CampoArquivoFiscal(tamanho = 4, posicaoInicial = 52, posicaoFinal = 55)
	public int getCFOP() {
		return CFOP;
	}

	public void setCFOP(int cFOP) {
		CFOP = cFOP;
	}

	/**
	 * The total takes 13 positions. The four values after it take 14 positions each.
	 */
	@CampoArquivoFiscal(tamanho = 13, posicaoInicial = 56, posicaoFinal = 68)
	public double getTotal() {
		return total;
	}

	public void setTotal(double total) {
		this.total = total;
	}

	@CampoArquivoFiscal(tamanho = 14, posicaoInicial = 69, posicaoFinal = 82)
	public double getBaseICMS() {
		return baseICMS;
	}

	public void setBaseICMS(double baseICMS) {
		this.baseICMS = baseICMS;
	}

	@CampoArquivoFiscal(tamanho = 14, posicaoInicial = 83, posicaoFinal = 96)
	public double getValorICMS() {
		return valorICMS;
	}

	public void setValorICMS(double valorICMS) {
		this.valorICMS = valorICMS;
	}

	@CampoArquivoFiscal(tamanho = 14, posicaoInicial = 97, posicaoFinal = 110)
	public double getValorIsentaNaoTributada() {
		return valorIsentaNaoTributada;
	}

	public void setValorIsentaNaoTributada(double valorIsentaNaoTributada) {
		this.valorIsentaNaoTributada = valorIsentaNaoTributada;
	}

	@CampoArquivoFiscal(tamanho = 14, posicaoInicial = 111, posicaoFinal = 124)
	public double getValorOutras() {
		return valorOutras;
	}

	public void setValorOutras(double valorOutras) {
		this.valorOutras = valorOutras;
	}

	@CampoArquivoFiscal(tamanho = 1, posicaoInicial = 125, posicaoFinal = 125)
	public TipoCifFobOutrosSintegra getCfo() {
		return cfo;
	}

	public void setCfo(TipoCifFobOutrosSintegra cfo) {
		this.cfo = cfo;
	}

	@CampoArquivoFiscal(tamanho = 1, posicaoInicial = 126, posicaoFinal = 126)
	public TipoSituacaoNotaFiscalSintegra getSituacao() {
		return situacao;
	}

	public void setSituacao(TipoSituacaoNotaFiscalSintegra situacao) {
		this.situacao = situacao;
	}

	/**
	 * Orders first by the record type through the superclass. Among records of this type it then
	 * orders by date, CNPJ, UF, model, series, subseries, number and CFOP, returning at the first
	 * key that differs.
	 */
	@Override
	public int compareTo(RegistroSintegra o) {
		// The superclass calls equals, which dispatches to the override below. A record matching
		// on every key therefore returns 0 here. Records of different types return the type-value
		// comparison. Only same-type records that differ in some key continue past this point.
		int comp = super.compareTo(o);
		if (comp != 0)
			return comp;
		// Reaching this cast means the types matched, so o must be an instance of this class by
		// now; otherwise the cast throws ClassCastException.
		NotaFiscalServicoTransporteSintegra nf = (NotaFiscalServicoTransporteSintegra) o;
		comp = this.getDataEmissaoUtilizacao().compareTo(nf.getDataEmissaoUtilizacao());
		if (comp != 0)
			return comp;
		// Boxing this value lets Long.compareTo order the two CNPJ values numerically.
		comp = Long.valueOf(this.getCnpj()).compareTo(nf.getCnpj());
		if (comp != 0)
			return comp;
		comp = this.getUf().compareTo(nf.getUf());
		if (comp != 0)
			return comp;
		// Enum compareTo follows declaration order, so models sort in the order their constants
		// are declared.
		comp = this.getModelo().compareTo(nf.getModelo());
		if (comp != 0)
			return comp;
		comp = this.getSerie().compareTo(nf.getSerie());
		if (comp != 0)
			return comp;
		comp = this.getSubSerie().compareTo(nf.getSubSerie());
		if (comp != 0)
			return comp;
		// Example: number 120 against 95 gives 25, a positive result, so this record sorts after
		// the other.
		comp = this.getNumero() - nf.getNumero();
		if (comp != 0)
			return comp;
		// CFOP is the final tiebreaker. For example, 5353 against 6353 gives -1000, so this record
		// sorts first.
		comp = this.getCFOP() - nf.getCFOP();
		return comp;
	}

	@Override
	public boolean equals(Object obj) {
		// The first clause holds when super.equals(obj) holds and obj is of this class. The key
		// fields are then the same ones compareTo uses, and carry the same non-null requirement.
		return !(!super.equals(obj) || !(obj instanceof NotaFiscalServicoTransporteSintegra))
			&& getDataEmissaoUtilizacao().equals(((NotaFiscalServicoTransporteSintegra) obj).getDataEmissaoUtilizacao())
			&& getCnpj() == ((NotaFiscalServicoTransporteSintegra) obj).getCnpj()
			&& getUf().equals(((NotaFiscalServicoTransporteSintegra) obj).getUf())
			&& getModelo().equals(((NotaFiscalServicoTransporteSintegra) obj).getModelo())
			&& getSerie().equals(((NotaFiscalServicoTransporteSintegra) obj).getSerie())
			&& getSubSerie().equals(((NotaFiscalServicoTransporteSintegra) obj).getSubSerie())
			&& getNumero() == ((NotaFiscalServicoTransporteSintegra) obj).getNumero()
			&& getCFOP() == ((NotaFiscalServicoTransporteSintegra) obj).getCFOP();
	}
	
}
