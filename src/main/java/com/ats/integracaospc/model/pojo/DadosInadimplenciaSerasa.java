package com.ats.integracaospc.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;
import javax.persistence.Entity;

import org.hibernate.envers.Audited;

/**
 * A default (unpaid debt) found by the SPC/Serasa query.
 */
@Audited
@Entity
public class DadosInadimplenciaSerasa extends PersistentImpl {

	private static final long serialVersionUID = 1L;

}
