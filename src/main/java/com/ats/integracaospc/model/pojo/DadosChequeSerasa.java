package com.ats.integracaospc.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;
import javax.persistence.Entity;

/**
 * A cheque found by the SPC/Serasa query.
 */
@Entity
public class DadosChequeSerasa extends PersistentImpl {

	private static final long serialVersionUID = 1L;

}
