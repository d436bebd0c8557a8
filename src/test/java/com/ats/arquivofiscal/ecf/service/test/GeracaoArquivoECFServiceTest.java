/*
 * Checks the ECF destination file name using a jMock mock of the configuration service. The
 * service must call montaArquivo exactly once, with any filter and the expected name.
 */
package com.ats.arquivofiscal.ecf.service.test;

import com.ats.arquivofiscal.ecf.pojo.filter.ArquivoECFFilter;
import com.ats.arquivofiscal.ecf.service.impl.GeracaoArquivoECFServiceImpl;
import com.ats.arquivofiscal.service.ConfiguracaoArquivoFiscalService;
import com.ats.framework.util.DateUtil;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;

public class GeracaoArquivoECFServiceTest
    extends TestCase {

    public void testMontaNomeArquivo() {
        Mockery mockery = new Mockery();
        final ConfiguracaoArquivoFiscalService configuracao = mockery.mock(ConfiguracaoArquivoFiscalService.class);
        mockery.checking(new Expectations() {
            {
                // The expected name is 123456, then 67890123456789 (the last 14 characters of the
                // 20-character number), then the date as ddMMyyyy and .txt.
                oneOf(configuracao).montaArquivo(with(any(ArquivoECFFilter.class)), with("1234566789012345678912032010.txt"));
            }
        });
        GeracaoArquivoECFServiceImpl service = new GeracaoArquivoECFServiceImpl();
        service.setConfiguracao(configuracao);
        
        ArquivoECFFilter filtro = new ArquivoECFFilter();
        filtro.setCodigoNacional("123456");
        filtro.setNumeroFabricacaoECF("01234567890123456789");
        filtro.setDataArquivo(DateUtil.stringParaData("12/03/2010"));
        service.montaNomeArquivoDestino(filtro);
        
        // Fails the test if the expected montaArquivo call did not happen.
        mockery.assertIsSatisfied();
    }
    
}
