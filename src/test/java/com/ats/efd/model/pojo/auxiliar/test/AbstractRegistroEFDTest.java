/*
 * Supplies EFD record tests with the service used to generate lines, building it on the first
 * request and reusing it afterwards for the same test instance.
 */
package com.ats.efd.model.pojo.auxiliar.test;

import com.ats.arquivofiscal.model.pojo.auxiliar.RegistroArquivoFiscal;
import com.ats.arquivofiscal.model.pojo.auxiliar.test.AbstractRegistroArquivoFiscalTest;
import com.ats.arquivofiscal.service.RegistroArquivoFiscalService;
import com.ats.arquivofiscal.service.impl.CampoAccessorFactoryCache;
import com.ats.efd.model.pojo.enumeration.TipoRegistroEFD;
import com.ats.efd.service.impl.EFDCampoAccessorFactoryImpl;
import com.ats.efd.service.impl.RegistroEFDServiceImpl;

public abstract class AbstractRegistroEFDTest<T extends RegistroArquivoFiscal<TipoRegistroEFD>> extends AbstractRegistroArquivoFiscalTest<T> {

	private RegistroArquivoFiscalService<T> servico;

	@SuppressWarnings("unchecked")
	@Override
	protected RegistroArquivoFiscalService<T> getServico() {

		if (servico == null) {

			// The local variable shadows the field until it is assigned below, so the service is
			// fully wired before the field stops being null.
			RegistroEFDServiceImpl<T> servico = new RegistroEFDServiceImpl<T>();
			// Accessor factory calls go through a cache wrapping the EFD factory.
			CampoAccessorFactoryCache<T> cache = new CampoAccessorFactoryCache<T>();
			cache.setFactory(new EFDCampoAccessorFactoryImpl<T>());
			servico.setAcessorFactory(cache);

			this.servico = servico;
		}

		return servico;
	}
}
