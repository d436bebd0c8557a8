package com.ats.venda.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;
import javax.persistence.Entity;

@Entity
public class Meta extends PersistentImpl {

	private static final long serialVersionUID = 1L;

}
