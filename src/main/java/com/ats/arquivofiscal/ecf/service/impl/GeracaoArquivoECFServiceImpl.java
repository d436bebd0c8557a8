/*
 * Builds the destination File for an ECF file from three filter fields: the national code, the
 * last 14 characters of the manufacturing number and the file date. The configuration service then
 * turns that bare name into the returned File.
 */
package com.ats.arquivofiscal.ecf.service.impl;

import com.ats.arquivofiscal.ecf.pojo.auxiliar.AbstractRegistroArquivoECF;
import com.ats.arquivofiscal.ecf.pojo.auxiliar.ConteudoArquivoECF;
import com.ats.arquivofiscal.ecf.pojo.filter.ArquivoECFFilter;
import com.ats.arquivofiscal.service.impl.GeracaoArquivoFiscalServiceImpl;

import java.io.File;
import java.text.MessageFormat;

public class GeracaoArquivoECFServiceImpl
    extends GeracaoArquivoFiscalServiceImpl<ArquivoECFFilter, AbstractRegistroArquivoECF, ConteudoArquivoECF> {
    
    @Override
    public File montaNomeArquivoDestino(ArquivoECFFilter filtro) {
        // The number must be non-null, because length() is called on it; a value of 14 characters
        // or fewer is kept whole.
        String numeroFabricacao14 = filtro.getNumeroFabricacaoECF();
        // mantem apenas os ultimos 14 caracteres do numero de fabricacao
        numeroFabricacao14 = numeroFabricacao14.substring(numeroFabricacao14.length() > 14 ? numeroFabricacao14.length() - 14 : 0);
        // Example: code 123456 and number 01234567890123456789 give 12345667890123456789. The
        // number has 20 characters, so it is cut from index 6 to 67890123456789. The date as
        // ddMMyyyy and .txt follow.
        String nome = MessageFormat.format("{0}{1}{2,date,ddMMyyyy}.txt", filtro.getCodigoNacional(), numeroFabricacao14, filtro.getDataArquivo());
                
        return getConfiguracao().montaArquivo(filtro, nome);
    }
    
}
