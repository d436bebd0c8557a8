/*
 * Adds a 1010 record to the file content with all nine of its yes/no flags set to no, one for each
 * optional block 1 group from 1100 to 1800. Nothing is read from the content, so the record is the
 * same on every call.
 */
package com.ats.efd.service.conteudo.outro;

import com.ats.efd.model.pojo.auxiliar.ConteudoArquivoEFD;
import com.ats.efd.model.pojo.auxiliar.outro.Registro1010RegistroEFD;
import com.ats.efd.model.pojo.enumeration.SimNaoRegistro1010EFD;
import com.ats.efd.service.ConteudoArquivoEFDService;

public class ObrigatoriedadeRegistrosBloco1ConteudoArquivoEFDService implements ConteudoArquivoEFDService {

    @Override
    public void geraConteudo(ConteudoArquivoEFD conteudo) {
        Registro1010RegistroEFD reg = new Registro1010RegistroEFD();

        reg.setComercioVarejistaCombustivel1300(SimNaoRegistro1010EFD.NAO);
        reg.setDistribuidoraEnergia1500(SimNaoRegistro1010EFD.NAO);
        reg.setEmitiuDocFiscPapel1700(SimNaoRegistro1010EFD.NAO);
        reg.setIndicadorExportacao1100(SimNaoRegistro1010EFD.NAO);
        reg.setInformacaoCreditoIcms1200(SimNaoRegistro1010EFD.NAO);
        reg.setInformouDados1400(SimNaoRegistro1010EFD.NAO);
        reg.setPrestouServicoTransporteAereo1800(SimNaoRegistro1010EFD.NAO);
        reg.setUsinaAcucarAlcool1390(SimNaoRegistro1010EFD.NAO);
        reg.setVendasCartao1600(SimNaoRegistro1010EFD.NAO);

        conteudo.getRegistros().add(reg);
    }

    /**
     * Returns a fixed value that lies between 80001 of the 1001 opening service and 80990 of the
     * 1990 closing service.
     */
    public int numeroSequencia() {
        return 80980;
    }

}
