/*
 * Gives EFD Contribuições record tests a RegistroArquivoFiscalService, built on the first
 * getServico call and reused by the same test instance after that. The service is a
 * RegistroEFDServiceImpl whose accessor factory is a CampoAccessorFactoryCache wrapping an
 * EFDCampoAccessorFactoryImpl.
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar.test;

import com.ats.arquivofiscal.model.pojo.auxiliar.RegistroArquivoFiscal;
import com.ats.arquivofiscal.model.pojo.auxiliar.test.AbstractRegistroArquivoFiscalTest;
import com.ats.arquivofiscal.service.RegistroArquivoFiscalService;
import com.ats.arquivofiscal.service.impl.CampoAccessorFactoryCache;
import com.ats.efd.contribuicao.model.pojo.enumeration.TipoRegistroEFDContribuicao;
import com.ats.efd.service.impl.EFDCampoAccessorFactoryImpl;
import com.ats.efd.service.impl.RegistroEFDServiceImpl;

public abstract class AbstractRegistroEFDContribuicaoTest<T extends RegistroArquivoFiscal<TipoRegistroEFDContribuicao>> extends AbstractRegistroArquivoFiscalTest<T>{

	/**
	 * Stays null until the first getServico call.
	 */
	private RegistroArquivoFiscalService<T> servico;
	
	protected RegistroArquivoFiscalService<T> getServico() {
		if(this.servico == null){
			RegistroEFDServiceImpl<T> servico = new RegistroEFDServiceImpl<T>(); 
			CampoAccessorFactoryCache<T> cache = new CampoAccessorFactoryCache<T>();
			// The cache gets its factory before it is handed to the service.
			cache.setFactory(new EFDCampoAccessorFactoryImpl<T>());
			servico.setAcessorFactory(cache);
			this.servico = servico;
		}
		return this.servico;
	}
	

}
