/*
 * Creates the 0990 record that closes the opening block, holding the block's line count. The count
 * is taken from the records already present, so this service only gives the right total once every
 * other opening record has been added. The single record is handed to insereRegistros.
 */
package com.ats.efd.service.conteudo.abertura;

import com.ats.arquivofiscal.model.pojo.auxiliar.RegistroArquivoFiscal;
import com.ats.efd.model.pojo.auxiliar.ConteudoArquivoEFD;
import com.ats.efd.model.pojo.auxiliar.abertura.Registro0990RegistroEFD;
import com.ats.efd.model.pojo.enumeration.TipoBlocoEFD;
import com.ats.efd.model.pojo.enumeration.TipoRegistroEFD;
import com.ats.efd.service.ConteudoArquivoEFDService;
import com.ats.framework.util.collection.CollectionUtil;

public class FechamentoCabecalhoConteudoArquivoEFDService implements ConteudoArquivoEFDService {

    @Override
    public void geraConteudo(ConteudoArquivoEFD conteudo) {
        // The count is computed before the 0990 is built, so the new record is not in the list
        // while counting and is covered by the adjustment in contaLinhas.
        int qtd = contaLinhas(conteudo);
        Registro0990RegistroEFD reg = montaRodape(qtd);
        conteudo.insereRegistros(CollectionUtil.listOf(reg));
    }

    public int numeroSequencia() {
        return 87990;
    }

    private Registro0990RegistroEFD montaRodape(int qtd) {
        Registro0990RegistroEFD reg = new Registro0990RegistroEFD();
        reg.setQuantidadeLinhas(qtd);
        return reg;
    }

    // Counts the opening block records except 0000, plus 0000 itself and the 0990 being created
    private int contaLinhas(ConteudoArquivoEFD conteudo) {
        int qtd = 0;

        for (RegistroArquivoFiscal<TipoRegistroEFD> reg : conteudo.getRegistros())
            if (reg.tipoRegistro().getTipoBloco() == TipoBlocoEFD.ABERTURA && reg.tipoRegistro() != TipoRegistroEFD.REGISTRO_0000)
                qtd++;

        // With 0001, 0005 and 0100 present the loop counts 3, and the result is 3 + 2 = 5.
        return qtd + 2;
    }

}
