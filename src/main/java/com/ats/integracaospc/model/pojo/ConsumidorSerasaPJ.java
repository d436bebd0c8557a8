package com.ats.integracaospc.model.pojo;

import javax.persistence.Entity;

/**
 * SPC/Serasa query result of a legal person (Juridica).
 */
@Entity
public class ConsumidorSerasaPJ extends ConsumidorSerasa {

	private static final long serialVersionUID = 1L;

}
