/*
 * Closes the other-information block: it counts the block's records, appends a 1990 record holding
 * that count, and, when the count is two or fewer, switches the 1001 opening record to not
 * informed. The cast at the lookup assumes that a 1001 record is already in the content before
 * this service runs, as the opening service adds it.
 */
package com.ats.efd.service.conteudo.outro;

import com.ats.efd.model.pojo.auxiliar.ConteudoArquivoEFD;
import com.ats.efd.model.pojo.auxiliar.outro.Registro1001RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.outro.Registro1990RegistroEFD;
import com.ats.efd.model.pojo.enumeration.TipoBlocoEFD;
import com.ats.efd.model.pojo.enumeration.TipoIndicadorMovimentoEFD;
import com.ats.efd.model.pojo.enumeration.TipoRegistroEFD;
import com.ats.efd.service.conteudo.AbstractConteudoArquivoEFDService;

public class FechamentoOutrosConteudoArquivoEFDService extends AbstractConteudoArquivoEFDService {

    @Override
    public void geraConteudo(ConteudoArquivoEFD conteudo) {

        int qtd = contaRegistros(conteudo);
        Registro1990RegistroEFD reg = montaRegistro(qtd);
        conteudo.getRegistros().add(reg);

        // A count of two or fewer is taken as an empty block, with only its opening and closing
        // lines, so the 1001 flag is changed to say no data.
        if (reg.getQuantidadeLinhas() <= 2) {
            Registro1001RegistroEFD cab = (Registro1001RegistroEFD) buscaRegistroTipo(conteudo, TipoRegistroEFD.REGISTRO_1001);
            cab.setIndicadorMovimento(TipoIndicadorMovimentoEFD.NAO_INFORMADOS);
        }
    }

    private Registro1990RegistroEFD montaRegistro(int qtd) {
        Registro1990RegistroEFD reg = new Registro1990RegistroEFD();
        reg.setQuantidadeLinhas(qtd);
        return reg;
    }

    private int contaRegistros(ConteudoArquivoEFD conteudo) {
        return super.contaRegistrosBloco(conteudo, TipoBlocoEFD.OUTRAS_INFORMACOES);
    }

    @Override
    public int numeroSequencia() {
        return 80990;
    }

}
