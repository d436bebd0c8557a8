/*
 * Checks that a file's content holds at least one record of each configured required type. It
 * copies the required type names into a set and strikes out the name of every record's type. If
 * any names remain, it logs them and adds the single configured error message to the list. Both
 * the required names and the message must be configured.
 */
package com.ats.arquivofiscal.service.impl;

import com.ats.arquivofiscal.model.filter.ArquivoFiscalFilter;
import com.ats.arquivofiscal.model.pojo.auxiliar.AbstractConteudoArquivoFiscal;
import com.ats.arquivofiscal.model.pojo.auxiliar.RegistroArquivoFiscal;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.collection.CollectionUtil;

import java.util.Set;

import org.apache.log4j.Logger;

public class RegistroRequeridoConteudoArquivoFiscalServiceImpl<Conteudo extends AbstractConteudoArquivoFiscal<? extends ArquivoFiscalFilter,? extends RegistroArquivoFiscal<TipoRegistro>>, TipoRegistro extends Enum<?>> extends AbstractValidatingConteudoArquivoFiscalService<Conteudo> {

    private static final Logger logger = Logger.getLogger(RegistroRequeridoConteudoArquivoFiscalServiceImpl.class);
    
    private String []requeridos;
    
    private String mensagemErro;
    
    @Override
    protected void validaConteudo(Conteudo conteudo, ListaMensagens msg) {

        Set<String> requeridos = CollectionUtil.setOf(getRequeridos());
        for (RegistroArquivoFiscal<TipoRegistro> reg : conteudo.getRegistros()) {
            // Matching uses Enum.name(), so configured strings must equal the constant names
            // exactly; repeated record types are harmless.
            requeridos.remove(reg.tipoRegistro().name());
        }
        // The message getter runs only here, so a missing message is noticed only when some type
        // is absent; for example, required {A, B} with only A records leaves {B} and reports the
        // error.
        if (!requeridos.isEmpty()) {
            logger.warn(new StringBuilder("Faltam registros: ").append(requeridos).toString());
            msg.adicionarErro(getMensagemErro());
        }
    }

    public String getMensagemErro() {
        if (mensagemErro == null) {
            throw new ConfigurationException("Mensagem de erro não informada.");
        }
        return mensagemErro;
    }

    public void setMensagemErro(String mensagemConteudoVazio) {
        this.mensagemErro = mensagemConteudoVazio;
    }

    public String[] getRequeridos() {
        if (requeridos == null) {
            throw new ConfigurationException("Tipos de registro requeridos não informados.");
        }
        return requeridos;
    }

    public void setRequeridos(String[] requeridos) {
        this.requeridos = requeridos;
    }

}
