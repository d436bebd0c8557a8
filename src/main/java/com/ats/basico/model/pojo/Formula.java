/*
 * Persists a named formula text with a required type and an optional phone operator and regional.
 * Envers records each change as a revision, and Hibernate Search indexes the name, the formula
 * text and the type, so formulas can be found by search as well as by query.
 */
package com.ats.basico.model.pojo;

import com.ats.basico.model.pojo.enumeration.Operadora;
import com.ats.basico.model.pojo.enumeration.RegionalTelefonia;
import com.ats.basico.model.pojo.enumeration.TipoFormula;
import com.ats.framework.model.dao.search.impl.StringFieldBridge;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;

import org.hibernate.annotations.Type;
import org.hibernate.envers.Audited;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.FieldBridge;
import org.hibernate.search.annotations.Indexed;

@Audited
@Entity
@Indexed
public class Formula extends PersistentImpl {

	private static final long serialVersionUID = 1179394708765584682L;

	private String nome;
	/**
	 * Stored as text, so unlike nome it has no length limit (a PostgreSQL large object could not be
	 * read by the lists, outside a transaction). Its full text is also indexed.
	 */
	private String formula;
    private TipoFormula tipo;
    private Operadora operadoraTelefonia;
    private RegionalTelefonia regionalTelefonia;

    public Formula() {
    	super();
    }

    @Field
    @Column(nullable = false)
    public TipoFormula getTipo() {
        return tipo;
    }

    public void setTipo(TipoFormula tipo) {
        this.tipo = tipo;
    }

	/**
	 * The name is the unique key of a formula and is limited to 50 characters, so saving a second
	 * formula with the same name fails on the database constraint.
	 */
	@Field(bridge = @FieldBridge(impl = StringFieldBridge.class))
	@Column(unique = true, nullable = false, length = 50)
	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

    @Field(bridge = @FieldBridge(impl = StringFieldBridge.class))
    @Type(type = "text")
    public String getFormula() {
        return formula;
    }
    
    public void setFormula(String formula) {
        this.formula = formula;
    }
    
    /**
     * Stored by constant name in a 6-character column, so every Operadora constant name must fit
     * in six characters; null is accepted.
     */
    @Column(length = 6)
    @Enumerated(EnumType.STRING)
    public Operadora getOperadoraTelefonia() {
        return operadoraTelefonia;
    }

    public void setOperadoraTelefonia(Operadora operadoraTelefonia) {
        this.operadoraTelefonia = operadoraTelefonia;
    }
    
    /**
     * Likewise stored by constant name, in only 2 characters.
     */
    @Column(length = 2)
    @Enumerated(EnumType.STRING)
    public RegionalTelefonia getRegionalTelefonia() {
        return regionalTelefonia;
    }

    public void setRegionalTelefonia(RegionalTelefonia regionalTelefonia) {
        this.regionalTelefonia = regionalTelefonia;
    }
}
