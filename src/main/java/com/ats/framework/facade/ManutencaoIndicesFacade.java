/*
 * Declares index maintenance: listing a status summary per index, reindexing from a summary, and a
 * call that takes a persistent object and a wait time in milliseconds.
 */
package com.ats.framework.facade;

import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.SumarioIndice;

import java.util.List;

public interface ManutencaoIndicesFacade {

	public List<SumarioIndice> listaStatusIndices();

	public void reindexa(SumarioIndice sumario);

	public void aguardaSairDoIndice(Persistent target, long waitTime);
}
