/*
 * Persists one configuration per pair of operadora and regional, with both values stored by enum
 * name. It is the inverse side of four one-to-many links: each child keeps the foreign key in its
 * own configuracaoVerbas property, so a child added to a set is linked only when that property
 * also points here. Saves and deletes cascade to every child, and a child removed from its set is
 * deleted rather than left unlinked.
 */
package com.ats.telefoniapojo.model.pojo;

import com.ats.basico.model.pojo.enumeration.Operadora;
import com.ats.basico.model.pojo.enumeration.RegionalTelefonia;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import org.hibernate.annotations.Cascade;

@Entity
@Table(uniqueConstraints = { @UniqueConstraint(columnNames = { "operadora", "regional" }) })
public class ConfiguracaoVerbas extends PersistentImpl {

	private static final long serialVersionUID = 3933183110068576260L;
	private Operadora operadora;
	private RegionalTelefonia regional;
	private Set<OperacaoPlano> ativacoes;
	private Set<PlanoPacote> combos;
	private Set<ServicoOperadora> servicos;
	private Set<OperacaoFaixaValorVerba> ativacoesPorFaixas;

	// Stored as the constant name, so renaming a constant leaves old rows unreadable while
	// reordering constants is harmless.
	@Enumerated(EnumType.STRING)
	public Operadora getOperadora() {
		return operadora;
	}

	public void setOperadora(Operadora operadora) {
		this.operadora = operadora;
	}

	@Enumerated(EnumType.STRING)
	public RegionalTelefonia getRegional() {
		return regional;
	}

	public void setRegional(RegionalTelefonia regional) {
		this.regional = regional;
	}

	// Delete-orphan tracks the set Hibernate loaded, so edit its contents rather than swap in a
	// new set through the setter.
	@OneToMany(mappedBy = "configuracaoVerbas", fetch = FetchType.LAZY, cascade = { CascadeType.ALL })
	@Cascade(org.hibernate.annotations.CascadeType.DELETE_ORPHAN)
	public Set<OperacaoPlano> getAtivacoes() {
		return ativacoes;
	}

	public void setAtivacoes(Set<OperacaoPlano> ativacoes) {
		this.ativacoes = ativacoes;
	}

	@OneToMany(mappedBy = "configuracaoVerbas", fetch = FetchType.LAZY, cascade = { CascadeType.ALL })
	@Cascade(org.hibernate.annotations.CascadeType.DELETE_ORPHAN)
	public Set<PlanoPacote> getCombos() {
		return combos;
	}

	public void setCombos(Set<PlanoPacote> combos) {
		this.combos = combos;
	}

	@OneToMany(mappedBy = "configuracaoVerbas", fetch = FetchType.LAZY, cascade = { CascadeType.ALL })
	@Cascade(org.hibernate.annotations.CascadeType.DELETE_ORPHAN)
	public Set<ServicoOperadora> getServicos() {
		return servicos;
	}

	public void setServicos(Set<ServicoOperadora> servicos) {
		this.servicos = servicos;
	}

	@OneToMany(mappedBy = "configuracaoVerbas", fetch = FetchType.LAZY, cascade = { CascadeType.ALL }, orphanRemoval = true)
	public Set<OperacaoFaixaValorVerba> getAtivacoesPorFaixas() {
		return ativacoesPorFaixas;
	}

	public void setAtivacoesPorFaixas(Set<OperacaoFaixaValorVerba> ativacoesPorFaixas) {
		this.ativacoesPorFaixas = ativacoesPorFaixas;
	}

}
