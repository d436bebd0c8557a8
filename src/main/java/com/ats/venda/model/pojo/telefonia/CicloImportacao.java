/*
 * Persists one statement import cycle, identified by statement type, sales agent code, fortnight,
 * month and year, and holds the ImportacaoExtrato produced for it. The enum fields are stored by
 * name, and the import record is saved and deleted along with the cycle.
 */
package com.ats.venda.model.pojo.telefonia;

import com.ats.framework.model.pojo.enumeration.Quinzena;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.framework.util.enumeration.Meses;
import com.ats.telefoniapojo.enumeration.TipoExtrato;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;

import org.hibernate.annotations.Cascade;

@Entity
public class CicloImportacao extends PersistentImpl {

    private TipoExtrato tipoExtrato;
    private String codigoAgenteVenda;
    private Quinzena quinzenaCiclo;
    private Meses mesCiclo;
    private Integer anoCiclo;
    private ImportacaoExtrato importacaoExtrato;

    /**
     * Stored by constant name in 20 characters, so renaming a TipoExtrato constant leaves existing
     * rows unreadable. The same applies to the fortnight and month below, which have 20 and 10
     * characters.
     */
    @Column(length = 20)
    @Enumerated(EnumType.STRING)
    public TipoExtrato getTipoExtrato() {
	return tipoExtrato;
    }

    public void setTipoExtrato(TipoExtrato tipoextrato) {
	this.tipoExtrato = tipoextrato;
    }

    @Column(length = 10)
    public String getCodigoAgenteVenda() {
	return codigoAgenteVenda;
    }

    public void setCodigoAgenteVenda(String codigoAgenteVenda) {
	this.codigoAgenteVenda = codigoAgenteVenda;
    }

    @Column(length = 20)
    @Enumerated(EnumType.STRING)
    public Quinzena getQuinzenaCiclo() {
	return quinzenaCiclo;
    }

    public void setQuinzenaCiclo(Quinzena quinzena) {
	this.quinzenaCiclo = quinzena;
    }

    @Column(length = 10)
    @Enumerated(EnumType.STRING)
    public Meses getMesCiclo() {
	return mesCiclo;
    }

    public void setMesCiclo(Meses mes) {
	this.mesCiclo = mes;
    }

    /**
     * No length or nullability is declared, so a cycle can be saved without a year.
     */
    public Integer getAnoCiclo() {
	return anoCiclo;
    }

    public void setAnoCiclo(Integer ano) {
	this.anoCiclo = ano;
    }

    /**
     * Cascade ALL plus DELETE_ORPHAN means saving the cycle saves the import and deleting the
     * cycle deletes it. ImportacaoExtrato keeps its own cicloimportacao_id column, so both sides
     * must be set for both keys to be filled.
     */
    @OneToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "importacaoextrato_id")
    @Cascade(value = { org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
    public ImportacaoExtrato getImportacaoExtrato() {
	return importacaoExtrato;
    }

    public void setImportacaoExtrato(ImportacaoExtrato importacaoExtrato) {
	this.importacaoExtrato = importacaoExtrato;
    }

}
