package com.ats.integracaospc.model.facade;

import com.ats.basico.model.pojo.Pessoa;
import com.ats.integracaospc.model.pojo.ConsumidorSerasa;
import com.ats.integracaospc.model.pojo.DadosChequeConsultaSPC;

/**
 * Queries the SPC/Serasa service about a person, optionally with a cheque, and returns the
 * consumer data found (ConsumidorSerasaPF for a Fisica, ConsumidorSerasaPJ for a Juridica).
 */
public interface ConsultaSPCWSFacade {

	ConsumidorSerasa consultar(Pessoa pessoa);

	ConsumidorSerasa consultar(Pessoa pessoa, DadosChequeConsultaSPC dadosCheque);
}
