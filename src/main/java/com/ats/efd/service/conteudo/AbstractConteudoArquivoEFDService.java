/*
 * Shared helpers for content services that build records of an EFD file: each helper does a linear
 * scan over the records already gathered in the ConteudoArquivoEFD, by block or by record type.
 * Subclasses implement the record generation itself and the sequence number.
 */
package com.ats.efd.service.conteudo;

import com.ats.arquivofiscal.model.pojo.auxiliar.RegistroArquivoFiscal;
import com.ats.efd.model.pojo.auxiliar.ConteudoArquivoEFD;
import com.ats.efd.model.pojo.enumeration.TipoBlocoEFD;
import com.ats.efd.model.pojo.enumeration.TipoRegistroEFD;
import com.ats.efd.service.ConteudoArquivoEFDService;
import com.ats.framework.util.collection.CollectionUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

public abstract class AbstractConteudoArquivoEFDService implements ConteudoArquivoEFDService {

    @Override
    public abstract void geraConteudo(ConteudoArquivoEFD conteudo);

    public abstract int numeroSequencia();

    /**
     * Counts every record whose type belongs to the given block and adds one to the total. For
     * example, three records of the block give 4, and an empty record list gives 1.
     */
    protected int contaRegistrosBloco(ConteudoArquivoEFD conteudo, TipoBlocoEFD bloco) {
        int qtd = 0;

        for (RegistroArquivoFiscal<TipoRegistroEFD> reg : conteudo.getRegistros())
            if (reg.tipoRegistro().getTipoBloco() == bloco)
                qtd++;

        return qtd + 1;
    }

    /**
     * Returns the first record of the given type in list order, or null when there is none. The
     * cast to T is unchecked, so a caller that picks the wrong T gets a ClassCastException where
     * it uses the result, not here.
     */
    protected <T extends RegistroArquivoFiscal<TipoRegistroEFD>> T buscaRegistroTipo(ConteudoArquivoEFD conteudo, TipoRegistroEFD tipo) {
        for (RegistroArquivoFiscal<TipoRegistroEFD> reg : conteudo.getRegistros())
            if (reg.tipoRegistro() == tipo)
                return (T) reg;

        return null;
    }

    /**
     * Keeps every record whose type is one of the given types, in the order the records appear.
     * The result is a new list, and it is empty when nothing matches.
     */
    protected Collection<RegistroArquivoFiscal<TipoRegistroEFD>> buscaRegistrosTipo(ConteudoArquivoEFD conteudo, TipoRegistroEFD... tipos) {
        Set<TipoRegistroEFD> tiposBuscados = CollectionUtil.setOf(tipos);
        List<RegistroArquivoFiscal<TipoRegistroEFD>> lista = new ArrayList<RegistroArquivoFiscal<TipoRegistroEFD>>();

        for (RegistroArquivoFiscal<TipoRegistroEFD> reg : conteudo.getRegistros())
            if (tiposBuscados.contains(reg.tipoRegistro()))
                lista.add(reg);

        return lista;
    }

}
