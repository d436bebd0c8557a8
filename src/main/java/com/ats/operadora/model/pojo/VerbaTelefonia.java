/*
 * Persists a verba record, adding to CadastroBase an integer code that must not be null in the
 * database.
 */
package com.ats.operadora.model.pojo;

import com.ats.basico.model.pojo.CadastroBase;

import javax.persistence.Column;
import javax.persistence.Entity;

@Entity
public class VerbaTelefonia extends CadastroBase{
    private Integer codigoVerba;
    
    @Column(length = 4, nullable = false)
    public Integer getCodigoVerba(){
        return this.codigoVerba;
    }
    
    public void setCodigoVerba(final Integer codigoVerba){
        this.codigoVerba = codigoVerba;
    }
}
