/*
 * Validates a file's content record by record, passing each record, a label and the shared message
 * list to the configured record validator so that all messages end up in one list.
 */
package com.ats.arquivofiscal.service.impl;

import com.ats.arquivofiscal.model.filter.ArquivoFiscalFilter;
import com.ats.arquivofiscal.model.pojo.auxiliar.AbstractConteudoArquivoFiscal;
import com.ats.arquivofiscal.model.pojo.auxiliar.RegistroArquivoFiscal;
import com.ats.arquivofiscal.model.pojo.auxiliar.ValorCampoArquivoFiscal;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.validation.ValidationService;
import com.ats.framework.util.ListaMensagens;

public class ValidatingConteudoArquivoFiscalServiceImpl<Conteudo extends AbstractConteudoArquivoFiscal<? extends ArquivoFiscalFilter, Registro>, Registro extends RegistroArquivoFiscal<? extends ValorCampoArquivoFiscal>>
        extends AbstractValidatingConteudoArquivoFiscalService<Conteudo> {

    private ValidationService<Registro> validadorRegistro;
    
    @Override
    protected void validaConteudo(Conteudo conteudo, ListaMensagens msg) {
        // The validator is fetched inside the loop, so content with no records validates nothing
        // and never notices a missing validator.
        for (Registro reg : conteudo.getRegistros()) {
            getValidadorRegistro().valida(reg, descreveRegistro(reg), msg);
        }
    }

    /**
     * Builds labels such as "Registro " followed by the record type's file value; subclasses may
     * override it to change the label.
     */
    protected String descreveRegistro(Registro reg) {
        return new StringBuilder("Registro ").append(reg.tipoRegistro().getValorArquivoFiscal()).toString();
    }

    public ValidationService<Registro> getValidadorRegistro() {
        if (validadorRegistro == null) {
            throw new ConfigurationException("Validador de registros não informado.");
        }
        return validadorRegistro;
    }

    public void setValidadorRegistro(ValidationService<Registro> validadorRegistro) {
        this.validadorRegistro = validadorRegistro;
    }

}
