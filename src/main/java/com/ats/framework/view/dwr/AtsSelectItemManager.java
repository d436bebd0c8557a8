/*
 * Supplies select-item data to a caller by lookup name. The name is checked, resolved to the bean
 * "<name>Lookup" and queried with the filter followed by ";". Null map keys in the result are
 * replaced with "". Any failure is reported as a ValidationException whose messages come from the
 * exception translation service.
 */
package com.ats.framework.view.dwr;

import com.ats.framework.exception.AuthorizationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.faces.lookup.util.LookupService;
import com.ats.framework.service.util.ExceptionTranslationService;
import com.ats.framework.util.map.MapUtil;
import com.ats.framework.view.helper.util.ViewUtil;

import java.util.Map;

import org.apache.log4j.Logger;

public class AtsSelectItemManager {

	private static final Logger logger = Logger.getLogger(AtsSelectItemManager.class);

	private ExceptionTranslationService exceptionTranslationService;

	public Map<String, String> getDados(String nomeLookup, String filtro) {

		logger.debug(new StringBuilder("Entrando em getDados(").append(nomeLookup).append(",").append(filtro).append(")").toString());

		try {
			LookupService service = getLookupService(nomeLookup);

			// String.valueOf turns a null filter into "null;". A filter of "ab" is sent as "ab;".
			Map<String, String> dados = service.buscaPeloValor(new StringBuilder(String.valueOf(filtro)).append(";").toString());

			dados = MapUtil.substituiChaveNula(dados, "");

			return dados;
		} catch (Exception e) {
			// Also catches the AuthorizationException raised for unknown or invalid names.
			throw new ValidationException(getExceptionTranslationService().toListaMensagens(e), e);
		}
	}

	protected LookupService getLookupService(String nomeLookup) {
		// Only identifier-shaped names (letter or underscore first, then letters, digits or
		// underscores) are placed into the EL expression. Null, "a.b" and "x}" are rejected. For
		// example, "cliente" becomes "#{clienteLookup}".
		if (nomeLookup == null || !nomeLookup.matches("[A-Za-z_][A-Za-z0-9_]*")) {
			throw new AuthorizationException(new StringBuilder("Serviço de lookup para ").append(nomeLookup).append(" não encontrado.").toString());
		}

		LookupService service = ViewUtil.getValueBinding(new StringBuilder("#{").append(nomeLookup).append("Lookup}").toString(), LookupService.class);

		if (service == null) {
			throw new AuthorizationException(new StringBuilder("Serviço de lookup para ").append(nomeLookup).append(" não encontrado.").toString());
		}

		return service;
	}

	public ExceptionTranslationService getExceptionTranslationService() {
		// Resolved from the view context on first use, then cached in the field.
		if (exceptionTranslationService == null) {
			exceptionTranslationService = ViewUtil.getValueBinding(ExceptionTranslationService.class);
		}
		return exceptionTranslationService;
	}
}
