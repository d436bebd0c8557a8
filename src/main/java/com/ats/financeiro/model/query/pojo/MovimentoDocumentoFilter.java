/*
 * Adds no fields to SearchFilterImpl; it only gives that base a distinct type with a version id.
 */
package com.ats.financeiro.model.query.pojo;

import java.io.Serializable;

import com.ats.framework.model.pojo.impl.SearchFilterImpl;

public class MovimentoDocumentoFilter extends SearchFilterImpl implements Serializable {

	private static final long serialVersionUID = 1L;
}
