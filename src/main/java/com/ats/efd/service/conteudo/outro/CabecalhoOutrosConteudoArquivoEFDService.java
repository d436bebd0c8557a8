/*
 * Adds the opening record 1001 of the other-information block to the file content, always flagged
 * as having data informed; the closing service of the same block later switches it to not informed
 * when the block stays empty.
 */
package com.ats.efd.service.conteudo.outro;

import com.ats.efd.model.pojo.auxiliar.ConteudoArquivoEFD;
import com.ats.efd.model.pojo.auxiliar.outro.Registro1001RegistroEFD;
import com.ats.efd.model.pojo.enumeration.TipoIndicadorMovimentoEFD;
import com.ats.efd.service.ConteudoArquivoEFDService;

public class CabecalhoOutrosConteudoArquivoEFDService implements ConteudoArquivoEFDService {

    @Override
    public void geraConteudo(ConteudoArquivoEFD conteudo) {

        Registro1001RegistroEFD reg = new Registro1001RegistroEFD();
        reg.setIndicadorMovimento(TipoIndicadorMovimentoEFD.INFORMADOS);

        conteudo.getRegistros().add(reg);

    }

    public int numeroSequencia() {
        return 80001;
    }

}
