/*
 * Entity holding one price per row for an operator and regional pair, together with the date from
 * which that price holds. Both keys are stored as enum names, and the price keeps two decimals.
 * Several rows may share the same operator and regional with different dates.
 */
package com.ats.telefoniapojo.model.pojo;

import com.ats.basico.model.pojo.enumeration.Operadora;
import com.ats.basico.model.pojo.enumeration.RegionalTelefonia;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Classe responsavel por guardar o preco dos chips por operadora e regional,
 * com a data de vigencia do preco.
 */

@Entity
public class PrecoChipOperadoraRegional extends PersistentImpl {

    // CAMPOS *************************************************************************************

    private Operadora operadora;
    private RegionalTelefonia regionalTelefonia;
    private BigDecimal preco;
    private Date dataVigencia;


    // GETTERS E SETTERS **************************************************************************

    @Enumerated(EnumType.STRING)
    public Operadora getOperadora() {
        return operadora;
    }

    public void setOperadora(Operadora operadora) {
        this.operadora = operadora;
    }

    @Enumerated(EnumType.STRING)
    public RegionalTelefonia getRegionalTelefonia() {
        return regionalTelefonia;
    }

    public void setRegionalTelefonia(RegionalTelefonia regionalTelefonia) {
        this.regionalTelefonia = regionalTelefonia;
    }

    /**
     * Scale 2 keeps two decimals, for example 19.90, which leaves up to 16 digits before the
     * point.
     */
    @Column(precision = 18, scale = 2)
    public BigDecimal getPreco() {
        return preco;
    }

    public void setPreco(BigDecimal preco) {
        this.preco = preco;
    }

    /**
     * TIMESTAMP keeps the time of day as well as the date. The getter hands back the stored Date
     * itself, so changing that object changes this entity.
     */
    @Temporal(value = TemporalType.TIMESTAMP)
    public Date getDataVigencia() {
        return dataVigencia;
    }

    public void setDataVigencia(Date dataVigencia) {
        this.dataVigencia = dataVigencia;
    }
}
