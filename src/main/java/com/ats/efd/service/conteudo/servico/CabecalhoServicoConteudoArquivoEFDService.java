/*
 * Opens the service-document block by appending one D001 record with its movement indicator set to
 * informed. The closing service may later switch this indicator to not informed.
 */
package com.ats.efd.service.conteudo.servico;

import com.ats.efd.model.pojo.auxiliar.ConteudoArquivoEFD;
import com.ats.efd.model.pojo.auxiliar.servico.RegistroD001RegistroEFD;
import com.ats.efd.model.pojo.enumeration.TipoIndicadorMovimentoEFD;
import com.ats.efd.service.ConteudoArquivoEFDService;

public class CabecalhoServicoConteudoArquivoEFDService implements ConteudoArquivoEFDService {

    @Override
    public void geraConteudo(ConteudoArquivoEFD conteudo) {
        RegistroD001RegistroEFD reg = new RegistroD001RegistroEFD();
        reg.setIndicadorMovimento(TipoIndicadorMovimentoEFD.INFORMADOS);

        conteudo.getRegistros().add(reg);
    }

    @Override
    public int numeroSequencia() {
        return 20001;
    }

}
