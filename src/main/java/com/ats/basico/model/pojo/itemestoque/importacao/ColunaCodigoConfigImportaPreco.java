/*
 * A JPA entity that tells a price import where an item code sits in a file. It holds a pasta name,
 * a row number, a column letter, a reference type and an optional separator. Each one belongs to a
 * ConfiguracaoImportaPreco, which lists these rows through getColunasCodigo with mappedBy and
 * cascade ALL. The mapping and Hibernate Validator annotations sit on the getters.
 */
package com.ats.basico.model.pojo.itemestoque.importacao;

import com.ats.basico.model.pojo.itemestoque.enumeration.TipoReferenciaItemEstoque;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import org.hibernate.validator.NotEmpty;
import org.hibernate.validator.NotNull;
import org.hibernate.validator.Pattern;

/**
 * Classe que representa a coluna que contem o codigo do Item que vai ter o preco atualizado.
 */
@Entity
public class ColunaCodigoConfigImportaPreco extends PersistentImpl {

	private static final long serialVersionUID = -3913941110554728435L;

	private ConfiguracaoImportaPreco configuracaoImportaPreco;
	private String pasta;
	private Integer linha;
	private String coluna;
	private TipoReferenciaItemEstoque tipoReferencia;
	private String separadorCodigo;

	public ColunaCodigoConfigImportaPreco(){

	}

	/**
	 * This is required and must not be empty, and the column holds at most 50 characters.
	 */
	@NotEmpty
	@Column(length = 50, nullable = false)
	public String getPasta() {
		return pasta;
	}

	public void setPasta(String pasta) {
		this.pasta = pasta;
	}

	@NotNull
	@Column(length = 5, nullable = false)
	public Integer getLinha() {
		return linha;
	}

	public void setLinha(Integer linha) {
		this.linha = linha;
	}

	@NotEmpty
	@Pattern(regex = "[A-Z]*")
	@Column(length = 2, nullable = false)
	public String getColuna() {
		return coluna;
	}

	public void setColuna(String coluna) {
		this.coluna = coluna;
	}

	/**
	 * The enum is stored by its ordinal position, so reordering or inserting constants changes the
	 * meaning of rows already saved.
	 */
	@NotNull
	@Enumerated(EnumType.ORDINAL)
	public TipoReferenciaItemEstoque getTipoReferencia() {
		return tipoReferencia;
	}

	public void setTipoReferencia(TipoReferenciaItemEstoque tipoReferencia) {
		this.tipoReferencia = tipoReferencia;
	}

	/**
	 * This is optional, is not validated beyond an 8-character column, and is null when unset.
	 */
	@Column(length = 8)
	public String getSeparadorCodigo() {
		return separadorCodigo;
	}

	public void setSeparadorCodigo(String separadorCodigo) {
		this.separadorCodigo = separadorCodigo;
	}

	/**
	 * This side owns the link through configuracaoImportaPreco_id. Because the parent's collection
	 * is mappedBy, this setter must point at the parent, or the saved row fails the not-null join
	 * column.
	 */
	@NotNull
	@ManyToOne
	@JoinColumn(name = "configuracaoImportaPreco_id", nullable = false)
	public ConfiguracaoImportaPreco getConfiguracaoImportaPreco() {
		return configuracaoImportaPreco;
	}

	public void setConfiguracaoImportaPreco(ConfiguracaoImportaPreco configuracaoImportaPreco) {
		this.configuracaoImportaPreco = configuracaoImportaPreco;
	}

}
