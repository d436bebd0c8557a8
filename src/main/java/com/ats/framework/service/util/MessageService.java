package com.ats.framework.service.util;

import com.ats.framework.util.ListaMensagens;

import java.util.Collection;

/**
 * Each level takes msg alone or together with detalhes. The four getters return what was recorded at
 * that level.
 */
public interface MessageService {

	public void info(String msg);

	public void info(String msg, String detalhes);

	public void warn(String msg);

	public void warn(String msg, String detalhes);

	public void error(String msg);

	public void error(String msg, String detalhes);

	public void fatal(String msg);

	public void fatal(String msg, String detalhes);

	public void exception(Throwable t);

	public void lista(ListaMensagens ms);

	public Collection<String> getInfos();

	public Collection<String> getWarns();

	public Collection<String> getErrors();

	public Collection<String> getFatals();
}
