/*
 * Persistent price-table type that TabelaPrecoItemTelefonia joins through its
 * tabelaprecotelefonia_id column. It holds an official code for CodigoOficial, a unique name, an
 * active flag, the abateValorLeiDoBem flag and an effective date.
 */
package com.ats.telefoniapojo.model.pojo;

import com.ats.basico.model.pojo.auxiliar.CodigoOficial;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.validator.NotEmpty;

@Entity
public class TipoTabelaPrecoTelefonia extends PersistentImpl implements CodigoOficial{

	private static final long serialVersionUID = 8335517454826753607L;
	private String codigoOficial;
	private String nome;
	private Boolean ativo;
	private Boolean abateValorLeiDoBem;
	private Date dataVigencia;
	
	/**
	 * Unlike TipoPreco, this code has no column settings, so the default length applies.
	 */
	@Override
	public String getCodigoOficial() {
		return codigoOficial;
	}
	public void setCodigoOficial(String codigoOficial) {
		this.codigoOficial = codigoOficial;
	}
	
	public Boolean getAtivo() {
		return ativo;
	}
	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}
	
	/**
	 * Same rule as in TipoPreco: the name is required, unique and at most 30 characters.
	 */
	@NotEmpty
	@Column(unique=true, nullable=false, length=30)
	public String getNome() {
		return nome;
	}
	public void setNome(String nome) {
		this.nome = nome;
	}
	
	public Boolean getAbateValorLeiDoBem() {
		return abateValorLeiDoBem;
	}
	public void setAbateValorLeiDoBem(Boolean abateValorLeiDoBem) {
		this.abateValorLeiDoBem = abateValorLeiDoBem;
	}
	
	/**
	 * The DATE type keeps only the day, so any time of day set on the Date is not preserved in the
	 * database.
	 */
	@Temporal(value=TemporalType.DATE)
    public Date getDataVigencia() {
        return dataVigencia;
    }

    public void setDataVigencia(Date dataVigencia) {
        this.dataVigencia = dataVigencia;
    }
	
}
