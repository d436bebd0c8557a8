/*
 * Holds a start date and an end date as an embeddable value that is also indexed for search.
 * Constructors accept two Dates, two strings parsed by DateUtil, or another Periodo to copy.
 */
package com.ats.framework.model.pojo;

import com.ats.framework.model.dao.search.impl.DateFieldBridge;
import com.ats.framework.util.DateUtil;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Embeddable;

import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.FieldBridge;

@Embeddable
public class Periodo implements Serializable {

	private static final long serialVersionUID = 702683278231157488L;

	private Date dataInicio;

	private Date dataFinal;

	public Periodo() {
	}

	public Periodo(Date dataInicio, Date dataFinal) {
		this();
		this.dataInicio = dataInicio;
		this.dataFinal = dataFinal;
	}

	/**
	 * Both strings go through DateUtil.stringParaData, and the result then follows the Date
	 * constructor.
	 */
	public Periodo(String dataInicio, String dataFinal) {
		this(DateUtil.stringParaData(dataInicio), DateUtil.stringParaData(dataFinal));
	}

	/**
	 * Copies the two Date references, not the Date objects, so changing a shared Date changes both
	 * periods. A null argument throws NullPointerException.
	 */
	public Periodo(Periodo periodo) {
		this(periodo.getDataInicio(), periodo.getDataFinal());
	}

	/**
	 * Indexed through DateFieldBridge, which controls how the date is written as a search field.
	 */
	@Field(bridge = @FieldBridge(impl = DateFieldBridge.class))
	public Date getDataFinal() {
		return dataFinal;
	}

	public void setDataFinal(Date dataFinal) {
		this.dataFinal = dataFinal;
	}

	@Field(bridge = @FieldBridge(impl = DateFieldBridge.class))
	public Date getDataInicio() {
		return dataInicio;
	}

	public void setDataInicio(Date dataInicio) {
		this.dataInicio = dataInicio;
	}

	@Override
	public String toString() {
		// Joins both formatted dates with the Portuguese word for "until", for example "start até
		// end".
		return DateUtil.dataParaString(dataInicio) + " at\u00e9 " + DateUtil.dataParaString(dataFinal);
	}

}
