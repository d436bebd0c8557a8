package com.ats.venda.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.venda.model.pojo.enumeration.EstabelecerMeta;
import com.ats.venda.model.pojo.enumeration.PeriodoMetaGeral;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;

import org.hibernate.envers.Audited;

@Audited
@Entity
public class MetaGeral extends PersistentImpl {


	/**
	 * Extended by MetaGeralFilial, MetaGeralItem and MetaGeralVendedor, which add a Filial, item
	 * grouping links or a Vendedor.
	 */
	private static final long serialVersionUID = 4064789127121019377L;

	/**
	 * Both enums are stored by ordinal, so reordering or inserting constants in EstabelecerMeta or
	 * PeriodoMetaGeral changes what existing rows mean.
	 */
	private EstabelecerMeta metaPara;

	private PeriodoMetaGeral periodo;

	/**
	 * Columns hold 10 digits, 2 after the point, so the largest value is 99999999.99.
	 */
	private BigDecimal totalFaturado;
	
	private BigDecimal totalPedidos;

	
	/**
	 * @return the periodo
	 */
	@Enumerated(EnumType.ORDINAL)
	public PeriodoMetaGeral getPeriodo() {
		return periodo;
	}

	/**
	 * @param periodo
	 *            the periodo to set
	 */
	public void setPeriodo(PeriodoMetaGeral periodo) {
		this.periodo = periodo;
	}

	/**
	 * @return the totalFaturado
	 */
	@Column(precision = 10,scale = 2)
	public BigDecimal getTotalFaturado() {
		return totalFaturado;
	}

	/**
	 * @param totalFaturado
	 *            the totalFaturado to set
	 */
	public void setTotalFaturado(BigDecimal totalFaturado) {
		this.totalFaturado = totalFaturado;
	}

	/**
	 * @return the totalPedidos
	 */
	@Column(precision = 10,scale = 2)
	public BigDecimal getTotalPedidos() {
		return totalPedidos;
	}

	/**
	 * @param totalPedidos
	 *            the totalPedidos to set
	 */
	public void setTotalPedidos(BigDecimal totalPedidos) {
		this.totalPedidos = totalPedidos;
	}
	
	/**
	 * @return the metaPara
	 */
	@Enumerated(EnumType.ORDINAL)
	public EstabelecerMeta getMetaPara() {
		return metaPara;
	}

	/**
	 * @param metaPara
	 *            the metaPara to set
	 */
	public void setMetaPara(EstabelecerMeta metaPara) {
		this.metaPara = metaPara;
	}

}
