package com.ats.cobrancaeletronica.model.pojo;

import com.ats.basico.model.pojo.AgenciaBancaria;
import com.ats.basico.model.pojo.Banco;
import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.basico.model.pojo.Filial;
import com.ats.financeiro.model.pojo.Carteira;
import com.ats.framework.model.dao.search.impl.StringFieldBridge;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.Transient;

import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.FieldBridge;
import org.hibernate.search.annotations.Index;
import org.hibernate.search.annotations.Indexed;
import org.hibernate.search.annotations.IndexedEmbedded;

/**
 * Pojo que é responsável por guarda as informações dos parâmetros de cobrança
 * bancária.
 */
@Indexed
@Entity
public class ParametroCobranca extends PersistentImpl {

	private static final long serialVersionUID = 4332662389081195825L;

	private Filial filial;

	/**
	 * ParametroCobrancaDAOImpl projects this property to list the bancos that have parametros.
	 */
	private Banco banco;

	private AgenciaBancaria agenciaBancaria;

	private ContaBancaria contaBancaria;

	/**
	 * At most 16 characters. Indexed UN_TOKENIZED, so the search matches it only as one whole
	 * value.
	 */
	private String convenio;

	/**
	 * Column limited to 3 characters.
	 */
	private String codigoCarteiraBanco;

	/**
	 * At most 50 characters. Indexed through StringFieldBridge. BO validation treats it as
	 * required.
	 */
	private String descricao;

	/**
	 * At most 250 characters. This name is stored, while the bytes in arquivoConfig are not.
	 */
	private String nomeArquivoConfig;

	/**
	 * Required by BO validation, although the mapping allows null.
	 */
	private Carteira carteiraInterna;

	/**
	 * Integer with default mapping, so it may be null when no protest term is set.
	 */
	private Integer prazoProtesto;

	/**
	 * Together with contaMovBanc, a second agency and account besides agenciaBancaria and
	 * contaBancaria.
	 */
	private AgenciaBancaria agenciaMovBanc;

	private ContaBancaria contaMovBanc;

	private String instrucao1;

	private String instrucao2;

	private String instrucao3;

	/**
	 * Column limited to 5 characters.
	 */
	private String variacaoCarteira;

	/**
	 * Column limited to 15 characters.
	 */
	private String convenioLider;

	/**
	 * Column limited to 3 characters.
	 */
	private String tipoOperacao;

	/**
	 * Column limited to 2 characters.
	 */
	private String sicoobModalidade;

	private byte[] arquivoConfig;
	
	/**
	 * Nullable Integer with default mapping.
	 */
	private Integer sequencialRemessa;
	

	/**
	 * @return the filial
	 */
	@IndexedEmbedded
	@ManyToOne(fetch = FetchType.LAZY)
	public Filial getFilial() {
		return filial;
	}

	/**
	 * @param filial
	 *            the filial to set
	 */
	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	/**
	 * @return the banco
	 */
	@IndexedEmbedded
	@ManyToOne(fetch = FetchType.LAZY)
	public Banco getBanco() {
		return banco;
	}

	/**
	 * @param banco
	 *            the banco to set
	 */
	public void setBanco(Banco banco) {
		this.banco = banco;
	}

	/**
	 * @return the agenciaBancaria
	 */
	@IndexedEmbedded
	@ManyToOne(fetch = FetchType.LAZY)
	public AgenciaBancaria getAgenciaBancaria() {
		return agenciaBancaria;
	}

	/**
	 * @param agenciaBancaria
	 *            the agenciaBancaria to set
	 */
	public void setAgenciaBancaria(AgenciaBancaria agenciaBancaria) {
		this.agenciaBancaria = agenciaBancaria;
	}

	/**
	 * @return the contaBancaria
	 */
	@IndexedEmbedded
	@ManyToOne(fetch = FetchType.LAZY)
	public ContaBancaria getContaBancaria() {
		return contaBancaria;
	}

	/**
	 * @param contaBancaria
	 *            the contaBancaria to set
	 */
	public void setContaBancaria(ContaBancaria contaBancaria) {
		this.contaBancaria = contaBancaria;
	}

	/**
	 * @return the convenio
	 */
	@Field(index = Index.UN_TOKENIZED)
	@Column(length = 16)
	public String getConvenio() {
		return convenio;
	}

	/**
	 * @param convenio
	 *            the convenio to set
	 */
	public void setConvenio(String convenio) {
		this.convenio = convenio;
	}

	/**
	 * @return the codigoCarteiraBanco
	 */
	@Column(length = 3)
	public String getCodigoCarteiraBanco() {
		return codigoCarteiraBanco;
	}

	/**
	 * @param codigoCarteiraBanco
	 *            the codigoCarteiraBanco to set
	 */
	public void setCodigoCarteiraBanco(String codigoCarteiraBanco) {
		this.codigoCarteiraBanco = codigoCarteiraBanco;
	}

	/**
	 * @return the descricao
	 */
	@Field(bridge = @FieldBridge(impl = StringFieldBridge.class))
	@Column(length = 50)
	public String getDescricao() {
		return descricao;
	}

	/**
	 * @param descricao
	 *            the descricao to set
	 */
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * @return the nomeArquivoConfig
	 */
	@Column(length = 250)
	public String getNomeArquivoConfig() {
		return nomeArquivoConfig;
	}

	/**
	 * @param nomeArquivoConfig
	 *            the nomeArquivoConfig to set
	 */
	public void setNomeArquivoConfig(String nomeArquivoConfig) {
		this.nomeArquivoConfig = nomeArquivoConfig;
	}

	/**
	 * @return the carteiraInterna
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public Carteira getCarteiraInterna() {
		return carteiraInterna;
	}

	/**
	 * @param carteiraInterna
	 *            the carteiraInterna to set
	 */
	public void setCarteiraInterna(Carteira carteiraInterna) {
		this.carteiraInterna = carteiraInterna;
	}

	/**
	 * @return the prazoProtesto
	 */
	public Integer getPrazoProtesto() {
		return prazoProtesto;
	}

	/**
	 * @param prazoProtesto
	 *            the prazoProtesto to set
	 */
	public void setPrazoProtesto(Integer prazoProtesto) {
		this.prazoProtesto = prazoProtesto;
	}

	/**
	 * @return the agenciaMovBanc
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public AgenciaBancaria getAgenciaMovBanc() {
		return agenciaMovBanc;
	}

	/**
	 * @param agenciaMovBanc
	 *            the agenciaMovBanc to set
	 */
	public void setAgenciaMovBanc(AgenciaBancaria agenciaMovBanc) {
		this.agenciaMovBanc = agenciaMovBanc;
	}

	/**
	 * @return the contaMovBanc
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public ContaBancaria getContaMovBanc() {
		return contaMovBanc;
	}

	/**
	 * @param contaMovBanc
	 *            the contaMovBanc to set
	 */
	public void setContaMovBanc(ContaBancaria contaMovBanc) {
		this.contaMovBanc = contaMovBanc;
	}

	/**
	 * @return the instrucao1
	 */
	public String getInstrucao1() {
		return instrucao1;
	}

	/**
	 * @param instrucao1
	 *            the instrucao1 to set
	 */
	public void setInstrucao1(String instrucao1) {
		this.instrucao1 = instrucao1;
	}

	/**
	 * @return the instrucao2
	 */
	public String getInstrucao2() {
		return instrucao2;
	}

	/**
	 * @param instrucao2
	 *            the instrucao2 to set
	 */
	public void setInstrucao2(String instrucao2) {
		this.instrucao2 = instrucao2;
	}

	/**
	 * @return the instrucao3
	 */
	public String getInstrucao3() {
		return instrucao3;
	}

	/**
	 * @param instrucao3
	 *            the instrucao3 to set
	 */
	public void setInstrucao3(String instrucao3) {
		this.instrucao3 = instrucao3;
	}

	/**
	 * @return the variacaoCarteira
	 */
	@Column(length = 5)
	public String getVariacaoCarteira() {
		return variacaoCarteira;
	}

	/**
	 * @param variacaoCarteira
	 *            the variacaoCarteira to set
	 */
	public void setVariacaoCarteira(String variacaoCarteira) {
		this.variacaoCarteira = variacaoCarteira;
	}

	/**
	 * @return the convenioLider
	 */
	@Column(length = 15)
	public String getConvenioLider() {
		return convenioLider;
	}

	/**
	 * @param convenioLider
	 *            the convenioLider to set
	 */
	public void setConvenioLider(String convenioLider) {
		this.convenioLider = convenioLider;
	}

	/**
	 * @return the tipoOperacao
	 */
	@Column(length = 3)
	public String getTipoOperacao() {
		return tipoOperacao;
	}

	/**
	 * @param tipoOperacao
	 *            the tipoOperacao to set
	 */
	public void setTipoOperacao(String tipoOperacao) {
		this.tipoOperacao = tipoOperacao;
	}

	/**
	 * @return the sicoobModalidade
	 */
	@Column(length = 2)
	public String getSicoobModalidade() {
		return sicoobModalidade;
	}

	/**
	 * @param sicoobModalidade
	 *            the sicoobModalidade to set
	 */
	public void setSicoobModalidade(String sicoobModalidade) {
		this.sicoobModalidade = sicoobModalidade;
	}
	
	@Transient
	public byte[] getArquivoConfig() {
		return this.arquivoConfig;
	}

	/**
	 * @param arquivoConfig the arquivoConfig to set
	 */
	public void setArquivoConfig(byte[] arquivoConfig) {
		// Keeps the given array reference without copying, so later changes by the caller show
		// through the getter.
		this.arquivoConfig = arquivoConfig;
	}

	/**
	 * @return the sequencialRemessa
	 */
	public Integer getSequencialRemessa() {
		return sequencialRemessa;
	}

	/**
	 * @param sequencialRemessa the sequencialRemessa to set
	 */
	public void setSequencialRemessa(Integer sequencialRemessa) {
		this.sequencialRemessa = sequencialRemessa;
	}

}
