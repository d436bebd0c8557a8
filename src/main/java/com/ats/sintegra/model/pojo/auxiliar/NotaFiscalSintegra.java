/*
 * Holds one record of the NOTA_FISCAL type as fixed-position values, and orders and compares such
 * records by date and document keys. Each annotated getter gives its value a size and a start and
 * end position. With the inherited type at positions 1-2, these positions cover 1 to 126 with no
 * gaps. The constructor sets the type, which the inherited check in compareTo and equals reads
 * before any key field is compared.
 */
package com.ats.sintegra.model.pojo.auxiliar;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.sintegra.model.pojo.enumeration.TipoEmitenteNotaFiscalSintegra;
import com.ats.sintegra.model.pojo.enumeration.TipoModeloDocumentoFiscalSintegra;
import com.ats.sintegra.model.pojo.enumeration.TipoMovimentoSintegra;
import com.ats.sintegra.model.pojo.enumeration.TipoRegistroSintegra;
import com.ats.sintegra.model.pojo.enumeration.TipoSituacaoNotaFiscalSintegra;

import java.util.Date;

/**
 * The annotation and the constructor must name the same record type, or the class and its
 * instances would disagree about their type.
 */
@com.ats.sintegra.model.pojo.annotation.RegistroSintegra(TipoRegistroSintegra.NOTA_FISCAL)
public class NotaFiscalSintegra extends RegistroSintegra implements DependenciaPessoaSintegra, RegistroMovimentacaoEntradaSaidaSintegra {

	private static final long serialVersionUID = 7707031485520616842L;

	/**
	 * Has no position annotation, so it stays outside the fixed layout. It is reached through
	 * RegistroMovimentacaoEntradaSaidaSintegra.
	 */
	private TipoMovimentoSintegra tipoMovimento;
	/**
	 * A long is needed because a 14-position value can exceed the ten digits an int can hold.
	 */
	private long cnpj;
	private String inscricaoEstadual;
	private Date dataEmissaoRecebimento;
	private String uf;
	private TipoModeloDocumentoFiscalSintegra modelo;
	private String serie;
	private int numero;
	private int cfop;
	private TipoEmitenteNotaFiscalSintegra emitente;
	private double valorTotal;
	private double baseICMS;
	private double valorICMS;
	private double valorIsentaNaoTributada;
	private double valorOutras;
	private double aliquota;
	private TipoSituacaoNotaFiscalSintegra situacao;

	public NotaFiscalSintegra() {
		super();
		// Fixing the type at construction keeps it non-null when the inherited compareTo
		// dereferences it, unless setTipo later clears it.
		setTipo(TipoRegistroSintegra.NOTA_FISCAL);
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
	public Date getDataEmissaoRecebimento() {
		return dataEmissaoRecebimento;
	}

	public void setDataEmissaoRecebimento(Date dataEmissaoRecebimento) {
		this.dataEmissaoRecebimento = dataEmissaoRecebimento;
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
	 * The series takes three positions here, so the number still starts at position 46.
	 */
	@CampoArquivoFiscal(tamanho = 3, posicaoInicial = 43, posicaoFinal = 45)
	public String getSerie() {
		return serie;
	}

	public void setSerie(String serie) {
		this.serie = serie;
	}

	@CampoArquivoFiscal(tamanho = 6, posicaoInicial = 46, posicaoFinal = 51)
	public int getNumero() {
		return numero;
	}

	public void setNumero(int numero) {
		this.numero = numero;
	}

	@CampoArquivoFiscal(tamanho = 4, posicaoInicial = 52, posicaoFinal = 55)
	public int getCfop() {
		return cfop;
	}

	public void setCfop(int cfop) {
		this.cfop = cfop;
	}

	/**
	 * The emitter takes the single position 56, which is why the values after it start at 57.
	 */
	@CampoArquivoFiscal(tamanho = 1, posicaoInicial = 56, posicaoFinal = 56)
	public TipoEmitenteNotaFiscalSintegra getEmitente() {
		return emitente;
	}

	public void setEmitente(TipoEmitenteNotaFiscalSintegra emitente) {
		this.emitente = emitente;
	}

	@CampoArquivoFiscal(tamanho = 13, posicaoInicial = 57, posicaoFinal = 69)
	public double getValorTotal() {
		return valorTotal;
	}

	public void setValorTotal(double valorTotal) {
		this.valorTotal = valorTotal;
	}

	@CampoArquivoFiscal(tamanho = 13, posicaoInicial = 70, posicaoFinal = 82)
	public double getBaseICMS() {
		return baseICMS;
	}

	public void setBaseICMS(double baseICMS) {
		this.baseICMS = baseICMS;
	}

	@CampoArquivoFiscal(tamanho = 13, posicaoInicial = 83, posicaoFinal = 95)
	public double getValorICMS() {
		return valorICMS;
	}

	public void setValorICMS(double valorICMS) {
		this.valorICMS = valorICMS;
	}

	@CampoArquivoFiscal(tamanho = 13, posicaoInicial = 96, posicaoFinal = 108)
	public double getValorIsentaNaoTributada() {
		return valorIsentaNaoTributada;
	}

	public void setValorIsentaNaoTributada(double valorIsentaNaoTributada) {
		this.valorIsentaNaoTributada = valorIsentaNaoTributada;
	}

	@CampoArquivoFiscal(tamanho = 13, posicaoInicial = 109, posicaoFinal = 121)
	public double getValorOutras() {
		return valorOutras;
	}

	public void setValorOutras(double valorOutras) {
		this.valorOutras = valorOutras;
	}

	/**
	 * The rate is a double given four positions, 122 to 125, which leaves position 126 for the
	 * situation.
	 */
	@CampoArquivoFiscal(tamanho = 4, posicaoInicial = 122, posicaoFinal = 125)
	public double getAliquota() {
		return aliquota;
	}

	public void setAliquota(double aliquota) {
		this.aliquota = aliquota;
	}

	@CampoArquivoFiscal(tamanho = 1, posicaoInicial = 126, posicaoFinal = 126)
	public TipoSituacaoNotaFiscalSintegra getSituacao() {
		return situacao;
	}

	public void setSituacao(TipoSituacaoNotaFiscalSintegra situacao) {
		this.situacao = situacao;
	}

	/**
	 * After the inherited type comparison, orders records of this type by date, CNPJ, UF, model,
	 * series, number and CFOP. Unlike the transport record, it has no subseries key.
	 */
	@Override
	public int compareTo(RegistroSintegra o) {
		// Through dynamic dispatch the superclass reaches this class's equals. It returns 0 here
		// when every key matches, or the type-value result when the types differ.
		int comp = super.compareTo(o);
		if (comp != 0)
			return comp;
		// By this point the types matched, and o must be a NotaFiscalSintegra or the cast throws
		// ClassCastException.
		NotaFiscalSintegra nf = (NotaFiscalSintegra) o;
		// The date must be non-null on both records, because Date.compareTo dereferences its
		// argument.
		comp = this.getDataEmissaoRecebimento().compareTo(nf.getDataEmissaoRecebimento());
		if (comp != 0)
			return comp;
		comp = Long.valueOf(this.getCnpj()).compareTo(nf.getCnpj());
		if (comp != 0)
			return comp;
		comp = this.getUf().compareTo(nf.getUf());
		if (comp != 0)
			return comp;
		// Enum compareTo follows declaration order of the model constants.
		comp = this.getModelo().compareTo(nf.getModelo());
		if (comp != 0)
			return comp;
		comp = this.getSerie().compareTo(nf.getSerie());
		if (comp != 0)
			return comp;
		// Example: number 7 against 12 gives -5, so this record sorts before the other.
		comp = this.getNumero() - nf.getNumero();
		if (comp != 0)
			return comp;
		// Example: CFOP 1102 against 1102 gives 0. The records then differ in no key, although
		// that case has already returned 0 through equals.
		comp = this.getCfop() - nf.getCfop();
		return comp;
	}

	@Override
	public boolean equals(Object obj) {
		// The first clause holds when super.equals(obj) holds and obj is of this class. The key
		// fields are then the same ones compareTo uses.
		return !(!super.equals(obj) || !(obj instanceof NotaFiscalSintegra))
			&& getDataEmissaoRecebimento().equals(((NotaFiscalSintegra) obj).getDataEmissaoRecebimento())
			&& getCnpj() == ((NotaFiscalSintegra) obj).getCnpj()
			&& getUf().equals(((NotaFiscalSintegra) obj).getUf())
			&& getModelo().equals(((NotaFiscalSintegra) obj).getModelo())
			&& getSerie().equals(((NotaFiscalSintegra) obj).getSerie())
			&& getNumero() == ((NotaFiscalSintegra) obj).getNumero()
			&& getCfop() == ((NotaFiscalSintegra) obj).getCfop();
	}

}
