package com.ats.estoque.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;

/**
 * The stock record that EstoqueLocalizacao points to. Neither class is mapped (no @Entity); only
 * the reference is kept.
 */
public class Estoque extends PersistentImpl {

	private static final long serialVersionUID = 1L;
}
