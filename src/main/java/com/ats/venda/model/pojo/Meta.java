package com.ats.venda.model.pojo;

import com.ats.basico.model.pojo.Pessoa;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.telefoniapojo.model.pojo.TipoTabelaPrecoTelefonia;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.ManyToOne;

import org.hibernate.validator.NotNull;

/**
 * Meta de venda de uma pessoa (o tipo de pessoa vem do DAO), em quantidade e valor. As
 * subclasses dizem sobre o que a meta é: MetaGrupo por grupo, MetaTipoPlanoTelefonia por tipo
 * de plano.
 */
@Entity
@Inheritance(strategy = InheritanceType.JOINED)
public class Meta extends PersistentImpl {

	private static final long			serialVersionUID	= -5390187361954732781L;

	private Pessoa						pessoa;

	private Double						quantidade;

	private Double						valor;

	/**
	 * Tipo de plano da meta; a consulta das metas por tipo de plano o compara com o tipo da tabela
	 * de preço do telefone habilitado.
	 */
	private TipoTabelaPrecoTelefonia	tipoPlano;

	@NotNull
	@ManyToOne(fetch = FetchType.LAZY)
	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}

	public Double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}

	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public TipoTabelaPrecoTelefonia getTipoPlano() {
		return tipoPlano;
	}

	public void setTipoPlano(TipoTabelaPrecoTelefonia tipoPlano) {
		this.tipoPlano = tipoPlano;
	}

}
