package com.ats.basico.model.pojo.itemestoque.importacao;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.framework.service.validation.annotations.ColecaoValida;
import com.ats.framework.service.validation.annotations.DescricaoPropriedade;

import java.util.Collection;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinTable;
import javax.persistence.Lob;
import javax.persistence.OneToMany;

import org.hibernate.annotations.Type;
import org.hibernate.validator.NotEmpty;
import org.hibernate.validator.Pattern;
import org.hibernate.validator.Size;

/**
 * Classe que representa uma configuracao da importacao de precos para os Items.
 * <br>
 * Ela serve para dizer qual pasta e coluna possui a vigencia p/ saber se deve ser importado ou nao o arquivo, assim como
 * qual a coluna e trecho que possui o inicio e fim da data de vigencia tambem.
 * <br>
 * Ela quem diz qual coluna (letra da coluna) no arquivo contem o codigo do item a ser atualizado e para qual tabela de preco
 * vai o valor que esta na coluna. (Ou seja: tambem dita qual coluna (letra da coluna) contem o preco vigente)
 */
@Entity
public class ConfiguracaoImportaPreco extends PersistentImpl {

	private String nome;
	private Collection<Filial> filiais;
	private Boolean naoImportarComVigencia;
	private String pastaVigencia;
	private Integer linhaVigencia;
	private String colunaVigencia;
	private Integer inicioTrechoVigencia;
	private Integer finalTrechoVigencia;
	private Collection<ColunaCodigoConfigImportaPreco> colunasCodigo;
	private Collection<ColunaValorConfigImportaPreco> colunasValor;
	private byte[] exemplo;

	public ConfiguracaoImportaPreco(){
		
	}

	@NotEmpty
	@Column(length = 50, nullable = false)
	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	/**
	 * Branches are linked through a join table and no cascade is set. Saving or removing the
	 * config only changes the links, not the Filial rows.
	 */
	@OneToMany
	@JoinTable
	public Collection<Filial> getFiliais() {
		return filiais;
	}

	public void setFiliais(Collection<Filial> filiais) {
		this.filiais = filiais;
	}

	/**
	 * Boxed Boolean, so null is possible besides true and false, and code reading it must handle
	 * all three.
	 */
	@Column
	public Boolean getNaoImportarComVigencia() {
		return naoImportarComVigencia;
	}

	public void setNaoImportarComVigencia(Boolean naoImportarComVigencia) {
		this.naoImportarComVigencia = naoImportarComVigencia;
	}

	/**
	 * The vigencia fields carry no NotNull or NotEmpty, so a config may leave all of them unset.
	 */
	@Column(length = 50)
	public String getPastaVigencia() {
		return pastaVigencia;
	}

	public void setPastaVigencia(String pastaVigencia) {
		this.pastaVigencia = pastaVigencia;
	}

	@Column(length = 5)
	public Integer getLinhaVigencia() {
		return linhaVigencia;
	}

	public void setLinhaVigencia(Integer linha) {
		this.linhaVigencia = linha;
	}

	/**
	 * Same column-letter pattern as the column entities but without NotEmpty, so it may be left
	 * unset.
	 */
	@Pattern(regex = "[A-Z]*")
	@Column(length = 2)
	public String getColunaVigencia() {
		return colunaVigencia;
	}

	public void setColunaVigencia(String coluna) {
		this.colunaVigencia = coluna;
	}
	
	/**
	 * Per the class comment, this and finalTrechoVigencia bound the part of the vigencia cell that
	 * holds the start and end dates.
	 */
	@Column(length = 3)
	public Integer getInicioTrechoVigencia() {
		return inicioTrechoVigencia;
	}

	public void setInicioTrechoVigencia(Integer inicioTrechoVigencia) {
		this.inicioTrechoVigencia = inicioTrechoVigencia;
	}
	@Column(length = 3)
	public Integer getFinalTrechoVigencia() {
		return finalTrechoVigencia;
	}

	public void setFinalTrechoVigencia(Integer finalTrechoVigencia) {
		this.finalTrechoVigencia = finalTrechoVigencia;
	}

	/**
	 * Size min 1 rejects an empty list. Each element is also validated through ColecaoValida as
	 * ColunaCodigoConfigImportaPreco. This is the inverse side: each child must set
	 * configuracaoImportaPreco to this config, and CascadeType.ALL saves and removes the children
	 * with it.
	 */
	@DescricaoPropriedade("Colunas de código")
	@Size(min = 1, message = "É obrigatório informar, pelo menos, uma coluna de código. Selecione uma coluna para ser a coluna de código, e tente novamente.")
	@ColecaoValida(classeItem = ColunaCodigoConfigImportaPreco.class)
	@OneToMany(mappedBy = "configuracaoImportaPreco", cascade = CascadeType.ALL)
	public Collection<ColunaCodigoConfigImportaPreco> getColunasCodigo() {
		return colunasCodigo;
	}

	public void setColunasCodigo(Collection<ColunaCodigoConfigImportaPreco> colunasCodigo) {
		this.colunasCodigo = colunasCodigo;
	}

	/**
	 * Same rules as colunasCodigo: at least one entry, each validated through ColecaoValida.
	 * Children must point back through configuracaoImportaPreco, and they are saved and removed
	 * with the config.
	 */
	@DescricaoPropriedade("Colunas de valor")
	@Size(min = 1, message = "É obrigatório informar, pelo menos, uma coluna de valor. Selecione uma ou mais colunas paras serem colunas de valor, e tente novamente.")
	@ColecaoValida(classeItem = ColunaValorConfigImportaPreco.class)
	@OneToMany(mappedBy = "configuracaoImportaPreco", cascade = CascadeType.ALL)
	public Collection<ColunaValorConfigImportaPreco> getColunasValor() {
		return colunasValor;
	}

	public void setColunasValor(Collection<ColunaValorConfigImportaPreco> colunasValor) {
		this.colunasValor = colunasValor;
	}

	/**
	 * The example file is mapped as a LOB with lazy fetch, so its bytes are meant to be read only
	 * when getExemplo is used. Lazy fetch of a column needs bytecode instrumentation, which the build
	 * does not do: the bytes are a bytea, not a PostgreSQL large object, so that the list of
	 * configurations, read outside a transaction, can load them.
	 */
	@Lob
	@Type(type = "org.hibernate.type.BinaryType")
	@Basic(fetch = FetchType.LAZY)
	public byte[] getExemplo() {
		return exemplo;
	}

	public void setExemplo(byte[] exemplo) {
		this.exemplo = exemplo;
	}
	
}
