/*
 * Contract for loading a named package's resources, given two dates.
 */
package com.ats.framework.service.pacote;

import java.util.Collection;
import java.util.Date;

public interface PacoteService {
	Collection<RecursoPacote> carregaPacote(Date dataInicio, Date dataFinal,
			String nomePacote);
}
