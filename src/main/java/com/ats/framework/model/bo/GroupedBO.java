/*
 * Extends BO with overloads that work on group objects of type GroupedPojo alongside the
 * individual Pojo records. Reads run read-only with SUPPORTS, so they join the caller's
 * transaction when one exists, and writes run with REQUIRED.
 */
package com.ats.framework.model.bo;

import com.ats.framework.model.pojo.GroupedPersistent;
import com.ats.framework.model.pojo.Persistent;

import java.util.Collection;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface GroupedBO<Pojo extends Persistent, GroupedPojo extends GroupedPersistent> extends BO<Pojo> {
	public GroupedPojo limpa(GroupedPojo group);

	public boolean valida(GroupedPojo group);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	public GroupedPojo busca(GroupedPojo group);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	public Collection<GroupedPojo> buscaGrupos();

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	public Collection<GroupedPojo> buscaGrupos(int primeiro, int maximo);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	public Collection<GroupedPojo> buscaPorExemplo(GroupedPojo group);

	/**
	 * Unlike BO's void inclui and altera, the group versions return a GroupedPojo, so the
	 * resulting group is handed back to the caller.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public GroupedPojo inclui(GroupedPojo group);

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public GroupedPojo altera(GroupedPojo group);

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public boolean exclui(GroupedPojo group);
}
