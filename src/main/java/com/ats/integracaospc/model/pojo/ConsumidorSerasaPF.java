package com.ats.integracaospc.model.pojo;

import javax.persistence.Entity;

/**
 * SPC/Serasa query result of a natural person (Fisica).
 */
@Entity
public class ConsumidorSerasaPF extends ConsumidorSerasa {

	private static final long serialVersionUID = 1L;

}
