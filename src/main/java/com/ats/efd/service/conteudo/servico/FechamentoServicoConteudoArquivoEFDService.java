/*
 * Closes the service-document block. It counts the records already in that block and appends a
 * D990 record carrying the count. When the count is two or less, it goes back to the block's D001
 * record and changes its movement indicator to not informed.
 */
package com.ats.efd.service.conteudo.servico;

import com.ats.efd.model.pojo.auxiliar.ConteudoArquivoEFD;
import com.ats.efd.model.pojo.auxiliar.servico.RegistroD001RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.servico.RegistroD990RegistroEFD;
import com.ats.efd.model.pojo.enumeration.TipoBlocoEFD;
import com.ats.efd.model.pojo.enumeration.TipoIndicadorMovimentoEFD;
import com.ats.efd.model.pojo.enumeration.TipoRegistroEFD;
import com.ats.efd.service.conteudo.AbstractConteudoArquivoEFDService;

public class FechamentoServicoConteudoArquivoEFDService extends AbstractConteudoArquivoEFDService {

    @Override
    public void geraConteudo(ConteudoArquivoEFD conteudo) {
        int qtd = contaRegistros(conteudo);
        RegistroD990RegistroEFD reg = montaRegistro(qtd);

        conteudo.getRegistros().add(reg);

        // At two or fewer, the D001 is flipped. The cast assumes buscaRegistroTipo returns the
        // D001 record that the opening service appended.
        if (reg.getQuantidadeLinhas() <= 2) {
            RegistroD001RegistroEFD cab = (RegistroD001RegistroEFD) buscaRegistroTipo(conteudo, TipoRegistroEFD.REGISTRO_D001);
            cab.setIndicadorMovimento(TipoIndicadorMovimentoEFD.NAO_INFORMADOS);
        }
    }

    private RegistroD990RegistroEFD montaRegistro(int qtd) {
        RegistroD990RegistroEFD reg = new RegistroD990RegistroEFD();
        reg.setQuantidadeLinhas(qtd);

        return reg;
    }

    private int contaRegistros(ConteudoArquivoEFD conteudo) {
        return super.contaRegistrosBloco(conteudo, TipoBlocoEFD.DOCUMENTO_SERVICO);
    }

    @Override
    public int numeroSequencia() {
        return 20990;
    }

}
