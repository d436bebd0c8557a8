/*
 * Base class for the PIS and COFINS tax settings of a product: whether ST is used, a CST code of
 * up to 3 characters, and a rate. As a mapped superclass it has no table of its own, and its
 * columns go to the subclasses that extend it, such as PisProduto.
 */
package com.ats.basico.model.pojo.itemestoque;

import com.ats.framework.service.validation.annotations.DescricaoPropriedade;
import com.ats.framework.util.BigDecimalUtil;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;

import org.hibernate.validator.Max;

@MappedSuperclass
public class PisCofinsProduto implements Serializable {

	private static final long serialVersionUID = -6434306342256116887L;

	private Boolean usaST;

	private String cst;

	private BigDecimal aliquota;

	public PisCofinsProduto() {}

	@DescricaoPropriedade( "Utiliza ST" )
	@Column( nullable = true )
	public Boolean getUsaST() {
		return usaST;
	}

	public void setUsaST( Boolean usaST ) {
		this.usaST = usaST;
	}

	@DescricaoPropriedade( "CST" )
	@Column( length = 3 )
	public String getCst() {
		return cst;
	}

	public void setCst( String cst ) {
		this.cst = cst;
	}

	/**
	 * Validation rejects values above 100, and the column allows null.
	 */
	@DescricaoPropriedade( "Alíquota" )
	@Max( value = 100, message = "Este valor não pode ser superior a 100%" )
	@Column( nullable = true, precision = 5, length = 2 )
	public BigDecimal getAliquota() {
		// Returns the stored value passed through BigDecimalUtil.percent rather than the raw
		// field.
		return BigDecimalUtil.percent(aliquota);
	}

	public void setAliquota( BigDecimal aliquota ) {
		this.aliquota = aliquota;
	}

}
