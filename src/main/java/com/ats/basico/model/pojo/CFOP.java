/*
 * Maps a CFOP as an audited, search-indexed entity: the required code, a description, a DAPI code,
 * direction and procedência/destino as enums, and two flags. Direction and scope are stored in
 * their own columns and are not derived from the code, so nothing in this class keeps them
 * consistent with the code's first digit.
 */
package com.ats.basico.model.pojo;

import com.ats.basico.model.pojo.itemestoque.enumeration.EntradaSaida;
import com.ats.basico.model.pojo.itemestoque.enumeration.ProcedenciaDestino;
import com.ats.framework.model.dao.search.impl.StringFieldBridge;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import org.hibernate.envers.Audited;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.FieldBridge;
import org.hibernate.search.annotations.Index;
import org.hibernate.search.annotations.Indexed;

/**
 * Código Fiscal de Operações e Prestações. O primeiro dígito diz a direção (1 a 3 entrada, 5 a 7 saída) e a procedência ou destino.
 */
@Indexed
@Audited
@Entity
public class CFOP extends PersistentImpl {

	private static final long serialVersionUID = 3098640500615289825L;

	private String cfop;
	private String descricao;
	private String codigoDAPI;
	private EntradaSaida es;
	private ProcedenciaDestino procedenciaDestino;
	private Boolean calculaDifAliquota;
	private Boolean ativo;

	/**
	 * Required and at most four characters. It is indexed untokenized, so a search for 5102
	 * matches only that whole code.
	 */
	@Field(index = Index.UN_TOKENIZED)
	@Column(length = 4, nullable = false)
	public String getCfop() {
		return cfop;
	}

	public void setCfop(String cfop) {
		this.cfop = cfop;
	}

	@Field(bridge = @FieldBridge(impl = StringFieldBridge.class))
	@Column(length = 500)
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Column(length = 4)
	public String getCodigoDAPI() {
		return codigoDAPI;
	}

	public void setCodigoDAPI(String codigoDAPI) {
		this.codigoDAPI = codigoDAPI;
	}

	/**
	 * Stored by constant name rather than position, so reordering the EntradaSaida constants
	 * leaves stored rows valid, while renaming one does not; the column holds names of up to seven
	 * characters.
	 */
	@Enumerated(EnumType.STRING)
	@Column(length = 7)
	public EntradaSaida getEs() {
		return es;
	}

	public void setEs(EntradaSaida es) {
		this.es = es;
	}

	/**
	 * Also stored by constant name, in a column of up to 13 characters.
	 */
	@Enumerated(EnumType.STRING)
	@Column(length = 13)
	public ProcedenciaDestino getProcedenciaDestino() {
		return procedenciaDestino;
	}

	public void setProcedenciaDestino(ProcedenciaDestino procedenciaDestino) {
		this.procedenciaDestino = procedenciaDestino;
	}

	/**
	 * A Boolean object, so besides true and false the flag can also be null.
	 */
	public Boolean getCalculaDifAliquota() {
		return calculaDifAliquota;
	}

	public void setCalculaDifAliquota(Boolean calculaDifAliquota) {
		this.calculaDifAliquota = calculaDifAliquota;
	}

	/**
	 * Indexed untokenized so that searches can filter on it; it can be null, like
	 * calculaDifAliquota.
	 */
	@Field(index = Index.UN_TOKENIZED)
	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}
}
