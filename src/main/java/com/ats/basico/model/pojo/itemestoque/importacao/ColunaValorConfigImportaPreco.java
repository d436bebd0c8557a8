/*
 * A JPA entity that tells a price import which cell holds a value and which TabelaPreco receives
 * it. It has an optional OperacaoTelefonia and an optional PrecoEspecialTelefonia. Each row
 * belongs to a ConfiguracaoImportaPreco, which reaches these rows through getColunasValor with
 * mappedBy and cascade ALL. Required fields are marked with Hibernate Validator on the getters.
 */
package com.ats.basico.model.pojo.itemestoque.importacao;

import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.itemestoque.enumeration.OperacaoTelefonia;
import com.ats.basico.model.pojo.itemestoque.telefonia.PrecoEspecialTelefonia;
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
 * Classe que representa a coluna que contem o valor que vai ser atualizado no Item na sua tabela de preco.
 */
@Entity
public class ColunaValorConfigImportaPreco extends PersistentImpl {
	
	private static final long serialVersionUID = -7949703054525704082L;
	
	private ConfiguracaoImportaPreco configuracaoImportaPreco;
	private Integer linha;
	private String coluna;
	private TabelaPreco tabelaPreco;
	private OperacaoTelefonia operacao;
	private PrecoEspecialTelefonia precoEspecial;

	public ColunaValorConfigImportaPreco(){
		
	}

	@NotNull
	@Column(length = 5, nullable = false)
	public Integer getLinha() {
		return linha;
	}

	public void setLinha(Integer linha) {
		this.linha = linha;
	}

	/**
	 * The rule is the same as for the code column: one or two uppercase letters, such as "C" or
	 * "AD". Lowercase or empty values are rejected.
	 */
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
	 * This is optional, and it is stored as the enum ordinal, so the order of the
	 * OperacaoTelefonia constants must stay stable for saved rows.
	 */
	@Enumerated(EnumType.ORDINAL)
	public OperacaoTelefonia getOperacao() {
		return operacao;
	}
	
	public void setOperacao(OperacaoTelefonia operacao) {
		this.operacao = operacao;
	}
	
	@ManyToOne
	public PrecoEspecialTelefonia getPrecoEspecial() {
		return precoEspecial;
	}

	public void setPrecoEspecial(PrecoEspecialTelefonia precoEspecial) {
		this.precoEspecial = precoEspecial;
	}
	
	@NotNull
	@ManyToOne
	@JoinColumn(nullable = false)
	public TabelaPreco getTabelaPreco() {
		return tabelaPreco;
	}

	public void setTabelaPreco(TabelaPreco tabelaPreco) {
		this.tabelaPreco = tabelaPreco;
	}

	/**
	 * This side owns the link through configuracaoImportaPreco_id. The parent's colunasValor is
	 * mappedBy, so only setting this side links the row, and it must not be null.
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
