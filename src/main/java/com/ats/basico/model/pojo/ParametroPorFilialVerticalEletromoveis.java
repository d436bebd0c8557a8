/*
 * Stores per-Filial settings: two sets of Usuario and three pairs of Boolean flags, each pairing a
 * utiliza flag with an exibeDivergencia flag for the same step. The unique key on filial_id keeps
 * it to one row per Filial, and Envers audits every change. Both Usuario sets load eagerly, so
 * every load of this entity also reads them.
 */
package com.ats.basico.model.pojo;

import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinTable;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import org.hibernate.envers.Audited;
import org.hibernate.validator.NotNull;

@Audited
@Entity
@Table(uniqueConstraints={
		@UniqueConstraint(columnNames={"filial_id"})
})
public class ParametroPorFilialVerticalEletromoveis extends PersistentImpl {

	private Filial filial;
	private Set<Usuario> usuariosAcessoAprovacaoReprovacaoSolicitacao;
	private Boolean utilizaConferenciaCegaDespachoMercadoria;
	private Boolean exibeDivergenciaConferenciaCega;
	private Boolean utilizaConferenciaCegaRecepcaoMercadoria;
	private Boolean exibeDivergenciaConferenciaCegaRecepcaoMercadoria;
	private Set<Usuario> usuariosEmissaoNfeExpedicao;
	private Boolean utilizaConferenciaCegaMontagemCarga;
	private Boolean exibeDivergenciaConferenciaCegaMontagemCarga;

	public ParametroPorFilialVerticalEletromoveis() {
		super();
	}

	// Required by validation and loaded lazily; its default join column filial_id is the one the
	// unique constraint covers.
	@NotNull
	@OneToOne(fetch=FetchType.LAZY)
	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	// With no JoinTable, the default join table name is used; the other Usuario set below names
	// its own table, which keeps the two sets from defaulting to the same one.
	@OneToMany(fetch = FetchType.EAGER)
	public Set<Usuario> getUsuariosAcessoAprovacaoReprovacaoSolicitacao() {
		return usuariosAcessoAprovacaoReprovacaoSolicitacao;
	}

	public void setUsuariosAcessoAprovacaoReprovacaoSolicitacao(
			Set<Usuario> usuariosAcessoAprovacaoReprovacaoSolicitacao) {
		this.usuariosAcessoAprovacaoReprovacaoSolicitacao = usuariosAcessoAprovacaoReprovacaoSolicitacao;
	}

	// Each flag is a nullable Boolean column with a default name, so null can be read back and is
	// distinct from false.
	@Column
	public Boolean getUtilizaConferenciaCegaDespachoMercadoria() {
		return utilizaConferenciaCegaDespachoMercadoria;
	}

	public void setUtilizaConferenciaCegaDespachoMercadoria(
			Boolean utilizaConferenciaCegaDespachoMercadoria) {
		this.utilizaConferenciaCegaDespachoMercadoria = utilizaConferenciaCegaDespachoMercadoria;
	}

	@Column
	public Boolean getExibeDivergenciaConferenciaCega() {
		return exibeDivergenciaConferenciaCega;
	}

	public void setExibeDivergenciaConferenciaCega(Boolean exibeDivergenciaConferenciaCega) {
		this.exibeDivergenciaConferenciaCega = exibeDivergenciaConferenciaCega;
	}

	@Column
	public Boolean getUtilizaConferenciaCegaRecepcaoMercadoria() {
		return utilizaConferenciaCegaRecepcaoMercadoria;
	}

	public void setUtilizaConferenciaCegaRecepcaoMercadoria(Boolean utilizaConferenciaCegaRecepcaoMercadoria) {
		this.utilizaConferenciaCegaRecepcaoMercadoria = utilizaConferenciaCegaRecepcaoMercadoria;
	}

	@Column
	public Boolean getExibeDivergenciaConferenciaCegaRecepcaoMercadoria() {
		return exibeDivergenciaConferenciaCegaRecepcaoMercadoria;
	}

	public void setExibeDivergenciaConferenciaCegaRecepcaoMercadoria(
			Boolean exibeDivergenciaConferenciaCegaRecepcaoMercadoria) {
		this.exibeDivergenciaConferenciaCegaRecepcaoMercadoria = exibeDivergenciaConferenciaCegaRecepcaoMercadoria;
	}

	// Eagerly loaded from an explicitly named join table. Being one-to-many, Hibernate's generated
	// schema puts a unique key on the user column, so a Usuario can belong to this set in only one
	// row; the same holds for the set above.
	@OneToMany(fetch = FetchType.EAGER)
	@JoinTable(name = "parametroporfilialverticaleletromoveis_usuariosnfe")
	public Set<Usuario> getUsuariosEmissaoNfeExpedicao() {
		return usuariosEmissaoNfeExpedicao;
	}

	public void setUsuariosEmissaoNfeExpedicao(Set<Usuario> usuariosEmissaoNfeExpedicao) {
		this.usuariosEmissaoNfeExpedicao = usuariosEmissaoNfeExpedicao;
	}

	@Column
	public Boolean getUtilizaConferenciaCegaMontagemCarga() {
		return utilizaConferenciaCegaMontagemCarga;
	}

	public void setUtilizaConferenciaCegaMontagemCarga(Boolean utilizaConferenciaCegaMontagemCarga) {
		this.utilizaConferenciaCegaMontagemCarga = utilizaConferenciaCegaMontagemCarga;
	}

	@Column
	public Boolean getExibeDivergenciaConferenciaCegaMontagemCarga() {
		return exibeDivergenciaConferenciaCegaMontagemCarga;
	}

	public void setExibeDivergenciaConferenciaCegaMontagemCarga(
			Boolean exibeDivergenciaConferenciaCegaMontagemCarga) {
		this.exibeDivergenciaConferenciaCegaMontagemCarga = exibeDivergenciaConferenciaCegaMontagemCarga;
	}

}
