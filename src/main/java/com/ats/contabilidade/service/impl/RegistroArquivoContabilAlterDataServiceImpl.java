/*
 * Serialises one fiscal record into a single line of comma-separated, double-quoted field values.
 * The record's concrete class is handed to the injected CampoAccessorFactory, which returns the
 * accessors in field order. Each accessor encodes its field, and the results are joined so that
 * values A, B and C become "A","B","C". The factory must be set before use, or
 * ConfigurationException is thrown.
 */
package com.ats.contabilidade.service.impl;

import com.ats.arquivofiscal.exception.ArquivoFiscalInternalException;
import com.ats.arquivofiscal.model.pojo.auxiliar.RegistroArquivoFiscal;
import com.ats.arquivofiscal.service.CampoAccessor;
import com.ats.arquivofiscal.service.CampoAccessorFactory;
import com.ats.arquivofiscal.service.RegistroArquivoFiscalService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;

public class RegistroArquivoContabilAlterDataServiceImpl <Registro extends RegistroArquivoFiscal<?>> implements RegistroArquivoFiscalService<Registro> {

	private CampoAccessorFactory<Registro> acessorFactory;

	@Override
	public String toString(Registro registro) {
		// Delegates with -1 as the layout version.
		return toString(registro, -1);
	}
	
	@Override
	public String toString(Registro registro, int versaoLayout) {
		
		// Tracks the accessor being run so that a failure message can name the field that failed.
		CampoAccessor<Registro, ?> atual = null;

		try {
			
			StringBuilder sb = new StringBuilder();
			
			boolean primeiro = true;
			
			for (CampoAccessor<Registro, ?> ac : obtemAcessors(registro)) {
				atual = ac;
				String s = ac.toString(registro);

				if(primeiro) {
					sb.append("\"").append(s).append("\"");
					primeiro = false;
				} else {						
					sb.append(",").append("\"").append(s).append("\"");
				}
			}

			return sb.toString();
		} catch (ValidationException e) {
			throw e;
		} catch (ArquivoFiscalInternalException e) {
			throw e;
		} catch(Exception e) {
			throw new ArquivoFiscalInternalException("Erro ao codificar o campo " + (atual != null ? atual.getDescricao() : "????") + ": " + e.getLocalizedMessage(), e);
		}
	}

	/**
	 * The unchecked cast relies on a record's runtime class being a Registro; the factory works
	 * from that class, not from the declared type.
	 */
	private CampoAccessor<Registro, ?>[] obtemAcessors(Registro registro) {
		return getAcessorFactory().buildAcessors((Class<Registro>) registro.getClass());
	}

	public CampoAccessorFactory<Registro> getAcessorFactory() {
		if(acessorFactory == null) {
			throw new ConfigurationException("AcessorFactory não configurado.");
		}
		return acessorFactory;
	}

	public void setAcessorFactory(CampoAccessorFactory<Registro> acessorFactory) {
		this.acessorFactory = acessorFactory;
	}
}
