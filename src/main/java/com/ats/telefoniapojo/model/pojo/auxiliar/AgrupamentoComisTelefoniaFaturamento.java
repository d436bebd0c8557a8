/*
 * Groups every ComissaoPercFaturamento row as one editable unit. The grouping behaviour itself
 * comes from GroupedPersistentImpl.
 */
package com.ats.telefoniapojo.model.pojo.auxiliar;

import com.ats.framework.model.pojo.impl.GroupedPersistentImpl;
import com.ats.telefoniapojo.model.pojo.ComissaoPercFaturamento;

/**
 * All billing commission rows, edited together.
 */
public class AgrupamentoComisTelefoniaFaturamento extends GroupedPersistentImpl<ComissaoPercFaturamento> {

	private static final long serialVersionUID = 1L;

}
