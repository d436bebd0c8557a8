/*
 * Holds the data of one type-R record of the DES file. It exposes that data through getters that
 * each carry a @CampoArquivoFiscal annotation. The annotation gives a fixed width, where tamanho
 * always equals tamanhoMaximo, and a position from 2 to 45, each used once in getter order. All
 * but the four enum getters also name an encoder class. Plain fields are set through setters and
 * returned as stored. The prestador and tomador fields are instead derived on every call by
 * walking the stored Pessoa graph (endereco, cidade, pais, cep, telefone, tipo de pessoa), and
 * each of those getters catches NullPointerException so a missing link yields null.
 */
package com.ats.documentofiscal.model.pojo.auxiliar;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.basico.model.pojo.Fisica;
import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.util.TelefoneUtil;
import com.ats.documentofiscal.model.pojo.enumeration.ArquivoDESMotivoNaoRetencao;
import com.ats.documentofiscal.model.pojo.enumeration.ArquivoDESSituacaoEspecial;
import com.ats.documentofiscal.model.pojo.enumeration.ArquivoDESTipoRecolhimento;
import com.ats.documentofiscal.model.pojo.enumeration.ArquivoDESTipoRegistro;
import com.ats.documentofiscal.model.pojo.enumeration.ArquivoDESTipoSimplesNacional;
import com.ats.documentofiscal.model.pojo.enumeration.ModeloNotaFiscal;
import com.ats.documentofiscal.service.encoder.ArquivoDESBasicEncoder;
import com.ats.documentofiscal.service.encoder.ArquivoDESDateEncoder;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;

import java.math.BigDecimal;
import java.util.Date;

public class RegistroRArquivoDES extends RegistroArquivoDES {

	private static final long serialVersionUID = 7006100491018459383L;
	/**
	 * Código IBGE da cidade de Belo Horizonte - MG
	 */
	public static final Integer IBGE_BELO_HORIZONTE = 3106200;

	private Date dataPagamento;
	private Date dataEmissao;
	/**
	 * Kept as the enum and turned into its DES code only inside getModelo.
	 */
	private ModeloNotaFiscal modelo;
	private String serie;
	private String subSerie;
	private ArquivoDESSituacaoEspecial situacaoEspecial;
	private ArquivoDESMotivoNaoRetencao motivoNaoRetido;
	private String localIncidencia;
	private ArquivoDESTipoRecolhimento tipoRecolhimentoISSQN;
	private String numeroDocumento;
	private BigDecimal valorBruto;
	private BigDecimal valorServico;
	private BigDecimal aliquota;
	private ArquivoDESTipoSimplesNacional tipoSimplesNacional;
	/**
	 * Read lazily by every prestador/tomador getter, so replacing the Pessoa changes all derived
	 * fields at once and nothing is cached here.
	 */
	private Pessoa prestador;
	private Pessoa tomador;
	private String localPrestacao;
	private String paisPrestacao;
	private String descricaoEvento;
	private Date dataEvento;

	/**
	 * Fixes the record type to R at construction; callers never need to set it.
	 */
	public RegistroRArquivoDES() {
		this.setTipo(ArquivoDESTipoRegistro.R);
	}
	
	/**
	 * The three date getters (pagamento, emissão, evento) use ArquivoDESDateEncoder with width 8;
	 * the others use ArquivoDESBasicEncoder or no encoder.
	 */
	@CampoArquivoFiscal(tamanho = 8, tamanhoMaximo = 8, posicaoInicial = 2, encoder = ArquivoDESDateEncoder.class)
	public Date getDataPagamento() {
		return dataPagamento;
	}
	
	@CampoArquivoFiscal(tamanho = 8, tamanhoMaximo = 8, posicaoInicial = 3, encoder = ArquivoDESDateEncoder.class)
	public Date getDataEmissao() {
		return dataEmissao;
	}
	
	@CampoArquivoFiscal(tamanho = 2, tamanhoMaximo = 2, posicaoInicial = 4, encoder = ArquivoDESBasicEncoder.class)
	public String getModelo() {
		// Returns null rather than throwing when either modelo or its DES code is unset.
		return this.modelo != null && this.modelo.getCodigoArquivoDES() != null
				? this.modelo.getCodigoArquivoDES().getValorArquivoFiscal() : null;
	}
	
	@CampoArquivoFiscal(tamanho = 4, tamanhoMaximo = 4, posicaoInicial = 5, encoder = ArquivoDESBasicEncoder.class)
	public String getSerie() {
		return serie;
	}
	
	@CampoArquivoFiscal(tamanho = 2, tamanhoMaximo = 2, posicaoInicial = 6, encoder = ArquivoDESBasicEncoder.class)
	public String getSubSerie() {
		return subSerie;
	}
	
	/**
	 * The four enum getters are annotated without an encoder attribute, unlike every other field
	 * here.
	 */
	@CampoArquivoFiscal(tamanho = 2, tamanhoMaximo = 2, posicaoInicial = 7)
	public ArquivoDESSituacaoEspecial getSituacaoEspecial() {
		return situacaoEspecial;
	}
	
	@CampoArquivoFiscal(tamanho = 2, tamanhoMaximo = 2, posicaoInicial = 8)
	public ArquivoDESMotivoNaoRetencao getMotivoNaoRetido() {
		return motivoNaoRetido;
	}
	
	@CampoArquivoFiscal(tamanho = 7, tamanhoMaximo = 7, posicaoInicial = 9, encoder = ArquivoDESBasicEncoder.class)
	public String getLocalIncidencia() {
		return localIncidencia;
	}
	
	@CampoArquivoFiscal(tamanho = 1, tamanhoMaximo = 1, posicaoInicial = 10)
	public ArquivoDESTipoRecolhimento getTipoRecolhimentoISSQN() {
		return tipoRecolhimentoISSQN;
	}
	
	@CampoArquivoFiscal(tamanho = 15, tamanhoMaximo = 15, posicaoInicial = 11, encoder = ArquivoDESBasicEncoder.class)
	public String getNumeroDocumento() {
		return numeroDocumento;
	}
	
	/**
	 * The two BigDecimal values and aliquota are returned unformatted; the getter does no rounding
	 * or padding to the declared width.
	 */
	@CampoArquivoFiscal(tamanho = 9, tamanhoMaximo = 9, posicaoInicial = 12, encoder = ArquivoDESBasicEncoder.class)
	public BigDecimal getValorBruto() {
		return valorBruto;
	}
	
	@CampoArquivoFiscal(tamanho = 9, tamanhoMaximo = 9, posicaoInicial = 13, encoder = ArquivoDESBasicEncoder.class)
	public BigDecimal getValorServico() {
		return valorServico;
	}
	
	@CampoArquivoFiscal(tamanho = 4, tamanhoMaximo = 4, posicaoInicial = 14, encoder = ArquivoDESBasicEncoder.class)
	public BigDecimal getAliquota() {
		return aliquota;
	}
	
	@CampoArquivoFiscal(tamanho = 1, tamanhoMaximo = 1, posicaoInicial = 15)
	public ArquivoDESTipoSimplesNacional getTipoSimplesNacional() {
		return tipoSimplesNacional;
	}
	
	@CampoArquivoFiscal(tamanho = 11, tamanhoMaximo = 11, posicaoInicial = 16, encoder = ArquivoDESBasicEncoder.class)
	public String getPrestadorIncricaoMunicipal() {
		try {
			// A prestador with no city makes getPrestadorCidade return null, so equals throws
			// NullPointerException, which the catch below turns into null.
			if (!this.getPrestadorCidade().equals(RegistroRArquivoDES.IBGE_BELO_HORIZONTE.toString())) {
				return null;
			}
			// A Fisica prestador does not fail here: getJuridica hands back a fresh Juridica and
			// the result depends on its inscrição. A non-empty value is reduced by somenteDigitos
			// and passed to strZero with length 11, matching the field width.
			final String inscricao = this.getJuridica(this.prestador).getInscricaoMunicipal();
			return NullUtil.isEmpty(inscricao) ? null : StringUtil.strZero(StringUtil.somenteDigitos(inscricao), 11);
		} catch (final NullPointerException e) {
			return null;
		}
	}
	
	@CampoArquivoFiscal(tamanho = 14, tamanhoMaximo = 14, posicaoInicial = 17, encoder = ArquivoDESBasicEncoder.class)
	public String getPrestadorCnpj() {
		try {
			// Unlike the inscrição getters, the CNPJ is returned as stored, with no digit
			// filtering.
			return this.getJuridica(this.prestador).getCnpj();
		} catch (final NullPointerException e) {
			return null;
		}
	}
	
	@CampoArquivoFiscal(tamanho = 11, tamanhoMaximo = 11, posicaoInicial = 18, encoder = ArquivoDESBasicEncoder.class)
	public String getPrestadorCpf() {
		try {
			// For a Juridica prestador, getFisica supplies a new Fisica, so the CPF comes from
			// that blank object instead of raising an error.
			return this.getFisica(this.prestador).getCpf();
		} catch (final NullPointerException e) {
			return null;
		}
	}
	
	@CampoArquivoFiscal(tamanho = 150, tamanhoMaximo = 150, posicaoInicial = 19, encoder = ArquivoDESBasicEncoder.class)
	public String getPrestadorNome() {
		try {
			return this.prestador.getNome();
		} catch (final NullPointerException e) {
			return null;
		}
	}
	
	@CampoArquivoFiscal(tamanho = 125, tamanhoMaximo = 125, posicaoInicial = 20, encoder = ArquivoDESBasicEncoder.class)
	public String getPrestadorLogradouro() {
		try {
			return this.prestador.getEndereco().getLogradouro();
		} catch (final NullPointerException e) {
			return null;
		}
	}
	
	@CampoArquivoFiscal(tamanho = 10, tamanhoMaximo = 10, posicaoInicial = 21, encoder = ArquivoDESBasicEncoder.class)
	public String getPrestadorNumero() {
		try {
			return this.prestador.getEndereco().getNumero();
		} catch (final NullPointerException e) {
			return null;
		}
	}
	
	@CampoArquivoFiscal(tamanho = 60, tamanhoMaximo = 60, posicaoInicial = 22, encoder = ArquivoDESBasicEncoder.class)
	public String getPrestadorComplemento() {
		try {
			return this.prestador.getEndereco().getComplemento();
		} catch (final NullPointerException e) {
			return null;
		}
	}
	
	@CampoArquivoFiscal(tamanho = 60, tamanhoMaximo = 60, posicaoInicial = 23, encoder = ArquivoDESBasicEncoder.class)
	public String getPrestadorBairro() {
		try {
			return this.prestador.getEndereco().getBairro();
		} catch (final NullPointerException e) {
			return null;
		}
	}
	
	@CampoArquivoFiscal(tamanho = 7, tamanhoMaximo = 7, posicaoInicial = 24, encoder = ArquivoDESBasicEncoder.class)
	public String getPrestadorCidade() {
		try {
			// The IBGE code is returned as text; getPrestadorIncricaoMunicipal depends on this
			// exact string form.
			return this.prestador.getEndereco().getCidade().getCodigoIBGE().toString();
		} catch (final NullPointerException e) {
			return null;
		}
	}
	
	@CampoArquivoFiscal(tamanho = 4, tamanhoMaximo = 4, posicaoInicial = 25, encoder = ArquivoDESBasicEncoder.class)
	public String getPrestadorPais() {
		try {
			return this.prestador.getEndereco().getCidade().getPais().getCodigoOficial().toString();
		} catch (final NullPointerException e) {
			return null;
		}
	}
	
	@CampoArquivoFiscal(tamanho = 8, tamanhoMaximo = 8, posicaoInicial = 26, encoder = ArquivoDESBasicEncoder.class)
	public String getPrestadorCep() {
		try {
			return this.prestador.getEndereco().getCep().getNumero();
		} catch (final NullPointerException e) {
			return null;
		}
	}
	
	@CampoArquivoFiscal(tamanho = 13, tamanhoMaximo = 13, posicaoInicial = 27, encoder = ArquivoDESBasicEncoder.class)
	public String getPrestadorTelefone() {
		try {
			// Keeps only digits from TelefoneUtil's text, e.g. "(31) 3333-4444" becomes
			// "3133334444"; a null from toString makes replaceAll throw and the catch returns
			// null.
			return TelefoneUtil.toString(this.prestador.getTelefone()).replaceAll("[^0-9]", "");
		} catch (final NullPointerException e) {
			return null;
		}
	}
	
	@CampoArquivoFiscal(tamanho = 80, tamanhoMaximo = 80, posicaoInicial = 28, encoder = ArquivoDESBasicEncoder.class)
	public String getPrestadorEmail() {
		try {
			return this.prestador.getEmail();
		} catch (final NullPointerException e) {
			return null;
		}
	}
	
	@CampoArquivoFiscal(tamanho = 11, tamanhoMaximo = 11, posicaoInicial = 29, encoder = ArquivoDESBasicEncoder.class)
	public String getTomadorIncricaoMunicipal() {
		try {
			// Unlike the prestador version, no city check is made, so any Juridica tomador with a
			// non-empty inscrição gets it written.
			final String inscricao = this.getJuridica(this.tomador).getInscricaoMunicipal();
			return NullUtil.isEmpty(inscricao) ? null : StringUtil.strZero(StringUtil.somenteDigitos(inscricao), 11);
		} catch (final NullPointerException e) {
			return null;
		}
	}
	
	@CampoArquivoFiscal(tamanho = 14, tamanhoMaximo = 14, posicaoInicial = 30, encoder = ArquivoDESBasicEncoder.class)
	public String getTomadorCnpj() {
		try {
			return this.getJuridica(this.tomador).getCnpj();
		} catch (final NullPointerException e) {
			return null;
		}
	}
	
	@CampoArquivoFiscal(tamanho = 11, tamanhoMaximo = 11, posicaoInicial = 31, encoder = ArquivoDESBasicEncoder.class)
	public String getTomadorCpf() {
		try {
			return this.getFisica(this.tomador).getCpf();
		} catch (final NullPointerException e) {
			return null;
		}
	}
	
	@CampoArquivoFiscal(tamanho = 150, tamanhoMaximo = 150, posicaoInicial = 32, encoder = ArquivoDESBasicEncoder.class)
	public String getTomadorNome() {
		try {
			// Every tomador getter returns null while setTomador has not been called, because the
			// first dereference of tomador throws and is caught.
			return this.tomador.getNome();
		} catch (final NullPointerException e) {
			return null;
		}
	}
	
	@CampoArquivoFiscal(tamanho = 125, tamanhoMaximo = 125, posicaoInicial = 33, encoder = ArquivoDESBasicEncoder.class)
	public String getTomadorLogradouro() {
		try {
			return this.tomador.getEndereco().getLogradouro();
		} catch (final NullPointerException e) {
			return null;
		}
	}
	
	@CampoArquivoFiscal(tamanho = 10, tamanhoMaximo = 10, posicaoInicial = 34, encoder = ArquivoDESBasicEncoder.class)
	public String getTomadorNumero() {
		try {
			return this.tomador.getEndereco().getNumero();
		} catch (final NullPointerException e) {
			return null;
		}
	}
	
	@CampoArquivoFiscal(tamanho = 60, tamanhoMaximo = 60, posicaoInicial = 35, encoder = ArquivoDESBasicEncoder.class)
	public String getTomadorComplemento() {
		try {
			return this.tomador.getEndereco().getComplemento();
		} catch (final NullPointerException e) {
			return null;
		}
	}
	
	@CampoArquivoFiscal(tamanho = 60, tamanhoMaximo = 60, posicaoInicial = 36, encoder = ArquivoDESBasicEncoder.class)
	public String getTomadorBairro() {
		try {
			return this.tomador.getEndereco().getBairro();
		} catch (final NullPointerException e) {
			return null;
		}
	}
	
	@CampoArquivoFiscal(tamanho = 7, tamanhoMaximo = 7, posicaoInicial = 37, encoder = ArquivoDESBasicEncoder.class)
	public String getTomadorCidade() {
		try {
			return this.tomador.getEndereco().getCidade().getCodigoIBGE().toString();
		} catch (final NullPointerException e) {
			return null;
		}
	}
	
	@CampoArquivoFiscal(tamanho = 4, tamanhoMaximo = 4, posicaoInicial = 38, encoder = ArquivoDESBasicEncoder.class)
	public String getTomadorPais() {
		try {
			return this.tomador.getEndereco().getCidade().getPais().getCodigoOficial().toString();
		} catch (final NullPointerException e) {
			return null;
		}
	}
	
	@CampoArquivoFiscal(tamanho = 8, tamanhoMaximo = 8, posicaoInicial = 39, encoder = ArquivoDESBasicEncoder.class)
	public String getTomadorCep() {
		try {
			return this.tomador.getEndereco().getCep().getNumero();
		} catch (final NullPointerException e) {
			return null;
		}
	}
	
	@CampoArquivoFiscal(tamanho = 13, tamanhoMaximo = 13, posicaoInicial = 40, encoder = ArquivoDESBasicEncoder.class)
	public String getTomadorTelefone() {
		try {
			return TelefoneUtil.toString(this.tomador.getTelefone()).replaceAll("[^0-9]", "");
		} catch (final NullPointerException e) {
			return null;
		}
	}
	
	@CampoArquivoFiscal(tamanho = 80, tamanhoMaximo = 80, posicaoInicial = 41, encoder = ArquivoDESBasicEncoder.class)
	public String getTomadorEmail() {
		try {
			return this.tomador.getEmail();
		} catch (final NullPointerException e) {
			return null;
		}
	}
	
	@CampoArquivoFiscal(tamanho = 7, tamanhoMaximo = 7, posicaoInicial = 42, encoder = ArquivoDESBasicEncoder.class)
	public String getLocalPrestacao() {
		// Returned exactly as set; unlike the prestador and tomador city fields, it is not derived
		// from a Pessoa.
		return localPrestacao;
	}
	
	@CampoArquivoFiscal(tamanho = 4, tamanhoMaximo = 4, posicaoInicial = 43, encoder = ArquivoDESBasicEncoder.class)
	public String getPaisPrestacao() {
		return paisPrestacao;
	}
	
	@CampoArquivoFiscal(tamanho = 60, tamanhoMaximo = 60, posicaoInicial = 44, encoder = ArquivoDESBasicEncoder.class)
	public String getDescricaoEvento() {
		return descricaoEvento;
	}
	
	@CampoArquivoFiscal(tamanho = 8, tamanhoMaximo = 8, posicaoInicial = 45, encoder = ArquivoDESDateEncoder.class)
	public Date getDataEvento() {
		return dataEvento;
	}
	
	public void setDataPagamento(final Date dataPagamento) {
		this.dataPagamento = dataPagamento;
	}

	public void setDataEmissao(final Date dataEmissao) {
		this.dataEmissao = dataEmissao;
	}

	public void setModelo(final ModeloNotaFiscal modelo) {
		this.modelo = modelo;
	}

	public void setSerie(final String serie) {
		this.serie = serie;
	}

	public void setSubSerie(final String subSerie) {
		this.subSerie = subSerie;
	}

	public void setSituacaoEspecial(final ArquivoDESSituacaoEspecial situacaoEspecial) {
		this.situacaoEspecial = situacaoEspecial;
	}

	public void setMotivoNaoRetido(final ArquivoDESMotivoNaoRetencao motivoNaoRetido) {
		this.motivoNaoRetido = motivoNaoRetido;
	}

	public void setLocalIncidencia(final String localIncidencia) {
		this.localIncidencia = localIncidencia;
	}

	public void setTipoRecolhimentoISSQN(final ArquivoDESTipoRecolhimento tipoRecolhimentoISSQN) {
		this.tipoRecolhimentoISSQN = tipoRecolhimentoISSQN;
	}

	public void setNumeroDocumento(final String numeroDocumento) {
		this.numeroDocumento = numeroDocumento;
	}

	public void setValorBruto(final BigDecimal valorBruto) {
		this.valorBruto = valorBruto;
	}

	public void setValorServico(final BigDecimal valorServico) {
		this.valorServico = valorServico;
	}

	public void setAliquota(final BigDecimal aliquota) {
		this.aliquota = aliquota;
	}

	public void setTipoSimplesNacional(final ArquivoDESTipoSimplesNacional tipoSimplesNacional) {
		this.tipoSimplesNacional = tipoSimplesNacional;
	}

	public void setPrestador(final Pessoa prestador) {
		this.prestador = prestador;
	}

	/**
	 * Deprecated, yet it is the only setter shown for tomador, and all getTomador* getters read
	 * that field.
	 */
	@Deprecated
	public void setTomador(final Pessoa tomador) {
		this.tomador = tomador;
	}

	public void setLocalPrestacao(final String localPrestacao) {
		this.localPrestacao = localPrestacao;
	}

	public void setPaisPrestacao(final String paisPrestacao) {
		this.paisPrestacao = paisPrestacao;
	}

	public void setDescricaoEvento(final String descricaoEvento) {
		this.descricaoEvento = descricaoEvento;
	}

	public void setDataEvento(final Date dataEvento) {
		this.dataEvento = dataEvento;
	}

	/**
	 * A Pessoa whose tipo is null or not Fisica gets a new Fisica, since instanceof is false for
	 * null. A null pessoa throws NullPointerException, which every caller catches.
	 */
	private Fisica getFisica(final Pessoa pessoa) {
		if (pessoa.getTipoPessoa() instanceof Fisica) {
			return (Fisica) pessoa.getTipoPessoa();
		}
		return new Fisica();
	}

	/**
	 * Mirrors getFisica: non-Juridica or null tipo yields a new Juridica, and a null pessoa throws
	 * for the caller's catch.
	 */
	private Juridica getJuridica(final Pessoa pessoa) {
		if (pessoa.getTipoPessoa() instanceof Juridica) {
			return (Juridica) pessoa.getTipoPessoa();
		}
		return new Juridica();
	}
}
