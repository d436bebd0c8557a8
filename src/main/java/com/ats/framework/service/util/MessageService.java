package com.ats.framework.service.util;

import com.ats.framework.util.ListaMensagens;

import java.util.Collection;

/**
 * Each level takes pk alone or together with a campo. The four getters return what was recorded at
 * that level.
 */
public interface MessageService {

	public void info(String pk);

	public void info(String pk, String campo);

	public void warn(String pk);

	public void warn(String pk, String campo);

	public void error(String pk);

	public void error(String pk, String campo);

	public void fatal(String pk);

	public void fatal(String pk, String campo);

	public void exception(Throwable t);

	public void lista(ListaMensagens ms);

	public Collection<String> getInfos();

	public Collection<String> getWarns();

	public Collection<String> getErrors();

	public Collection<String> getFatals();
}
