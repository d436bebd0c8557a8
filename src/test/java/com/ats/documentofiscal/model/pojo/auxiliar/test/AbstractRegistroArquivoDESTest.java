/*
 * Base for tests of DES file records. It supplies the service that the inherited test helpers use
 * to render a record as a line, so each subclass only builds a record and states the line it
 * expects.
 */
package com.ats.documentofiscal.model.pojo.auxiliar.test;

import com.ats.arquivofiscal.model.pojo.auxiliar.RegistroArquivoFiscal;
import com.ats.arquivofiscal.model.pojo.auxiliar.test.AbstractRegistroArquivoFiscalTest;
import com.ats.arquivofiscal.service.CampoAccessorFactory;
import com.ats.arquivofiscal.service.RegistroArquivoFiscalService;
import com.ats.arquivofiscal.service.impl.CampoAccessorFactoryCache;
import com.ats.arquivofiscal.service.impl.CampoAccessorFactoryImpl;
import com.ats.documentofiscal.model.pojo.enumeration.ArquivoDESTipoRegistro;
import com.ats.documentofiscal.service.impl.RegistroArquivoDESServiceImpl;

public abstract class AbstractRegistroArquivoDESTest<T extends RegistroArquivoFiscal<ArquivoDESTipoRegistro>> extends AbstractRegistroArquivoFiscalTest<T> {

    private RegistroArquivoFiscalService<T> servico;

    @Override
    protected RegistroArquivoFiscalService<T> getServico() {
        // Built lazily once per test instance and then reused; the local variable below shadows
        // the field until the assignment that stores it.
        if (servico == null) {
            RegistroArquivoDESServiceImpl<T> servico = new RegistroArquivoDESServiceImpl<>();
            // The accessor factory is wrapped in a cache, so the service gets its field accessors
            // through CampoAccessorFactoryCache, which delegates to CampoAccessorFactoryImpl.
            CampoAccessorFactoryCache<T> cache = new CampoAccessorFactoryCache();
            cache.setFactory((CampoAccessorFactory) new CampoAccessorFactoryImpl());
            servico.setAcessorFactory(cache);
            this.servico = servico;
        }
        return servico;
    }
}
