/*
 * Test base that supplies a record service for this accounting format to the generic record tests.
 * getServico builds the service once per test instance, wraps a plain CampoAccessorFactoryImpl in
 * a caching accessor factory, and returns the same service on later calls.
 */
package com.ats.contabilidade.model.pojo.auxiliar.test;

import com.ats.arquivofiscal.model.pojo.auxiliar.RegistroArquivoFiscal;
import com.ats.arquivofiscal.model.pojo.auxiliar.test.AbstractRegistroArquivoFiscalTest;
import com.ats.arquivofiscal.service.RegistroArquivoFiscalService;
import com.ats.arquivofiscal.service.impl.CampoAccessorFactoryCache;
import com.ats.arquivofiscal.service.impl.CampoAccessorFactoryImpl;
import com.ats.contabilidade.model.pojo.enumeration.TipoRegistroArquivoContabilAlterData;
import com.ats.contabilidade.service.impl.RegistroArquivoContabilAlterDataServiceImpl;

/**
 * Base dos testes de registros do arquivo contábil do Alterdata.
 * 
 * @param <T>
 *            Tipo do registro testado.
 */
public abstract class AbstractRegistroArquivoContabilAlterDataTest<T extends RegistroArquivoFiscal<TipoRegistroArquivoContabilAlterData>>
        extends AbstractRegistroArquivoFiscalTest<T> {

    private RegistroArquivoFiscalService<T> servico;

    protected RegistroArquivoFiscalService<T> getServico() {
        if (servico == null) {
            // The service is wired on this local before it is stored in the field, so the field
            // only ever holds a fully configured service.
            RegistroArquivoContabilAlterDataServiceImpl<T> servico = new RegistroArquivoContabilAlterDataServiceImpl<>();
            CampoAccessorFactoryCache<T> cache = new CampoAccessorFactoryCache<>();
            cache.setFactory(new CampoAccessorFactoryImpl());
            servico.setAcessorFactory(cache);
            this.servico = servico;
        }
        return servico;
    }

}
