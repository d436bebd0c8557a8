/*
 * Audited, search-indexed entity grouping fiscal classification codes (codigo, codigoNcm,
 * codigoNbs, and codNatReceita with its description) with IPI figures and the monofasico flag.
 * codigoNcm, codigoNbs and codNatReceita are required columns, and every string code is indexed
 * through StringFieldBridge. The two IPI getters return the stored value passed through
 * BigDecimalUtil rather than the raw field.
 */
package com.ats.basico.model.pojo.itemestoque;

import com.ats.framework.model.dao.search.impl.NumericFieldBridge;
import com.ats.framework.model.dao.search.impl.StringFieldBridge;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.framework.util.BigDecimalUtil;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;

import org.hibernate.envers.Audited;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.FieldBridge;
import org.hibernate.search.annotations.Index;
import org.hibernate.search.annotations.Indexed;

@Audited
@Entity
@Indexed
public class ClassificacaoFiscal extends PersistentImpl {

	private static final long serialVersionUID = -2234061017958780853L;

	private Integer codigo;
	private String codigoNcm;
	private String codigoNbs;
	
	private String codNatReceita;
	private String descNatReceita;
	
	private BigDecimal aliquotaIPI;
	private BigDecimal valorIPI;
	private Boolean monofasico;
	
	/**
	 * Optional integer code, indexed as a single untokenized term.
	 */
	@Column
	@Field(index = Index.UN_TOKENIZED)
	public Integer getCodigo() {
		return codigo;
	}

	public void setCodigo(Integer codigo) {
		this.codigo = codigo;
	}
	
	@Column(nullable = false, length = 20)
	@Field(bridge = @FieldBridge(impl = StringFieldBridge.class))
	public String getCodigoNcm() {
		return codigoNcm;
	}

	public void setCodigoNcm(String codigoNcm) {
		this.codigoNcm = codigoNcm;
	}
	
	
	/**
	 * Returns BigDecimalUtil.percent of the field, not the field itself; under property access
	 * that result is what gets stored. The column allows five digits with two decimals, so the
	 * largest value is 999.99, and 12.5 is kept as 12.50.
	 */
	@Field(bridge = @FieldBridge(impl = NumericFieldBridge.class))
	@Column(precision = 5, scale = 2)
	public BigDecimal getAliquotaIPI() {
		return BigDecimalUtil.percent(aliquotaIPI);
	}

	public void setAliquotaIPI(BigDecimal aliquotaIPI) {
		this.aliquotaIPI = aliquotaIPI;
	}

	/**
	 * Read through BigDecimalUtil.currency; 15 digits with 2 decimals leave 13 before the point.
	 * This value is not indexed.
	 */
	@Column(precision = 15, scale = 2)
	public BigDecimal getValorIPI() {
		return BigDecimalUtil.currency(valorIPI);
	}

	public void setValorIPI(BigDecimal valorIPI) {
		this.valorIPI = valorIPI;
	}

	@Column(nullable = false, length = 20)
	@Field(bridge = @FieldBridge(impl = StringFieldBridge.class))
	public String getCodigoNbs() {
		return codigoNbs;
	}

	public void setCodigoNbs(String codigoNbs) {
		this.codigoNbs = codigoNbs;
	}

	/**
	 * Required three-character code; a longer value does not fit the column.
	 */
	@Column(nullable = false, length = 3)
	@Field(bridge = @FieldBridge(impl = StringFieldBridge.class))
	public String getCodNatReceita() {
		return codNatReceita;
	}

	public void setCodNatReceita(String codNatReceita) {
		this.codNatReceita = codNatReceita;
	}

	@Column(length = 255)
	@Field(bridge = @FieldBridge(impl = StringFieldBridge.class))
	public String getDescNatReceita() {
		return descNatReceita;
	}

	public void setDescNatReceita(String descNatReceita) {
		this.descNatReceita = descNatReceita;
	}

	/**
	 * Has no mapping annotation, so it takes default column settings and stays out of the search
	 * index.
	 */
	public Boolean getMonofasico() {
		return monofasico;
	}

	public void setMonofasico(Boolean monofasico) {
		this.monofasico = monofasico;
	}
}
