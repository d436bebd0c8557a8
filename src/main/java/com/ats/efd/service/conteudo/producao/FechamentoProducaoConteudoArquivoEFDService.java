/*
 * Closes production control block K when the 0000 header's layout version code is 10 or more. It
 * counts the K records already in the content, adds one for the K990 record itself, and appends a
 * K990 with that total. If only the opening and closing lines exist, it sets the K001 opening
 * record to not informed. The version check is the same as in the opening service, and that match
 * is what ensures a K001 exists to be found.
 */
package com.ats.efd.service.conteudo.producao;

import com.ats.arquivofiscal.model.pojo.auxiliar.RegistroArquivoFiscal;
import com.ats.efd.model.pojo.auxiliar.ConteudoArquivoEFD;
import com.ats.efd.model.pojo.auxiliar.abertura.Registro0000RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.producao.RegistroK001RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.producao.RegistroK990RegistroEFD;
import com.ats.efd.model.pojo.enumeration.TipoBlocoEFD;
import com.ats.efd.model.pojo.enumeration.TipoIndicadorMovimentoEFD;
import com.ats.efd.model.pojo.enumeration.TipoRegistroEFD;
import com.ats.efd.service.ConteudoArquivoEFDService;
import com.ats.framework.exception.ValidationException;

public class FechamentoProducaoConteudoArquivoEFDService implements ConteudoArquivoEFDService {

    public int numeroSequencia() {
        return 70990;
    }

    @Override
    public void geraConteudo(ConteudoArquivoEFD conteudo) {
        if (buscaCodLeiaute(conteudo) < 10) {
            return;
        }

        RegistroK990RegistroEFD reg = montaRegistro(contaRegistros(conteudo));
        conteudo.getRegistros().add(reg);

        // Example: with only K001 present, the count is 1 plus 1 for K990, giving 2, so K001 is
        // switched to not informed; any other K record makes the total 3 or more.
        if (reg.getQuantidadeLinhas() <= 2) {
            RegistroK001RegistroEFD cab = buscaCabecalhoProducao(conteudo);
            cab.setIndicadorMovimento(TipoIndicadorMovimentoEFD.NAO_INFORMADOS);
        }
    }

    private RegistroK001RegistroEFD buscaCabecalhoProducao(ConteudoArquivoEFD conteudo) {
        for (final RegistroArquivoFiscal<TipoRegistroEFD> reg : conteudo.getRegistros()) {
            if (reg instanceof RegistroK001RegistroEFD) {
                return (RegistroK001RegistroEFD) reg;
            }
        }

        throw new ValidationException("Falha interna: cabeçalho do inventário não encontrado.");
    }

    private RegistroK990RegistroEFD montaRegistro(int qtd) {
        RegistroK990RegistroEFD reg = new RegistroK990RegistroEFD();
        reg.setQuantidadeLinhas(qtd);
        return reg;
    }

    private int contaRegistros(ConteudoArquivoEFD conteudo) {
        int qtd = 0;

        for (final RegistroArquivoFiscal<TipoRegistroEFD> reg : conteudo.getRegistros()) {
            if (reg.tipoRegistro().getTipoBloco() == TipoBlocoEFD.CONTROLE_PRODUCAO) {
                qtd++;
            }
        }

        // The K990 has not been appended yet when counting runs, so one is added here for it to
        // count itself.
        return qtd + 1;
    }

    private Integer buscaCodLeiaute(ConteudoArquivoEFD conteudo) {

        Registro0000RegistroEFD reg0 = null;
        for (final RegistroArquivoFiscal<TipoRegistroEFD> reg : conteudo.getRegistros()) {
            if (reg instanceof Registro0000RegistroEFD) {
                reg0 = (Registro0000RegistroEFD) reg;
                break;
            }
        }

        if (reg0 == null) {
            throw new ValidationException("Falha interna: cabeçalho do sped não encontrado.");
        }

        // A null or non-numeric version leaves the value at 0, which the check below turns into a
        // ValidationException; negative values fail the same way.
        Integer codLeiaute = 0;
        try {
            codLeiaute = Integer.parseInt(reg0.getCodigoVersaoLeiaute());
        } catch (NumberFormatException | NullPointerException ex) {
            // cai fora proximas linhas
        }
        if (codLeiaute <= 0) {
            throw new ValidationException("Falha interna: não pode identificar o código do leiaute.");
        }

        return codLeiaute;
    }
}
