/*
 * Query contract for bank balances, typed by a balance filter and a field model; it adds nothing
 * to ConsultaBO.
 */
package com.ats.banco.model.bo.consulta;

import com.ats.banco.model.pojo.filtro.SaldoBancarioFilter;
import com.ats.framework.model.bo.ConsultaBO;
import com.ats.framework.model.pojo.ModeloCampo;

public interface SaldoBancarioConsultaBO<Filtro extends SaldoBancarioFilter, Campo extends ModeloCampo> extends ConsultaBO<Filtro, Campo>{


}
