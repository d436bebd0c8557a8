package com.ats.financeiro.model.pojo;

import javax.persistence.Entity;

import com.ats.framework.model.pojo.impl.PersistentImpl;

@Entity
public class PagamentoConvenio extends PersistentImpl {

	private static final long serialVersionUID = 1L;
}
