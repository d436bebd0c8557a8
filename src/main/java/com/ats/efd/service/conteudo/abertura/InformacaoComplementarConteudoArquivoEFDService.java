/*
 * Derives the 0450 records, one per complementary-information code, from the C110 records already
 * in the content. The collected codes are turned into records that are passed to insereRegistros.
 * Because the codes sit in a HashMap, the order of the 0450 records follows the map's iteration
 * and not the order of the C110 records.
 */
package com.ats.efd.service.conteudo.abertura;

import com.ats.efd.model.pojo.auxiliar.AbstractRegistroEFD;
import com.ats.efd.model.pojo.auxiliar.ConteudoArquivoEFD;
import com.ats.efd.model.pojo.auxiliar.abertura.Registro0450RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.mercadoria.RegistroC110RegistroEFD;
import com.ats.efd.service.ConteudoArquivoEFDService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InformacaoComplementarConteudoArquivoEFDService implements ConteudoArquivoEFDService {

    @Override
    public void geraConteudo(ConteudoArquivoEFD conteudo) {
        Map<String, String> dados = coletaInformacoesComplementaresUsadas(conteudo);
        List<Registro0450RegistroEFD> lista = montaRegistroComplementar(dados);
        // When there are no C110 records the list is empty and insereRegistros receives an empty
        // list.
        conteudo.insereRegistros(lista);
    }

    public int numeroSequencia() {
        return 85450;
    }

    private List<Registro0450RegistroEFD> montaRegistroComplementar(Map<String, String> dados) {
        List<Registro0450RegistroEFD> lista = new ArrayList<Registro0450RegistroEFD>();

        // Each distinct code yields one record, paired with the description stored for it.
        for (String codigo : dados.keySet()) {
            Registro0450RegistroEFD reg = new Registro0450RegistroEFD();
            reg.setCodigoInformacaoComplementar(codigo);
            reg.setDescricaoComplementar(dados.get(codigo));
            lista.add(reg);
        }

        return lista;
    }

    private Map<String, String> coletaInformacoesComplementaresUsadas(ConteudoArquivoEFD conteudo) {
        Map<String, String> dados = new HashMap<String, String>();

        // The first C110 seen for a code wins, and later ones with the same code are skipped even
        // if their description differs. For example, A "x", B "y", A "z" give A with "x" and B
        // with "y".
        for (AbstractRegistroEFD reg : conteudo.getRegistros())
            if (reg instanceof RegistroC110RegistroEFD && !dados.containsKey(((RegistroC110RegistroEFD) reg).getCodigoInformacaoComplementar()))
                dados.put(((RegistroC110RegistroEFD) reg).getCodigoInformacaoComplementar(), ((RegistroC110RegistroEFD) reg).getDescricaoComplementar());

        return dados;
    }
}
